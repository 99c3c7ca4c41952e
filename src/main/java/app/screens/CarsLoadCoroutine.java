/*
 * Coroutine body that asks the cars activity's view model to load cars. create builds a fresh
 * instance bound to the same activity for each run. invoke makes one and runs invokeSuspend with
 * Unit, which rethrows a failed result before calling loadCars and then completes with Unit.
 */
package app.screens;

import activities.cars.CarsActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CarsLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final CarsActivity activity;

   public CarsLoadCoroutine(CarsActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new CarsLoadCoroutine(activity, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      CarsLoadCoroutine coroutine = (CarsLoadCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
      Unit unit = Unit.INSTANCE;
      // The value from invokeSuspend is not used; invoke returns Unit either way.
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      activity.getViewModel().loadCars();
      return Unit.INSTANCE;
   }
}
