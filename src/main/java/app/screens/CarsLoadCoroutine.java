package app.screens;

import activities.cars.CarsActivity;

public final class CarsLoadCoroutine extends e9.nul implements i9.new_ {
   public final CarsActivity activity;

   public CarsLoadCoroutine(CarsActivity activity, c9.new_ continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final c9.new_ create(Object value, c9.new_ continuation) {
      // The value argument is ignored; each copy carries only the activity.
      return new CarsLoadCoroutine(activity, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // invokeSuspend has no suspension point, so the fresh copy runs to completion here and
      // invoke always returns unit.
      CarsLoadCoroutine coroutine = (CarsLoadCoroutine) create((u9.com8) scope, (c9.new_) continuation);
      y8.Byte unit = y8.Byte.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      x5.else_.C(result);
      int defaultArgs = CarsActivity.DEFAULT_ARGS;
      activity.getViewModel().loadCars();
      return y8.Byte.a;
   }
}
