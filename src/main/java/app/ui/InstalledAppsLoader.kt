package app.ui

import activities.BaseActivity
import androidx.lifecycle.lifecycleScope
import app.sound.IdDrawableItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class InstalledAppsLoader(private val activity: BaseActivity) {
    suspend fun load() {
        val pm = activity.packageManager

        var apps: Array<IdDrawableItem>? = null

        if (pm != null) {
            // After 5 seconds withTimeoutOrNull gives up and null apps are passed on to the
            // routes load. A null package manager passes null apps on.
            apps = withTimeoutOrNull(5000L, ShareTargetsLoader(pm, activity, null) as suspend CoroutineScope.() -> Array<IdDrawableItem>?)
        }
        activity.lifecycleScope.launch(Dispatchers.Main, block = RoutesLoadCoroutine(activity, apps, null) as suspend CoroutineScope.() -> Unit)
    }
}
