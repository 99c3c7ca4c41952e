package app.sound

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
