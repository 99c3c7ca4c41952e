/*
 * Turns an index into a list element passed through a mapper, packaged as a one-argument function
 * for a lazy list's key and content-type lookups. invoke unboxes the Number argument to an int and
 * hands it to itemAt, which reads items at that index and applies mapper to the element. Every
 * kind value takes the same path, so kind does not change the result.
 */
package app.screens;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemAccessor extends Lambda implements Function1 {
   public final int kind;
   public final Function1 mapper;
   public final List items;

   public ItemAccessor(Function1 mapper, List items, int kind) {
      super(1);
      this.kind = kind;
      this.mapper = mapper;
      this.items = items;
   }

   // Applies the mapper to the item at the given index.
   public final Object itemAt(int index) {
      int kind = this.kind;
      Function1 mapper = this.mapper;
      List items = this.items;
      switch (kind) {
         case 0:
            // For a List, an index outside 0 to size-1 makes get throw IndexOutOfBoundsException
            // before the mapper runs.
            return mapper.invoke(items.get(index));
         case 1:
            return mapper.invoke(items.get(index));
         case 2:
            return mapper.invoke(items.get(index));
         case 3:
            return mapper.invoke(items.get(index));
         case 4:
            return mapper.invoke(items.get(index));
         case 5:
            return mapper.invoke(items.get(index));
         case 6:
            return mapper.invoke(items.get(index));
         case 7:
            return mapper.invoke(items.get(index));
         case 8:
            return mapper.invoke(items.get(index));
         default:
            return mapper.invoke(items.get(index));
      }
   }

   @Override
   public final Object invoke(Object value) {
      switch (this.kind) {
         case 0:
            // A non-Number argument fails the cast with ClassCastException. A Long index is
            // narrowed by intValue, so values beyond the int range wrap around.
            return itemAt(((Number) value).intValue());
         case 1:
            return itemAt(((Number) value).intValue());
         case 2:
            return itemAt(((Number) value).intValue());
         case 3:
            return itemAt(((Number) value).intValue());
         case 4:
            return itemAt(((Number) value).intValue());
         case 5:
            return itemAt(((Number) value).intValue());
         case 6:
            return itemAt(((Number) value).intValue());
         case 7:
            return itemAt(((Number) value).intValue());
         case 8:
            return itemAt(((Number) value).intValue());
         default:
            return itemAt(((Number) value).intValue());
      }
   }
}
