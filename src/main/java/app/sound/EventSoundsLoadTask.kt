package app.sound

import android.media.SoundPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Loads each event sound into the primary pool in turn, then runs SoundRetryJob and finally
 * PrimaryReleaseTask on Main.
 */
class EventSoundsLoadTask(
	val generation: Int,
	val soundManager: SoundManager,
	val manager: SoundManager,
	val pool: SoundPool
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		for (i in SoundManager.eventIds.indices) {
			// A newer pool has been created; stop loading into this one
			if (generation != SoundManager.primaryGeneration) return
			val job = soundManager.mainScope.launch(
				Dispatchers.IO,
				block = EventSoundLoadJob(i, generation, pool, soundManager, manager, null) as suspend CoroutineScope.() -> Unit
			)
			try {
				// A timeout is swallowed so one slow load does not stop the remaining ones.
				withTimeout(5000L) { job.join() }
			} catch (t: TimeoutCancellationException) {
			}
		}
		// The retry pass loads again what failed above. It runs under the current secondary
		// generation, so the alarm pool's own load going on at the same time is not cut short.
		val nextGeneration = SoundManager.secondaryGeneration
		val job = soundManager.mainScope.launch(Dispatchers.IO) { SoundRetryJob(nextGeneration, soundManager, manager, pool).run() }
		try {
			withTimeout(5000L) { job.join() }
		} catch (t: Throwable) {
		}
		delay(500L)
		withContext(Dispatchers.Main, PrimaryReleaseTask(generation, soundManager, null) as suspend CoroutineScope.() -> Unit)
	}
}
