/*
 * Coroutine body that settles a finished SoundPool load while holding the SoundManager's lock. It
 * either adopts the sound as the playing one and stores its load id at streamIndex in
 * primaryLoadIds, or launches a SoundUnloader on the IO dispatcher to free it. The load id is read
 * from the shared Ref.IntRef when the body runs, not when the task is built, so the loader can
 * fill it in after construction.
 */
package app.sound;

import android.media.SoundPool;
import android.net.Uri;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SoundLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundManager state;
    public final SoundPool soundPool;
    public final Uri uri;
    public final int streamIndex;
    /**
     * Shared with the code that started the load. Its element is read only inside invokeSuspend.
     */
    public final Ref.IntRef loadInfo;
    public final String path;

    public SoundLoadTask(SoundManager state, SoundPool soundPool, Uri uri, int streamIndex, Ref.IntRef loadInfo, String path, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.soundPool = soundPool;
        this.uri = uri;
        this.streamIndex = streamIndex;
        this.loadInfo = loadInfo;
        this.path = path;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SoundLoadTask(this.state, this.soundPool, this.uri, this.streamIndex, this.loadInfo, this.path, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SoundLoadTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        SoundManager soundManager = this.state;
        SoundPool soundPool = this.soundPool;
        Uri soundId = this.uri;
        int index = this.streamIndex;
        // Snapshotting every field into locals means the lock body works on fixed values.
        int loadId = this.loadInfo.element;
        String path = this.path;
        // The uri check and the updates to playingUri, pendingSound and primaryLoadIds happen
        // under one monitor, so other code locking soundManager sees them together.
        synchronized (soundManager) {
            // Keep the loaded sound only if it is still the wanted one; otherwise unload it
            if (Intrinsics.areEqual(soundId, soundManager.selectedUri) && !Intrinsics.areEqual(soundId, soundManager.playingUri)) {
                // Example: with selectedUri A and playingUri B, a load of A takes this branch and
                // A becomes playing. A load of B, which is already playing, or of anything other
                // than A is unloaded instead, so a duplicate or outdated load is not kept.
                soundManager.playingUri = soundId;
                soundManager.pendingSound = path;
                int[] loadIds = soundManager.primaryLoadIds;
                // index must lie inside primaryLoadIds, or the store throws while the lock is held
                // and nothing below runs.
                loadIds[index] = loadId;
            } else {
                CoroutineDispatcher dispatcher = Dispatchers.getIO();
                SoundUnloader soundUnloader = new SoundUnloader(soundPool, loadId, null);
                // The unload is launched, not awaited: it runs later on IO outside this lock, so
                // this body never blocks on SoundPool.unload.
                BuildersKt.launch(soundManager.mainScope, dispatcher, CoroutineStart.DEFAULT, soundUnloader);
            }
        }
        return Unit.INSTANCE;
    }
}
