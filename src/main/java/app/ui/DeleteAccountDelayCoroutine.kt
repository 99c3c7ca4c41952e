package app.ui

import activities.DeleteAccountActivity
import app.search.CodecState
import kotlinx.coroutines.delay

// Waits, then reloads the activity's status unless it is paused.
suspend fun deleteAccountDelay(state: CodecState, activity: DeleteAccountActivity) {
    // slowMode waits 10 s instead of 1 s before reloading.
    val delayMs = if (state.slowMode) 10000L else 1000L
    delay(delayMs)
    if (!activity.paused) {
        activity.loadStatus()
    }
}
