/*
 * Holds the suspended state of the status collector's emit. On resumption, invokeSuspend stores
 * the result, sets the sign bit of label to mark a resumed call, and re-enters emit with this
 * continuation.
 */
package sbp;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StatusEmitContinuation extends ContinuationImpl {
   public SbpStatusCollector savedBlock;
   public int label;
   public Object result;
   public final SbpStatusCollector this$0;

   public StatusEmitContinuation(SbpStatusCollector block, Continuation continuation) {
      super(continuation);
      this.this$0 = block;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.emit(null, this);
   }
}
