/*
 * Coroutine body that turns the sound at soundIndex into a SoundPool load id. The index maps
 * through SoundManager.eventIds to a resource id, and a cached id in primaryStreams is reused;
 * otherwise the resource is loaded. Results are stored only while playOnLoad still equals
 * SoundManager.primaryGeneration, so a job begun before the generation changed cannot overwrite
 * primaryLoadIds. invoke copies the job via create and runs it straight through.
 */
package app.sound;

import android.media.SoundPool;
import android.util.SparseIntArray;
import app.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * Loads the sound at soundIndex into soundState, loading each resource id at most once per cache
 * entry, and records the load id while playOnLoad is still the primaryGeneration.
 */
public final class EventSoundLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Generation this job was started for; checked against SoundManager.primaryGeneration before
    * any store.
    */
   public final int playOnLoad;
   public final int soundIndex;
   public final SoundManager soundPool;
   public final SoundManager soundTable;
   public final SoundPool soundState;

   public EventSoundLoadJob(
      int soundIndex, int playOnLoad, SoundPool soundState, SoundManager soundPool, SoundManager soundTable, Continuation completion
   ) {
      super(2, completion);
      this.soundPool = soundPool;
      this.soundIndex = soundIndex;
      this.soundTable = soundTable;
      this.soundState = soundState;
      this.playOnLoad = playOnLoad;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new EventSoundLoadJob(
         this.soundIndex, this.playOnLoad, this.soundState, this.soundPool, this.soundTable, completion
      );
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The body has no suspension point, so invoke runs the whole load synchronously and returns
      // Unit.
      EventSoundLoadJob job = (EventSoundLoadJob)this.create(scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the job was resumed with a failed Result.
      ResultKt.throwOnFailure(result);
      int soundIndex = this.soundIndex;
      SoundManager soundTable = this.soundTable;
      SoundPool soundState = this.soundState;
      int playOnLoad = this.playOnLoad;

      try {
         int key = SoundManager.eventIds[soundIndex];
         int resId = SoundManager.eventMessageId(key);
         SparseIntArray streams = soundTable.primaryStreams;
         int cached;
         // SparseIntArray.get returns 0 for a missing key, so 0 here means not yet loaded.
         synchronized (streams) {
            cached = streams.get(resId);
         }

         if (cached == 0) {
            int loadId = soundState.load(soundTable.context, resId, 1);
            // A load id of 0 is never cached, which keeps 0 as the not-loaded marker. If the
            // generation has moved on, the new id is neither cached nor recorded: for example,
            // when the job carries 3 but primaryGeneration is now 4.
            if (playOnLoad == SoundManager.primaryGeneration && loadId != 0) {
               synchronized (streams) {
                  streams.put(resId, loadId);
               }

               soundTable.primaryLoadIds[soundIndex] = loadId;
            }
         } else if (playOnLoad == SoundManager.primaryGeneration) {
            // A cache hit needs no load; only this sound's slot in primaryLoadIds is updated.
            soundTable.primaryLoadIds[soundIndex] = cached;
         }
      } catch (Throwable ignored) {
         // The load is retried once; a second failure is reported.
         try {
            // The retry repeats every step from the eventIds lookup, so an index outside eventIds
            // fails both times and reaches recordException.
            int key = SoundManager.eventIds[soundIndex];
            int resId = SoundManager.eventMessageId(key);
            SparseIntArray streams = soundTable.primaryStreams;
            int cached;
            synchronized (streams) {
               cached = streams.get(resId);
            }

            if (cached == 0) {
               int loadId = soundState.load(soundTable.context, resId, 1);
               if (playOnLoad == SoundManager.primaryGeneration && loadId != 0) {
                  synchronized (streams) {
                     streams.put(resId, loadId);
                  }

                  soundTable.primaryLoadIds[soundIndex] = loadId;
               }
            } else if (playOnLoad == SoundManager.primaryGeneration) {
               soundTable.primaryLoadIds[soundIndex] = cached;
            }
         } catch (Throwable retryError) {
            AppUtils.recordException(retryError);
         }
      }

      // Unit is returned whether or not a load id was stored, so failures never reach the caller.
      return Unit.INSTANCE;
   }
}
