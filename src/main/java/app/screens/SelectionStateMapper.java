/*
 * One function class with five shared instances that differ only in kind. Kinds 0 to 2 map a
 * CarsUiState to a copy whose mode is NONE, DELETING or SELECTING. Kind 3 returns a CarItem's id,
 * which LazyListBuilder uses as the item key. Kind 4 returns null as the content type.
 */
package app.screens;

import model.CarItem;
import app.model.IdentifiedEntity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SelectionStateMapper extends Lambda implements Function1 {
   public static final SelectionStateMapper toNone = new SelectionStateMapper(0);
   public static final SelectionStateMapper toDeleting = new SelectionStateMapper(1);
   public static final SelectionStateMapper toSelecting = new SelectionStateMapper(2);
   public static final SelectionStateMapper itemKey = new SelectionStateMapper(3);
   public static final SelectionStateMapper itemContentType = new SelectionStateMapper(4);
   public final int kind;

   public SelectionStateMapper(int kind) {
      super(1);
      this.kind = kind;
   }

   public final CarsUiState mapState(CarsUiState state) {
      SelectionMode mode;
      // Any kind other than 0 or 1 maps to SELECTING, including 3 or 4 if mapState is called
      // directly.
      switch (this.kind) {
         case 0:
            mode = SelectionMode.NONE;
            break;
         case 1:
            mode = SelectionMode.DELETING;
            break;
         default:
            mode = SelectionMode.SELECTING;
      }

      // Only the mode is supplied here; the rest of the copy is derived from state.
      return CarsUiState.copy$default(state, null, mode, null, 5);
   }

   // Kind 3 yields the item id as list key; kind 4 yields no content type.
   @Override
   public final Object invoke(Object value) {
      String id = null;
      int kind = this.kind;
      switch (kind) {
         case 0:
            return mapState((CarsUiState) value);
         case 1:
            return mapState((CarsUiState) value);
         case 2:
            return mapState((CarsUiState) value);
         case 3: {
            IdentifiedEntity entity = (CarItem) value;
            switch (kind) {
               case 3:
                  id = entity.id;
                  // A car with a null id throws NullPointerException. For example, a car with id
                  // "a1" gets the key "a1".
                  Intrinsics.checkNotNull(id);
                  break;
               default:
                  break;
            }
            return id;
         }
         default: {
            // The inner switch never matches 3 here, so kind 4 and any higher kind return null. A
            // value that is not a CarItem still fails the cast with ClassCastException.
            IdentifiedEntity entity = (CarItem) value;
            switch (kind) {
               case 3:
                  id = entity.id;
                  Intrinsics.checkNotNull(id);
                  break;
               default:
                  break;
            }
            return id;
         }
      }
   }
}
