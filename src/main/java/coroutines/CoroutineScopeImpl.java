package coroutines;

import app.coroutines.prn;
import u9.com8;

/**
 * Only carries the context given at construction and starts or cancels nothing.
 */
public final class CoroutineScopeImpl implements com8 {
   public final prn context;

   public CoroutineScopeImpl(prn context1) {
      this.context = context1;
   }

   @Override
   public final prn getCoroutineContext() {
      return this.context;
   }

   @Override
   public final String toString() {
      return "CoroutineScope(coroutineContext=" + this.context + ')';
   }
}
