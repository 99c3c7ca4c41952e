/*
 * Coroutine scope that holds the coroutine context given at construction, returns it unchanged
 * from getCoroutineContext and prints it inside toString.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeImpl implements CoroutineScope {
   public final CoroutineContext context;

   public CoroutineScopeImpl(CoroutineContext context1) {
      this.context = context1;
   }

   @Override
   public final CoroutineContext getCoroutineContext() {
      return this.context;
   }

   @Override
   public final String toString() {
      return "CoroutineScope(coroutineContext=" + this.context + ')';
   }
}
