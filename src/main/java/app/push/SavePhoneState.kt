/*
 * Saves the phone number and message id to preferences under the PushNotifier.settings lock,
 * writing only when either differs from the stored value.
 */
package app.push

import kotlin.jvm.internal.Ref
import push.PushService
import kotlinx.coroutines.CoroutineScope
class SavePhoneStateJob(val service: PushService, val phone: Long, val messageId: Ref.LongRef, val flag: Ref.BooleanRef) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) 
    {
        val timestamp = PushNotifier.settings
        timestamp.lock(null)
        try
        {
            val preferences = this.service.prefs
            if (this.phone != preferences.getLong("phone", 0L) || this.messageId.element != preferences.getLong("message_id", 0L))
            {
                val editor = preferences.edit()
                editor.putLong("phone", this.phone)
                editor.putLong("message_id", this.messageId.element)
                // When flag is set, the stored last_message_ids table is dropped in the same
                // commit.
                if (this.flag.element)
                {
                    editor.remove("last_message_ids")
                }
                editor.commit()
            }
            else if (this.flag.element && preferences.contains("last_message_ids"))
            {
                // With both values unchanged, a commit happens only when flag is set and the table
                // is actually present.
                val editor = preferences.edit()
                editor.remove("last_message_ids")
                editor.commit()
            }
        }
        finally
        {
            timestamp.unlock(null)
        }
    }
}
