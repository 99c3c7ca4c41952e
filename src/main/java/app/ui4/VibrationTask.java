/*
 * Coroutine body that vibrates the given Vibrator for the stored duration in milliseconds, written
 * as a two-argument suspend lambda: create copies it with a new continuation, and invoke runs that
 * copy at once without suspending. While it runs it counts itself in VibrationState.activeCalls.
 * When DeviceConstants.ALWAYS_ON_F is set it plays a one-shot VibrationEffect with audio
 * attributes kept in VibrationState.cachedAttributes; otherwise it uses the plain duration call.
 */
package app.ui4;

import app.sound.DeviceConstants;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.media.AudioAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.LongSparseArray;
import kotlinx.coroutines.CoroutineScope;

public final class VibrationTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long duration;
    public final Vibrator vibrator;

    public VibrationTask(long variant, Vibrator vibrator, Continuation continuation) {
        super(2, continuation);
        this.duration = variant;
        this.vibrator = vibrator;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VibrationTask(this.duration, this.vibrator, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        VibrationTask vibrationTask = (VibrationTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit baseObj = Unit.INSTANCE;
        vibrationTask.invokeSuspend(baseObj);
        return baseObj;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The counter goes up before the try and comes down after the catch, which swallows every
        // Throwable, so it returns to its earlier value even when vibrate fails.
        VibrationState.activeCalls.incrementAndGet();
        try {
            boolean useEffect = DeviceConstants.ALWAYS_ON_F;
            Vibrator vibrator = this.vibrator;
            long duration = this.duration;
            if (useEffect) {
                LongSparseArray longSparseArray = new LongSparseArray();
                VibrationEffect effect = VibrationEffect.createOneShot(duration, -1);
                longSparseArray.put(duration, effect);
                AudioAttributes audioAttributes = VibrationState.cachedAttributes;
                // Built on first use and then reused by later runs through the static field.
                if (audioAttributes == null) {
                    AudioAttributes.Builder builder = new AudioAttributes.Builder();
                    builder.setContentType(4);
                    builder.setUsage(5);
                    audioAttributes = builder.build();
                    VibrationState.cachedAttributes = audioAttributes;
                }
                vibrator.vibrate(effect, audioAttributes);
            } else {
                vibrator.vibrate(duration);
            }
        } catch (Throwable th) {
            // Vibration failures are ignored
        }
        VibrationState.activeCalls.decrementAndGet();
        return Unit.INSTANCE;
    }
}
