/*
 * Loads the nickname string array resource, copies it into a list, caches it under cityId in
 * AppUtils.nicknameLists, then passes it to the activity's adapter on the main thread. Any
 * failure, including one thrown by setupNicknameAdapter, is recorded, and the activity's
 * loadNicknames is then called on the main thread.
 */
package app.ui

import activities.RegisterActivity
import android.util.SparseArray
import app.AppUtils
import app.resources.ArrayResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NicknameLoader(
    private val activity: RegisterActivity,
    private val context: RegisterActivity,
    private val cityId: Int
) {
    suspend fun load() {
        // The flag is cleared before the resource is read, so it is false whether loading succeeds
        // or fails.
        activity.nicknamesLoading = false
        try {
            val array = context.resources.getStringArray(ArrayResources.nicknames)
            val list = ArrayList<String>()
            var i = 0
            val len = array.size
            while (i < len) {
                list.add(array[i])
                i++
            }
            // The list is cached before the adapter is set up, so the cache entry remains even if
            // the main-thread call fails.
            AppUtils.nicknameLists.value.put(cityId, list)
            withContext(Dispatchers.Main) {
                activity.setupNicknameAdapter(list)
            }
            // On success this skips the fallback below. Only a failure reaches loadNicknames.
            return
        } catch (t: Throwable) {
            AppUtils.recordException(t)
        }
        withContext(Dispatchers.Main) {
            activity.loadNicknames()
        }
    }
}
