/*
 * Collects every shared-flow event through a PollCollector and suspends until collection is
 * cancelled.
 */
package app.ui3

import kotlinx.coroutines.flow.MutableSharedFlow

suspend fun collectFlowCoroutine(
    events: MutableSharedFlow<Any?>,
    loader: ProfileActions,
    viewModel: UiStateViewModel
) {
    events.collect(PollCollector(loader, viewModel))
}
