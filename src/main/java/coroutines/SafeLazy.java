/*
 * Operation descriptor whose perform settles one value for all callers through the volatile
 * _consensus field. While that field is undecided, each caller computes a candidate with
 * createValue, and the first compareAndSet away from NO_DECISION wins. Every caller then passes
 * the winning value to complete and returns it.
 */
package coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.internal.AtomicKt;
import kotlinx.coroutines.internal.OpDescriptor;

public abstract class SafeLazy extends OpDescriptor {
   public static final AtomicReferenceFieldUpdater   consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(
      SafeLazy.class, Object.class, "_consensus");
   private volatile Object _consensus = AtomicKt.NO_DECISION;

   @Override
   public final Object perform(Object input) {
      AtomicReferenceFieldUpdater updater = consensusUpdater;
      Object result = updater.get(this);
      Object uninitialized = AtomicKt.NO_DECISION;
      if (result == uninitialized) {
         Object newValue = createValue(input);
         // Re-reading after createValue lets a caller that lost the race skip the swap, and its
         // own candidate is discarded; createValue can therefore run in several threads while only
         // one result is kept.
         result = updater.get(this);
         if (result == uninitialized) {
            do {
               if (updater.compareAndSet(this, uninitialized, newValue)) {
                  result = newValue;
                  complete(input, result);
                  return result;
               }
            } while (updater.get(this) == uninitialized);
            result = updater.get(this);
         }
      }
      complete(input, result);
      return result;
   }

   public abstract void complete(Object input, Object result);

   public abstract Object createValue(Object input);
}
