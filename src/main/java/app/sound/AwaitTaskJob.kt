package app.sound

import kotlinx.coroutines.Deferred

/**
 * Suspends until [task] completes and returns its result.
 */
internal class AwaitTaskJob(
    private val task: Deferred<*>
) {
    suspend fun run(): Any? {
        // await rethrows the task's failure or cancellation to the caller.
        return task.await()
    }
}
