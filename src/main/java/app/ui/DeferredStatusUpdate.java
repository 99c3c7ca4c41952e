package app.ui;

import u9.com8;

import x5.else_;

import y8.Byte;

/**
 * Coroutine body that shows the repeat dialog using a stored string id and picture request.
 */
public final class DeferredStatusUpdate extends e9.nul implements i9.new_ {
   public final BaseCaptureActivity screen;
   public final int resId;
   public final PictureRequest params;

   public DeferredStatusUpdate(BaseCaptureActivity screen, int resId, PictureRequest params, c9.new_ continuation) {
      super(2, continuation);
      this.screen = screen;
      this.resId = resId;
      this.params = params;
   }

   @Override
   public final c9.new_ create(Object value, c9.new_ continuation) {
      return new DeferredStatusUpdate(this.screen, this.resId, this.params, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Runs the body and always returns the unit value, whatever the body returned.
      DeferredStatusUpdate update = (DeferredStatusUpdate) this.create((com8) scope, (c9.new_) continuation);
      Byte unit = Byte.a;
      update.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      else_.C(result);
      BaseCaptureActivity activity = this.screen;
      // The dialog is shown only while destroyed is true; otherwise the call does nothing.
      if (activity.destroyed) {
         String message = activity.getString(this.resId);
         PictureRequest params = this.params;
         activity.showRepeatDialog(message, params.name, params.ratioX, params.ratioY, params.enabled, params.cached, params.maxSize);
      }

      return Byte.a;
   }
}
