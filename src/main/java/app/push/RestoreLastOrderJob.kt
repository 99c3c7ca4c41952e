/*
 * Applies the last order id from the extras under the PushNotifier.settings lock, following the
 * same rules as the handler's order case: null leaves it, empty clears a stored value, and a
 * different value replaces it. The lock is released in finally even if writing fails.
 */
package app.push

import android.os.Bundle
import push.PushService
import kotlinx.coroutines.CoroutineScope
class RestoreLastOrderJob(val service: PushService, val extras: Bundle) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        val settings = PushNotifier.settings
        settings.lock(null)

        try
        {
            val editor = this.service.prefs.edit()
            val lastOrderId = this.extras.getString("last_order_id", null)

            var changed = false

            if (lastOrderId != null)
            {
                if (lastOrderId.length == 0)
                {
                    if (PushNotifier.lastPayload != null)
                    {
                        PushNotifier.lastPayload = null
                        editor.remove("last_order_id")
                        changed = true
                    }
                }
                else if (lastOrderId != PushNotifier.lastPayload)
                {
                    PushNotifier.lastPayload = lastOrderId
                    editor.putString("last_order_id", lastOrderId)
                    changed = true
                }
            }

            // saveTimestamp runs before the check, so it is called whether or not the order id
            // changed; a single commit follows only if something changed.
            val timestampChanged = PushNotifier.saveTimestamp(editor, this.extras)

            if (changed || timestampChanged)
                editor.commit()
        }
        finally
        {
            settings.unlock(null)
        }
    }
}
