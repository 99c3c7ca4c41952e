package app.ui3;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * Collects the nickname flow with a PollCollector (collectFlowCoroutine) until the scope is cancelled.
 */
public final class CollectFlowCoroutine extends CollectBlockCoroutine {
    public CollectFlowCoroutine(MutableSharedFlow flow, ProfileActions loader, UiStateViewModel viewModel, Continuation continuation) {
        super(flow, loader, viewModel, true, continuation);
    }
}
