/*
 * Emits the profile paired with codec state, suspending until the shared flow accepts it.
 */
package app.ui3

import app.model.UserProfile
import app.search.CodecState
import app.search.ObjectRequestPair
import kotlinx.coroutines.flow.MutableSharedFlow

suspend fun emitItemCoroutine(
    events: MutableSharedFlow<Any?>,
    profile: UserProfile?,
    config: CodecState
) {
    events.emit(ObjectRequestPair(profile, config))
}
