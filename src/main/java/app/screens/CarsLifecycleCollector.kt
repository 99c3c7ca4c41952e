package app.screens

import activities.cars.CarsActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the cars loading block each time the activity reaches the resumed state.
 */
class CarsLifecycleCollector(
    private val activity: CarsActivity
) {
    /**
     * Suspends until the activity is destroyed; loading is cancelled on leaving RESUMED and
     * restarted each time it resumes.
     */
    suspend fun collect() = activity.repeatOnLifecycle(
            Lifecycle.State.RESUMED, CarsLoadCoroutine(activity, null) as suspend CoroutineScope.() -> Unit
        )
}
