/*
 * Loads a sound into the SoundPool from a content URI. The URI is opened as an asset file
 * descriptor, and use closes it once SoundPool.load returns. A load result of 0 counts as nothing
 * loaded.
 */
package app.sound

import android.media.SoundPool
import android.net.Uri
import app.AppUtils.recordException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads a sound from [uri] into [soundPool] and, if it is still the current generation,
 * finishes on the main thread.
 */
internal class SoundLoadJob(
    private val owner: SoundManager,
    private val mode: Int,
    private val soundPool: SoundPool,
    private val source: SoundManager,
    private val uri: Uri,
    private val priority: Int,
    private val name: String
) {
    suspend fun run() {
        var loaded = 0
        try {
            // The second argument to load is the sound's priority, fixed at 1 here.
            loaded = source.context.contentResolver.openAssetFileDescriptor(uri, "r").use { soundPool.load(it, 1) }
        } catch (e: Throwable) {
            try {
                recordException(e)
            } catch (e2: Throwable) {
                try {
                    loaded = source.context.contentResolver.openAssetFileDescriptor(uri, "r").use { soundPool.load(it, 1) }
                } catch (e3: Throwable) {
                    try {
                        recordException(e3)
                    } catch (e4: Throwable) {
                        recordException(e4)
                    }
                }
            }
        }
        // The result is passed on only while mode still equals SoundManager.secondaryGeneration,
        // so a load started for an older generation finishes without running SoundLoadTask. The
        // sound id reaches SoundLoadTask in an IntRef.
        if (mode == SoundManager.secondaryGeneration && loaded != 0) {
            withContext(
                Dispatchers.Main,
                SoundLoadTask(owner, soundPool, uri, priority, Ref.IntRef().apply { element = loaded }, name, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }
}
