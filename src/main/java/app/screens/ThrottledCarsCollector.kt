package app.screens

import android.os.SystemClock
import app.model.Car
import app.search.NetInfo
import app.search.ObjectRequestPair
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that commits loaded cars or, on failure, shows a throttled error and reloads. */
class ThrottledCarsCollector(
    private val source: ActivityState,
    private val sink: CarsViewModel
) : FlowCollector<ObjectRequestPair> {

    override suspend fun emit(value: ObjectRequestPair) {
        handleUpdate(value)
    }

    suspend fun handleUpdate(pair: ObjectRequestPair) {
        val carArray = pair.value as Array<Car>?
        val req = pair.request
        // A missing array takes the error-and-reload path.
        if (carArray == null) {
            // Error — show the connection error at most every 5 seconds, then retry
            val now = SystemClock.elapsedRealtime()
            val next = CarsViewModel.nextId.get()
            // The deadline is shared by all instances; for example, an error at 1000 ms silences
            // further messages until 6000 ms.
            if (now >= next) {
                CarsViewModel.nextId.set(now + 5000)
                NetInfo.showConnectionError(source.activity, req)
            }
            // The reload still happens when the message was suppressed.
            delay(if (req.fastPoll) 10000L else 1000L)
            sink.loadCars()
        } else {
            // Success — commit the cars list; the screen shows it once loaded
            val list = arrayListOf(*carArray)
            sink.updateState { s -> CarsUiState.`copy$default`(s as CarsUiState, ImmutableList.copyOf(list), null, LoadState.LOADED, 2) }
        }
    }
}
