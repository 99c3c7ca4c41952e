package app.sound;

import android.media.SoundPool;
import android.util.SparseIntArray;
import app.AppUtils;
import app.coroutines.Continuation2;
import functions.BinaryFunction;
import lambdas.SuspendBlock;
import results.ResultChecks;
import values.UnitValue;

/**
 * Loads the sound at soundIndex into soundState, loading each resource id at most once per cache
 * entry, and records the load id when playOnLoad is MODE_PRIMARY.
 */
public final class SoundLoadJob2 extends SuspendBlock implements BinaryFunction {
   public final int playOnLoad;
   public final int soundIndex;
   public final SoundManager soundPool;
   public final SoundManager soundTable;
   public final SoundPool soundState;

   public SoundLoadJob2(
      int soundIndex, int playOnLoad, SoundPool soundState, SoundManager soundPool, SoundManager soundTable, Continuation2 completion
   ) {
      super(2, completion);
      this.soundPool = soundPool;
      this.soundIndex = soundIndex;
      this.soundTable = soundTable;
      this.soundState = soundState;
      this.playOnLoad = playOnLoad;
   }

   @Override
   public final Continuation2 create(Object value, Continuation2 completion) {
      return new SoundLoadJob2(
         this.soundIndex, this.playOnLoad, this.soundState, this.soundPool, this.soundTable, completion
      );
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Runs a fresh copy bound to the given completion and always returns the unit value, never a
      // suspension marker.
      SoundLoadJob2 job = (SoundLoadJob2)this.create(scope, (Continuation2)completion);
      UnitValue unit = UnitValue.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed incoming result is rethrown before any loading starts.
      ResultChecks.throwOnFailure(result);
      int soundIndex = this.soundIndex;
      SoundManager soundTable = this.soundTable;
      SoundPool soundState = this.soundState;
      int playOnLoad = this.playOnLoad;

      try {
         int key = SoundManager.SOUND_IDS[soundIndex];
         int resId = SoundManager.resolveResource(key);
         SparseIntArray streams = soundTable.primaryStreams;
         int cached;
         // primaryStreams is shared between jobs, so every read and write locks the array itself.
         synchronized (streams) {
            cached = streams.get(resId);
         }

         // SparseIntArray.get gives 0 for a missing key, and only non-zero load ids are stored, so
         // 0 means "not loaded yet".
         if (cached == 0) {
            int loadId = soundState.load(soundTable.context, resId, 1);
            // Other modes load the sound but cache nothing, so a later job loads the same resource
            // again.
            if (playOnLoad == SoundManager.MODE_PRIMARY && loadId != 0) {
               synchronized (streams) {
                  streams.put(resId, loadId);
               }

               soundTable.primaryLoadIds[soundIndex] = loadId;
            }
         } else if (playOnLoad == SoundManager.MODE_PRIMARY) {
            soundTable.primaryLoadIds[soundIndex] = cached;
         }
      } catch (Throwable ignored) {
         // The load is retried once; a second failure is reported.
         try {
            int key = SoundManager.SOUND_IDS[soundIndex];
            int resId = SoundManager.resolveResource(key);
            SparseIntArray streams = soundTable.primaryStreams;
            int cached;
            synchronized (streams) {
               cached = streams.get(resId);
            }

            if (cached == 0) {
               int loadId = soundState.load(soundTable.context, resId, 1);
               if (playOnLoad == SoundManager.MODE_PRIMARY && loadId != 0) {
                  synchronized (streams) {
                     streams.put(resId, loadId);
                  }

                  soundTable.primaryLoadIds[soundIndex] = loadId;
               }
            } else if (playOnLoad == SoundManager.MODE_PRIMARY) {
               soundTable.primaryLoadIds[soundIndex] = cached;
            }
         } catch (Throwable retryError) {
            // A second failure is only recorded; the job still completes normally with the unit
            // value.
            AppUtils.recordException(retryError);
         }
      }

      return UnitValue.INSTANCE;
   }
}
