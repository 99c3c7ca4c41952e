package app.ui;

import activities.AccountConfirmActivity;
import activities.SelfieActivity;

import android.util.Pair;

import app.App;
import app.AppUtils;
import app.model.IdentifiedEntity;
import app.sound.GalleryItem;

import java.util.LinkedHashMap;
import java.util.Map;

import q4.if_;

import u9.com8;

import x5.else_;

import y8.Byte;

/**
 * Coroutine body that restores the current order's session and uploads a pending photo.
 */
public final class SelfieVerifyCoroutine extends e9.nul implements i9.new_ {
   public final SelfieActivity activity;
   public final SelfieState state;

   public SelfieVerifyCoroutine(SelfieActivity activity, SelfieState state, c9.new_ continuation) {
      super(2, continuation);
      this.activity = activity;
      this.state = state;
   }

   @Override
   public final c9.new_ create(Object value, c9.new_ continuation) {
      return new SelfieVerifyCoroutine(this.activity, this.state, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Each call builds a fresh instance and runs it with the unit value.
      return ((SelfieVerifyCoroutine) this.create((com8) scope, (c9.new_) continuation)).invokeSuspend(Byte.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      else_.C(result);
      SelfieActivity activity = this.activity;
      IdentifiedEntity order = App.currentOrder;
      // With no current order, or with an empty id, state is disabled and the screen is closed.
      if (order == null) {
         state.enabled = false;
         activity.finish();
      } else {
         String id = order.id;
         if (id != null && id.length() != 0) {
            GalleryItem session = AppUtils.fetchSession(activity, id);
            // With a null session nothing changes: state stays enabled and the screen stays open.
            if (session != null) {
               state.enabled = false;
               activity.awaitingSession = false;
               // The map is replaced every time and gets an entry only when the session timestamp
               // is nonzero.
               Map uploadedPhotos = AccountConfirmActivity.uploadedPhotos = new LinkedHashMap<>();
               if (session.timestamp != 0L) {
                  uploadedPhotos.put(session.title, new Pair<>(session.subtitle, session.info));
                  AccountConfirmActivity.currentPhoto = session;
               }

               PendingPhoto pending = activity.pendingPhoto;
               if (pending != null) {
                  String queueKey = pending.key;
                  // The upload is skipped when if_.q holds for the pending key and the session
                  // title. The pending photo is cleared either way.
                  if (!if_.q(queueKey, session.title)) {
                     activity.uploadPendingPhoto(queueKey, pending.path, pending.width, pending.height, pending.rotation, pending.format, session.offsetX, session.offsetY, session.position, session.link);
                  }

                  activity.pendingPhoto = null;
               }

               activity.onErrorHook();
            }
         } else {
            state.enabled = false;
            activity.finish();
         }
      }

      return Byte.a;
   }
}
