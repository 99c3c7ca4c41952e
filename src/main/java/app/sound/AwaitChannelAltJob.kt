package app.sound

import kotlinx.coroutines.Job

/**
 * Suspends until [job] completes.
 */
internal class AwaitChannelAltJob(
    private val job: Job
) {
    suspend fun run() {
        // join returns normally even if the job failed or was cancelled.
        job.join()
    }
}
