/*
 * Holds the suspended state of AdEditActivity.resolveAdEditDir as a Kotlin coroutine continuation.
 * On resume it stores the result and calls that method again, passing itself.
 */
package app.ui;

import activities.AdEditActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdEditContinuation extends ContinuationImpl
{
   public final AdEditActivity activity;
   public Object result;
   /**
    * Label of the suspended state machine that resolveAdEditDir reads; its sign bit is set on each
    * resume.
    */
   public int labelState;

   public AdEditContinuation(AdEditActivity activity, Continuation continuation)
   {
      super(continuation);
      this.activity =  activity;
   }

   @Override
   public final Object invokeSuspend(Object obj)
   {
      result = obj;
      // marks the suspended call as being resumed
      labelState |= Integer.MIN_VALUE;
      return AdEditActivity.resolveAdEditDir(activity, this);
   }
}
