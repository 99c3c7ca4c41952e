package app.ui3

import activities.profileData.ProfileDataActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Launched from ProfileDataActivity.onCreate: runs ProfileMainCoroutine each time the activity
 * reaches STARTED; it is cancelled when the activity stops.
 */
class RepeatOnStartedCoroutine(
    private val activity: ProfileDataActivity
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(
            Lifecycle.State.STARTED,
            ProfileMainCoroutine(activity, null) as suspend CoroutineScope.() -> Unit
        )
    }
}
