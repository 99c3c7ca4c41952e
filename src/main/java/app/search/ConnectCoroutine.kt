package app.search

import app.AppUtils
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs one [BaseFetchTask] on the calling (IO) coroutine and delivers its result; a task that fails
 * delivers null with an empty CodecState, so the requester always hears back.
 */
class ConnectCoroutine(@JvmField val task: BaseFetchTask) {

    suspend fun run() {
        val pair: Pair<*, *>
        try {
            pair = task.fetch() as Pair<*, *>
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            AppUtils.recordException(e)
            task.load(null, CodecState())
            return
        }
        val holder = pair.first as ResultHolder
        task.load(pair.second, holder.response)
    }
}
