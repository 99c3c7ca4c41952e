package app.sound

import android.media.SoundPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Loads each event sound into the primary pool in turn, then runs RetryJob and finally
 * LoadCompleteJob on Main.
 */
class SoundLoopTask(
	val generation: Int,
	val soundManager: SoundManager,
	val manager: SoundManager,
	val pool: SoundPool
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		for (i in SoundManager.eventIds.indices) {
			// A newer pool has been created; stop loading into this one
			if (generation != SoundManager.primaryGeneration) return
			val job = soundManager.mainScope.launch(Dispatchers.IO, block = SoundLoadJob(i, generation, pool, soundManager, manager))
			try {
				// A timeout is swallowed so one slow load does not stop the remaining ones.
				withTimeout(5000L, LoadJobAwait(job))
			} catch (t: Throwable) {
			}
		}
		val nextGeneration = ++SoundManager.secondaryGeneration
		val job = soundManager.mainScope.launch(Dispatchers.IO, block = RetryJob(nextGeneration, soundManager, manager, pool))
		try {
			withTimeout(5000L, RetryJobAwait(job))
		} catch (t: Throwable) {
		}
		delay(500L)
		withContext(Dispatchers.Main, LoadCompleteJob(generation, soundManager))
	}
}
