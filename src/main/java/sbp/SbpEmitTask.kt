/*
 * Packs the bank array and settings into one ObjectRequestPair and emits it on the shared flow.
 * The emit may suspend while the flow's buffer is full.
 */
package sbp

import app.model.BankInfo
import app.search.CodecState
import app.search.ObjectRequestPair
import kotlinx.coroutines.flow.MutableSharedFlow

class SbpEmitTask(
    private val flow: MutableSharedFlow<ObjectRequestPair>,
    private val status: Array<BankInfo?>?,
    private val settings: CodecState,
) {

    suspend fun run() {

        val data = ObjectRequestPair(status, settings)

        flow.emit(data)
    }
}
