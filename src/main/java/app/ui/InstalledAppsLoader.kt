package app.ui

import activities.BaseActivity
import androidx.lifecycle.lifecycleScope
import app.sound.IdDrawableItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class InstalledAppsLoader(private val activity: BaseActivity) {
    suspend fun load() {
        val pm = activity.packageManager

        var apps: Array<IdDrawableItem>? = null

        if (pm != null) {
            // After 5 seconds withTimeout throws TimeoutCancellationException and no routes load
            // is started. A null package manager passes null apps on.
            apps = withTimeout(5000L, ShareTargetsLoader(pm, activity, null) as suspend CoroutineScope.() -> Array<IdDrawableItem>?)
        }
        activity.lifecycleScope.launch(Dispatchers.Main, block = RoutesLoadCoroutine(activity, apps, null) as suspend CoroutineScope.() -> Unit)
    }
}
