package app.screens

import app.search.ObjectRequestPair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.coroutines.Continuation

/**
 * Collects the shared car results with a [ThrottledCarsCollector]; never returns.
 */
class CarsFlowCollector(
    private val flow: MutableSharedFlow<ObjectRequestPair>,
    private val source: ActivityState,
    private val sink: CarsViewModel
) : suspend (CoroutineScope) -> Unit {
    /** As StartupCoroutine launches it: the continuation is the launch's own, so it is not kept. */
    constructor(flow: MutableSharedFlow<ObjectRequestPair>, source: ActivityState, sink: CarsViewModel, continuation: Continuation<*>?) : this(flow, source, sink)

    override suspend fun invoke(scope: CoroutineScope) {
        collect()
    }

    /**
     * A shared flow's collect never completes normally; only cancellation ends it.
     */
    suspend fun collect(): Nothing {
        flow.collect(ThrottledCarsCollector(source, sink))
    }
}
