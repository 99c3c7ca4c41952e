package app.screens

import app.model.Car
import app.search.CodecState
import app.search.ObjectRequestPair
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Emits the loaded cars together with their request into the shared flow.
 */
class CarsEmitter(
    private val flow: MutableSharedFlow<ObjectRequestPair>,
    private val items: Array<Car>,
    private val config: CodecState
) {
    /**
     * May suspend until collectors take the pair, depending on the flow's buffer settings.
     */
    suspend fun emit() {
        flow.emit(ObjectRequestPair(items, config))
    }
}
