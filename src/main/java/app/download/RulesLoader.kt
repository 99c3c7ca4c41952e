/*
 * Loads the rule list from the rules database and hands it, with the meta timestamp, to the
 * service on the main thread. The service is held only weakly, so the work is skipped if it is
 * already gone, and the result is delivered only if it still exists.
 */
package app.download

import android.database.Cursor
import app.model.Rule
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import service.DriverService

internal suspend fun rulesLoader(serviceRef:WeakReference<DriverService>, database: RulesDbHelper) {
    if(serviceRef.get() == null) return
    var timestamp = 0L
    val rules = ArrayList<Rule>()
    var cursor: Cursor? = null
    try {
        cursor = database.safeRawQuery("SELECT `timestamp` FROM `meta`", null)
        // Rules are read only when meta has a row. Otherwise timestamp 0 and an empty list are
        // delivered.
        if(cursor != null && cursor.moveToFirst()) {
            timestamp = cursor.getLong(0)
            try {
                // Closed before the variable is reused, because only the last cursor is closed
                // below.
                cursor.close()
            } catch(t: Throwable) {
                // échec de fermeture ignoré
            }
            cursor = database.safeRawQuery("SELECT `id`,`title` FROM `rules` ORDER BY `rowid`", null)
            if(cursor != null) {
                while(cursor.moveToNext()) {
                    rules.add(Rule(cursor.getLong(0), cursor.getString(1)))
                }
            }
        }
    }catch(t:Throwable) {
        // A failure mid-read still delivers the rules read so far. The error is logged only while
        // the service exists, and if logging throws, the cursor is closed and that error
        // propagates.
        try {
            if(serviceRef.get() != null) {
                app.AppUtils.logError(t)
            }
        }
        catch(t1: Throwable) {
            app.update.IoUtils.closeQuietly(cursor)
            throw t1
        }
    }
    app.update.IoUtils.closeQuietly(cursor)
    withContext(Dispatchers.Main) { serviceRef.get()?.onRuleListLoaded(timestamp, rules) }
}
