/*
 * Reads the meta timestamp and one rule's title and text from the rules database, then hands both
 * to the service's onRuleLoaded on the main thread.
 */
package app.download

import android.content.Context
import android.database.Cursor
import app.AppUtils
import app.model.Rule
import app.ui4.RulesDatabaseHelper
import app.update.IoUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Closeable
import java.lang.ref.WeakReference

class LoadRuleJob(private val contextRef: WeakReference<Context>, private val database: RulesDatabaseHelper, private val ruleId: Long) {

    suspend fun run() {
        // Skips all work if the context has already been collected.
        if (contextRef.get()==null) return
        var cursor: Cursor? = null
        var notification: Rule? = null
        var timestamp = 0L
        
        try {
            cursor = database.safeRawQuery("SELECT `timestamp` FROM `meta`", null)
            // A null cursor from safeRawQuery yields a placeholder Rule whose notificationId is
            // Long.MIN_VALUE.
            if (cursor==null) {
                notification = Rule()
                notification.notificationId = Long.MIN_VALUE
            } else {
                // If meta has no row, the rule stays null and the timestamp stays 0, and both are
                // delivered as they are.
                if (cursor.moveToNext()) {
                    timestamp = cursor.getLong(0)
                    // The meta cursor is closed before the variable is reused, so the finally
                    // block only closes the rules cursor.
                    IoUtils.closeQuietly(cursor as Closeable)
                    
                    val selectArgs = arrayOf(ruleId.toString())
                    cursor = database.safeRawQuery("SELECT `title`,`text` FROM `rules` WHERE `id`=?", selectArgs)
                    if (cursor!=null && cursor.moveToNext()) {
                        notification = Rule(ruleId, cursor.getString(0), cursor.getString(1))
                    } else {
                        notification = Rule()
                        notification.notificationId = Long.MIN_VALUE
                    }
                }
            }
        } catch (e: Throwable) {
            // Failures are recorded but not rethrown, so whatever was set before the failure is
            // still delivered.
            AppUtils.recordException(e)
        } finally {
            IoUtils.closeQuietly(cursor as Closeable?)
        }
        
        val capturedNotif = notification
        val capturedTimestamp = timestamp
        
        // The context is read again because it may have been collected during the queries. If it
        // is not a DriverService, the result is dropped.
        withContext(Dispatchers.Main) {
            (contextRef.get() as? service.DriverService)?.onRuleLoaded(capturedTimestamp, capturedNotif)
        }
    }
}
