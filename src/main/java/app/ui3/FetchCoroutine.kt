/*
 * Emits the names, tagged with the callback's request id and paired with codec state, and suspends
 * until the shared flow accepts them.
 */
package app.ui3

import app.model.StringArray
import app.search.CodecState
import app.search.ObjectRequestPair
import app.ui.AdListResponseCallback
import kotlinx.coroutines.flow.MutableSharedFlow

suspend fun fetchCoroutine(
    events: MutableSharedFlow<Any?>,
    names: Array<String>,
    settings: AdListResponseCallback,
    config: CodecState
) {
    events.emit(ObjectRequestPair(StringArray(names, settings.requestId), config))
}
