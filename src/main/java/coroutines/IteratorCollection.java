package coroutines;

import java.util.Collection;
import java.util.Iterator;

public abstract class IteratorCollection {
   /**
    * Filled once in the static initializer, when the class is first initialised.
    */
   public static final Collection items;

   static {
      Iterator iterator = u.for_.i();
      q4.if_.B(iterator, "<this>");
      z8.Void sequenceSource = new z8.Void(iterator, 2);
      r9.nul sequence = sequenceSource;
      // the sequence may be iterated only once before it is collected
      items = (Collection) r9.Byte.w(!(sequence instanceof r9.do_) ? new r9.do_(sequenceSource) : sequence);
   }
}
