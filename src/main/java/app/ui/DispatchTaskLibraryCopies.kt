// Holds the R8-merged copy of kotlinx-coroutines' internal LimitedDispatcher.Worker.run (minified z9.con; its dispatcher and
// obtainTaskOrDeallocateWorker are private) that the library already has; moved out of DispatchTask.run (kind 18).
package app.ui

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.EmptyCoroutineContext

class DispatchTaskLibraryCopies(
    val kind: Int,
    val target: Any?,
    var payload: Any?
) : Runnable {
    @OptIn(InternalCoroutinesApi::class)
    override fun run() {
        when (kind) {
            18 -> {
                // worker loop of a dispatcher with limited parallelism
                val implTask = target as kotlinx.coroutines.internal.LimitedDispatcher
                var n = 0
                // Runs up to 16 queued tasks in a row without asking the dispatcher. After that,
                // it keeps going only while the dispatcher reports that no dispatch is needed.
                // Otherwise it hands itself back through dispatch so other work on that dispatcher
                // can run.
                do {
                    try
                    {
                        (payload as Runnable).run()
                    }
                    catch (e: Throwable)
                    {
                        // A throwing task is reported to the coroutine exception handler, and the
                        // loop goes on with the next task.
                        handleCoroutineException(EmptyCoroutineContext, e)
                    }
                    // An empty queue ends the loop with a plain return and no re-dispatch. The
                    // next task is stored in payload, so this instance must not run on two threads
                    // at once.
                    val t = implTask.obtainTaskOrDeallocateWorker() ?: return
                    payload = t
                } while(++n < 16 || !implTask.dispatcher.isDispatchNeeded(implTask))
                // Only reached when the dispatcher asks for a dispatch after at least 16 tasks, so
                // this same runnable resumes later on the dispatcher's thread.
                implTask.dispatcher.dispatch(implTask, this)
            }
        }
    }
}
