/*
 * Turns each emitted name list into a state update once the codec is enabled. Otherwise it asks
 * the loader for data, rate-limited through a counter shared with ThrottledCollector, then waits
 * and retries.
 */
package app.ui3

import android.os.SystemClock
import app.model.StringArray
import app.screens.StateUpdater
import app.search.ObjectRequestPair
import app.ui4.TextFormat
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class PollCollector(
    private val loader: ProfileActions,
    private val viewModel: UiStateViewModel
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        poll(value as ObjectRequestPair)
    }

    suspend fun poll(item: ObjectRequestPair) {
        val names = (item.value as StringArray).values
        val probe = item.request
        if (names != null && probe.enabled) {
            viewModel.updateState(
                StateUpdater(5, buildList {
                    for (name in names) {
                        // Skips null or empty names, so the update may hold fewer entries than the
                        // array.
                        if (!name.isNullOrEmpty()) add(TextFormat.removeMatches(name))
                    }
                })
            )
        } else {
            // Request the data again at most once every 5 seconds
            val now = SystemClock.elapsedRealtime()
            val next = UiStateViewModel.counter
            // For example, a request at 12000 ms blocks further requests until 17000 ms.
            if (now >= next.get()) {
                next.set(now + 5000)
                loader.setSelection(probe)
            }
            // A throttled codec waits 10 seconds before retrying, and otherwise the wait is 1
            // second.
            delay(if (probe.throttled) 10000L else 1000L)
            viewModel.restoreOrRequest()
        }
    }
}
