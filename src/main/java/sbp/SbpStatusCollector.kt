/*
 * Reacts to each ObjectRequestPair. In list mode with banks present, it sends the banks that have
 * a non-empty number to the view model as a StateUpdater. Otherwise it shows a connection error at
 * most once per 5 s, waits, and asks the view model to reload banks.
 */
package sbp

import android.os.SystemClock
import app.model.BankInfo
import app.model.PhoneEntry
import app.screens.StateUpdater
import app.search.NetInfo
import app.search.ObjectRequestPair
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class SbpStatusCollector(
    private val client: SbpRepository,
    private val session: SbpViewModel,
) : FlowCollector<ObjectRequestPair> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: ObjectRequestPair) {
        val banks = value.value as Array<BankInfo?>?
        val request = value.request

        if (banks != null && request.listMode) {
            val nonEmpty = ArrayList<PhoneEntry>()
            for (bank in banks) {
                if (bank != null && !bank.number.isNullOrEmpty()) {
                    // The cast assumes each BankInfo here is also a PhoneEntry. A bank that is not
                    // one throws ClassCastException.
                    nonEmpty.add(bank as PhoneEntry)
                }
            }

            val state = StateUpdater(8, nonEmpty)

            session.updateState(state)
        } else {
            val now = SystemClock.elapsedRealtime()

            // idGenerator is reached through the class, so one block period covers every collector.
            val limiter = SbpViewModel.idGenerator

            // Shows the connection error at most once per block period.
            if (now >= limiter.get()) {
                val connectionBlockDuration = 5000L
                // For example, now = 20_000 sets the limit to 25_000, so an error at 21_000 is
                // skipped and one at 25_000 is shown.
                limiter.set(now + connectionBlockDuration)

                NetInfo.showConnectionError(
                    client.context, request
                )
            }

            // The delay is 10 s for slow requests and 1 s otherwise. emit suspends for the whole
            // wait, so the flow's next value is not handled until loadBanks is called.
            val retryDelay = if (request.slow) 10000L else 1000L

            delay(retryDelay)

            session.loadBanks()
        }
    }
}
