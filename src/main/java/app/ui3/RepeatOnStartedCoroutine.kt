package app.ui3

import activities.profileData.ProfileDataActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun repeatOnStartedCoroutine(activity: ProfileDataActivity) {
    // ProfileBlock starts each time the activity reaches STARTED and is cancelled when it stops.
    activity.repeatOnLifecycle(
        Lifecycle.State.STARTED,
        ProfileBlock(activity)
    )
}
