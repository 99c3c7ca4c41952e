/*
 * Coroutine body run for SelfieActivity that restores the selfie session for App.requestedSelfie.
 * Without a requested entity, or with an empty id, it disables the state and closes the screen.
 * With a fetched session, it resets AccountConfirmActivity's uploaded photos map, restores the
 * current photo, starts saving any queued photo and runs onErrorHook on the UI thread.
 */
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

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SelfieVerifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SelfieActivity activity;
   public final SelfieState state;

   public SelfieVerifyCoroutine(SelfieActivity activity, SelfieState state, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
      this.state = state;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new SelfieVerifyCoroutine(this.activity, this.state, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // invoke returns whatever invokeSuspend returns, which is Unit.INSTANCE.
      return ((SelfieVerifyCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      SelfieActivity activity = this.activity;
      IdentifiedEntity order = App.requestedSelfie;
      if (order == null) {
         state.enabled = false;
         activity.finish();
      } else {
         String id = order.id;
         if (id != null && id.length() != 0) {
            GalleryItem session = AppUtils.fetchSession(activity, id);
            // A null session changes nothing: the state's enabled flag stays as it was and the
            // screen stays open.
            if (session != null) {
               state.enabled = false;
               activity.fetchingList = false;
               // A fresh LinkedHashMap replaces the static uploadedPhotos on every fetched
               // session, dropping earlier entries.
               Map uploadedPhotos = AccountConfirmActivity.uploadedPhotos = new LinkedHashMap<>();
               // Only a session with a non-zero timestamp is recorded, keyed by its title with the
               // subtitle and info as the pair.
               if (session.timestamp != 0L) {
                  uploadedPhotos.put(session.title, new Pair<>(session.subtitle, session.info));
                  AccountConfirmActivity.currentPhoto = session;
               }

               PendingPhoto pending = activity.queuedPhoto;
               if (pending != null) {
                  String queueKey = pending.key;
                  // The upload is skipped when the pending key equals the session
                  // title. The pending photo is cleared either way.
                  if (!Intrinsics.areEqual(queueKey, session.title)) {
                     // The queued photo's data is saved with the session's offsets, order and
                     // link.
                     activity.startPhotoSave(queueKey, pending.bitmap, pending.drawable, pending.bytes, pending.name, pending.info, session.offsetX, session.offsetY, session.order, session.link);
                  }

                  activity.queuedPhoto = null;
               }

               activity.runOnUiThread(activity::onErrorHook);
            }
         } else {
            state.enabled = false;
            activity.finish();
         }
      }

      return Unit.INSTANCE;
   }
}
