package app.sound

import android.media.SoundPool
import app.util.joinWithTimeout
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
        val job = owner.playScope.launch(Dispatchers.IO) {
            SoundPlayTask(soundPool, soundId, volume, streamIds, priority).run()
        }
        // Holds this coroutine at most about one second. The play job is owned by playScope, not
        // by this coroutine.
        joinWithTimeout(job, 1000L)
    }
}
