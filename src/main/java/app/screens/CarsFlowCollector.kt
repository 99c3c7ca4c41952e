package app.screens

import app.search.ObjectRequestPair
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Collects the shared car results with a [ThrottledCarsCollector]; never returns.
 */
class CarsFlowCollector(
    private val flow: MutableSharedFlow<ObjectRequestPair>,
    private val source: ActivityState,
    private val sink: CarsViewModel
) {
    /**
     * A shared flow's collect never completes normally; only cancellation ends it.
     */
    suspend fun collect(): Nothing {
        flow.collect(ThrottledCarsCollector(source, sink))
    }
}
