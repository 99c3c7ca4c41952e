package coroutines;

import core.Token;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class SafeLazy extends Operation {
   public static final AtomicReferenceFieldUpdater   consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(
      SafeLazy.class, Object.class, "_consensus");
   private volatile Object _consensus = Markers.UNDECIDED;

   @Override
   public final Object getValue(Object input) {
      AtomicReferenceFieldUpdater updater = consensusUpdater;
      Object result = updater.get(this);
      Token uninitialized = Markers.UNDECIDED;
      if (result == uninitialized) {
         // Several threads may each build a value here. Only the first compare-and-set publishes
         // its value, and the losers return the winner's value instead.
         Token newValue = createValue(input);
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
      // complete runs on every call, not only the first, and always receives the published value.
      complete(input, result);
      return result;
   }

   public abstract void complete(Object input, Object result);

   public abstract Token createValue(Object input);
}
