package app.push

import device.FlagHolder
import device.MessageId
import push.PushService
import u9.CoroutineScope

class SavePhoneStateJob(val service: PushService, val phone: Long, val messageId: MessageId, val flag: FlagHolder) : FunConsumer<CoroutineScope>
{
    override suspend fun invoke(scope: CoroutineScope) 
    {
        // Preference writes are serialised through this lock. It is released in finally even if
        // commit throws.
        val timestamp = PushNotifier.settings
        timestamp.lock(null)
        try
        {
            val preferences = this.service.prefs
            // A missing key reads as 0, so a phone and message id of 0 count as already stored and
            // nothing is written.
            if (this.phone != preferences.getLong("phone", 0L) || this.messageId.value != preferences.getLong("message_id", 0L))
            {
                val editor = preferences.edit()
                editor.putLong("phone", this.phone)
                editor.putLong("message_id", this.messageId.value)
                if (this.flag.value)
                {
                    editor.remove("last_message_ids")
                }
                // commit is synchronous, so the values are on disk before the lock is released.
                editor.commit()
            }
            else if (this.flag.value && preferences.contains("last_message_ids"))
            {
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
