package app.sound

import android.media.SoundPool
import app.search.NetInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Plays a sound on the IO dispatcher and waits for it at most one second.
 */
internal class SoundDelayJob(
    private val owner: SoundManager,
    private val soundPool: SoundPool,
    private val soundId: Int,
    private val volume: Float,
    private val streamIds: IntArray,
    private val priority: Int
) {
    suspend fun run() {
        val job = owner.ioScope.launch(
            Dispatchers.IO,
            block = SoundPlayTask(soundPool, soundId, volume, streamIds, priority, null) as suspend CoroutineScope.() -> Unit
        )
        // Holds this coroutine at most about one second. The play job is owned by ioScope, not
        // by this coroutine.
        NetInfo.joinWithTimeout(job, 1000L)
    }
}
