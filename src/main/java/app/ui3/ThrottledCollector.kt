/*
 * Turns each emitted profile into an event-handler state update once the codec is enabled.
 * Otherwise it rate-limits a loader request through the counter shared with PollCollector, then
 * waits and retries.
 */
package app.ui3

import android.os.SystemClock
import app.animation.EventHandler
import app.model.UserProfile
import app.search.ObjectRequestPair
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ThrottledCollector(
    private val loader: ProfileActions,
    private val viewModel: UiStateViewModel
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        throttle(value as ObjectRequestPair)
    }

    suspend fun throttle(item: ObjectRequestPair) {
        val profile = item.value as UserProfile?
        val codec = item.request
        if (profile != null && codec.enabled) {
            viewModel.updateState(
                EventHandler(
                    3,
                    profile,
                    profile.dateOfBirth ?: ""
                )
            )
        } else {
            // Request the data again at most once every 5 seconds
            val now = SystemClock.elapsedRealtime()
            val next = UiStateViewModel.counter
            // For example, a request at 8000 ms blocks further setSelection calls until 13000 ms.
            if (now >= next.get()) {
                next.set(now + 5000)
                loader.setSelection(codec)
            }
            delay(if (codec.throttled) 10000L else 1000L)
            // Retries only while the UI state still reports nicknames loading; the view model
            // state must be a ProfileDataUiState, or the cast throws.
            if ((viewModel.uiStateHolder.value as ProfileDataUiState).loadingNicknames) {
                viewModel.restoreOrRequest()
            }
        }
    }
}
