/*
 * Coroutine body that shows a repeat dialog on BaseCaptureActivity with a string resource and the
 * capture settings from PictureRequest. create copies the three captured values into a fresh
 * instance per run, and invoke runs that instance's body straight away.
 */
package app.ui;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DeferredStatusUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BaseCaptureActivity screen;
   /**
    * resId is resolved with getString only when the body runs, not at construction.
    */
   public final int resId;
   public final PictureRequest params;

   public DeferredStatusUpdate(BaseCaptureActivity screen, int resId, PictureRequest params, Continuation continuation) {
      super(2, continuation);
      this.screen = screen;
      this.resId = resId;
      this.params = params;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new DeferredStatusUpdate(this.screen, this.resId, this.params, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // The result of invokeSuspend is ignored; the caller always gets Unit.
      DeferredStatusUpdate update = (DeferredStatusUpdate) this.create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      update.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed prior result is rethrown here, before the screen is touched.
      ResultKt.throwOnFailure(result);
      BaseCaptureActivity activity = this.screen;
      // Once the screen is destroyed the dialog is skipped.
      if (!activity.destroyed) {
         String message = activity.getString(this.resId);
         PictureRequest params = this.params;
         activity.showRepeatDialog(message, params.name, params.ratioX, params.ratioY, params.enabled, params.cached, params.maxSize);
      }

      return Unit.INSTANCE;
   }
}
