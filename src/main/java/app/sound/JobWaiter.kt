package app.sound

import kotlinx.coroutines.Deferred

internal class JobWaiter(
    private val job: Deferred<*>
) {
    suspend operator fun invoke(): Any? {
        // Returns whatever job.await() produces, unchanged and unchecked.
        return job.await()
    }
}
