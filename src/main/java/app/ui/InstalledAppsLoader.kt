package app.ui

import activities.BaseActivity
import androidx.lifecycle.lifecycleScope
import app.sound.AppEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class InstalledAppsLoader(private val activity: BaseActivity) {
    suspend fun load() {
        val pm = activity.packageManager

        var apps: Array<AppEntry>? = null

        if (pm != null) {
            // After 5 seconds withTimeout throws TimeoutCancellationException and no routes load
            // is started. A null package manager passes null apps on.
            apps = withTimeout(5000L) {
                ShareTargetsLoader(pm, activity).load()
            }
        }
        activity.lifecycleScope.launch(Dispatchers.Main) {
            RoutesLoadCoroutine(activity, apps).run()
        }
    }
}
