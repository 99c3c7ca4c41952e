package app.sound

import android.media.SoundPool
import app.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Suspends until [job] has completed. */
class FlushJob(val job: Job) : suspend (CoroutineScope) -> Unit {
	/**
	 * join() does not cancel job; cancelling this caller leaves job running.
	 */
	override suspend fun invoke(scope: CoroutineScope) {
		job.join()
	}
}

/**
 * Loads the sound of event slot [index] into [soundPool] unless the slot already has one. The
 * alarm pool fills the secondary arrays, any other pool the primary ones; each resource is loaded
 * once per pool. Nothing is stored once [kind] is no longer the secondaryGeneration.
 */
internal class AwaitSoundTask(
	private val index: Int,
	private val kind: Int,
	private val soundPool: SoundPool,
	private val primary: SoundManager,
	private val fallback: SoundManager
) {
	fun run() {
		val secondary = soundPool === fallback.secondaryPool
		val loadIds = if (secondary) primary.secondaryLoadIds else primary.primaryLoadIds
		val cache = if (secondary) primary.secondaryStreams else primary.primaryStreams
		if (loadIds[index] != 0) return
		try {
			val resId = SoundManager.eventMessageId(SoundManager.eventIds[index])
			var loadId = synchronized(cache) { cache.get(resId) }
			if (loadId == 0) {
				loadId = soundPool.load(primary.context, resId, 1)
				if (loadId != 0) synchronized(cache) { cache.put(resId, loadId) }
			}
			if (kind == SoundManager.secondaryGeneration && loadId != 0) loadIds[index] = loadId
		} catch (e: Throwable) {
			AppUtils.recordException(e)
		}
	}
}
