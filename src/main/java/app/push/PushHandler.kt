/*
 * Receives messages on the push service's main looper and dispatches them by their what code.
 * Depending on the code, it updates shared push state, saves that state to the service's
 * preferences, or forwards the work to the service. Messages from any other uid are dropped, as
 * are any that arrive after the service has been garbage collected. Cases that touch PushNotifier
 * or PushConnector state first take the PushNotifier.pendingMessages monitor, so their reads,
 * writes and the preference commits that follow are not interleaved with other code holding that
 * monitor. Several cases end by asking the service to schedule registration again.
 */
package app.push

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.os.SystemClock
import app.App
import app.model.ChatMessage
import app.model.LocationFix
import app.search.NetInfo
import app.sound.DeviceConstants
import app.ui.ParcelExtras
import push.MaintenanceReceiver
import push.PushService
import java.lang.ref.WeakReference

public class PushHandler(service: PushService) : Handler(service.getMainLooper()) 
{
    /**
     * Held weakly so that a queued message does not keep a destroyed service alive; handleMessage
     * returns early once the reference is cleared.
     */
    val serviceRef: WeakReference<PushService> = WeakReference<PushService>(service)
    val ownUid = android.os.Process.myUid()

    override fun handleMessage(msg: Message)
    {
        // Only messages sent from this app's own uid are handled
        if (msg.sendingUid != this.ownUid) return

        val service: PushService = this.serviceRef.get() ?: return

        when (msg.what) 
        {
            // Records the newest message id seen for a context, then prunes expired entries and
            // saves the table. Requests with a missing or empty context id, or a zero id, are
            // ignored.
            101 -> 
            {
                val bundle = msg.peekData()
                if (bundle != null)
                {
                    val contextId = bundle.getString("context_id", null)
                    val messageId = bundle.getLong("message_id", 0L)

                    if (contextId != null && contextId.isNotEmpty() && messageId != 0L) 
                    {
                        val lock = PushNotifier.pendingMessages
                        synchronized(lock) 
                        {
                            val messageIds = PushNotifier.rateLimits

                            val existing = messageIds[contextId]
                            // Ids only move forward: with 50 stored for a context, an incoming 40
                            // or 50 changes nothing and nothing is saved.
                            if (existing == null || existing.value < messageId) 
                            {
                                messageIds[contextId] = TimedValue(messageId)
                                // When filtering leaves a count of zero or less, the shown
                                // notification is cancelled.
                                val filtered = PushNotifier.filterMessages(PushNotifier.lastMessageTime, PushNotifier.lastNotifyId, messageIds, lock)
                                if (filtered <= 0)
                                    PushNotifier.cancelNotification(service)

                                var idx: Int

                                if (messageIds.size > 0) 
                                {
                                    // Drop entries whose expiry time has passed
                                    val keyList = ArrayList(messageIds.keys)
                                    val now: Long = SystemClock.elapsedRealtime()
                                    val len = keyList.size

                                    idx = 0

                                    // The loop iterates over a copy of the keys, which lets
                                    // entries be removed from the map inside it.
                                    while (idx < len) 
                                    {
                                        val key = keyList[idx]
                                        val timed = messageIds[key]
                                        // A missing value counts as expired, and expiresAt is
                                        // compared against elapsed realtime.
                                        if (timed == null || now >= timed.expiresAt) 
                                        {
                                            messageIds.remove(key)
                                        }
                                        ++idx
                                    }
                                }

                                val prefs = service.prefs
                                val editor = prefs.edit()
                                // An empty table removes the preference key instead of storing an
                                // empty string.
                                if (messageIds.isEmpty())
                                {
                                    editor.remove("last_message_ids")
                                }
                                else
                                {
                                    // One line per entry: "<message id> <expiry as wall clock time or 0> <context id>"
                                    val builder = StringBuilder()
                                    val elapsed = SystemClock.elapsedRealtime()
                                    val wallClock = System.currentTimeMillis()

                                    val iter = messageIds.entries.iterator()
                                    while (iter.hasNext())
                                    {
                                        val entry = iter.next()
                                        val key = entry.key
                                        val timed = entry.value
                                        if (builder.length > 0)
                                            builder.append('\n')
                                        builder.append(timed.value).append(' ')
                                        if (timed.expiresAt == 0L)
                                            builder.append('0')
                                        else
                                            builder.append(timed.expiresAt - elapsed + wallClock)
                                        builder.append(' ').append(key)
                                    }
                                    editor.putString("last_message_ids", builder.toString())
                                }

                                // commit writes synchronously while the monitor is still held.
                                editor.commit()
                            }
                        }
                    }
                }
                return
            }

            // Applies a last order id: null leaves it as is, an empty string clears a stored
            // value, and a different non-empty value replaces it. Registration is rescheduled in
            // every case once a bundle is present.
            102 ->
            {
                val bundle = msg.peekData()
                if (bundle != null)
                {
                    val lock = PushNotifier.pendingMessages
                    synchronized(lock) {
                        val prefs = service.prefs
                        val editor = prefs.edit()
                        val lastOrderId = bundle.getString("last_order_id", null)

                        var changed = false

                        if (lastOrderId != null) 
                        {
                            if (lastOrderId.isEmpty()) 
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

                        // saveTimestamp is the left operand, so it runs even when the order id
                        // already changed. One commit covers both edits, and none happens when
                        // neither changed.
                        if (PushNotifier.saveTimestamp(editor, bundle) || changed)
                            editor.commit()

                        service.scheduleRegistration()
                    }
                }
                return
            }

            11 -> 
            {
                val bundle = msg.peekData()
                if (bundle != null) 
                {
                    val id = bundle.getLong("message", 0L)
                    // Zero is the default for a missing id and is ignored.
                    if (id != 0L) 
                    {
                        service.removeMessage(id)
                    }
                }
                return
            }

            12 -> 
            {
                // The bundle is passed on even when it is null.
                service.restoreState(msg.peekData())
                return
            }

            13 -> 
            {
                service.applyToken(msg.peekData())
                return
            }

            // Clears cached bitmap state when no screen is active, marks the network online, and
            // stores a new token with its push endpoint. It then saves any timestamp from the
            // bundle, cancels the maintenance alarm and reschedules registration.
            14 -> 
            {
                val bundle = msg.peekData()
                val lock = PushNotifier.pendingMessages
                synchronized(lock) {
                    // The cached bitmap is dropped unless the app's screens are active.
                    if (!App.active) 
                    {
                        App.cachedBitmap = null
                        App.cachedBitmapKey = null
                        App.cachedBitmapTime = 0L
                    }

                    NetInfo.offline = false

                    if (bundle != null) 
                    {
                        val token = bundle.getString("token", null)
                        // A missing or empty token leaves the stored token and endpoint untouched.
                        if (token != null && token.isNotEmpty())
                        {
                            PushNotifier.lastToken = token

                            val host = bundle.getString("push_host", null)
                            val port = bundle.getInt("push_port", 0)

                            // The endpoint is kept only with a non-empty host and a positive port;
                            // otherwise host and port are both cleared, while pushReauth keeps its
                            // previous value.
                            if (host != null && host.isNotEmpty() && port > 0)
                            {
                                PushNotifier.pushHost = host
                                App.pushPort = port
                                App.pushReauth = bundle.getInt("push_reauth", 0)
                            }
                            else
                            {
                                PushNotifier.pushHost = null
                                App.pushPort = 0
                            }
                        }

                        val editor = service.prefs.edit()
                        if (PushNotifier.saveTimestamp(editor, bundle))
                            editor.commit()
                    }

                    try
                    {
                        var alarmManager = service.getSystemService(Context.ALARM_SERVICE)
                        alarmManager as AlarmManager
                        var intent = PushNotifier.activityIntent

                        // The Intent and its PendingIntent are built once and cached on
                        // PushNotifier, so later cancels reuse the same objects.
                        if (intent == null)
                        {
                            var maintenanceIntent = PushNotifier.maintenanceIntent
                            if (maintenanceIntent == null) 
                            {
                                maintenanceIntent = Intent(service, MaintenanceReceiver::class.java)
                                PushNotifier.maintenanceIntent = maintenanceIntent
                            }
                            intent = PendingIntent.getBroadcast(service, 1, maintenanceIntent, DeviceConstants.PENDING_INTENT_MUTABLE_FLAG or 0x8000000)
                            PushNotifier.activityIntent = intent
                        }

                        // AlarmManager cancels any alarm whose PendingIntent matches this one.
                        alarmManager.cancel(intent)
                    }
                    catch (throwable: Throwable) 
                    {
                        // Cancelling the maintenance alarm is best effort
                    }

                    service.scheduleRegistration()
                }
                return
            }

            1 -> 
            {
                service.handleReply(msg)
                return
            }

            2 -> 
            {
                service.handleAck(msg)
                return
            }

            3 -> 
            {
                service.checkPlayServices()
                return
            }

            4 -> 
            {
                service.clearMessages()
                return
            }

            // arg2 and the token go to setToken; the token is null when there is no bundle or no
            // token entry.
            5 -> 
            {
                val bundle = msg.peekData()

                val token: String?

                if (bundle != null)
                    token = bundle.getString("token")
                else
                    token = null

                service.setToken(msg.arg2, token)
                return
            }

            9 -> 
            {
                // An Intent in obj takes priority; a ChatMessage is read from the bundle only when
                // there is no Intent.
                val intent = msg.obj as? Intent
                if (intent != null) 
                    service.handleIntent(intent)
                else 
                {
                    val bundle = msg.peekData()
                    if (bundle != null)
                    {
                        // The bundle needs the app's class loader to rebuild the ChatMessage it
                        // carries.
                        bundle.setClassLoader(PushService::class.java.classLoader)
                        val chatMessage: ChatMessage?

                        if (Build.VERSION.SDK_INT >= 34) 
                            // From API 34 a helper reads the message. Older versions use the
                            // untyped getParcelable and keep the result only if it is a
                            // ChatMessage.
                            chatMessage = ParcelExtras.getMessageFromBundle(bundle)
                        else
                        {
                            val parcelable = bundle.getParcelable<Parcelable>("message")
                            val fromBundle: ChatMessage?
                            if (parcelable is ChatMessage)
                                fromBundle = parcelable
                            else
                                fromBundle = null
                            chatMessage = fromBundle
                        }

                        if (chatMessage != null) 
                        {
                            val lock = PushNotifier.pendingMessages

                            synchronized(lock)
                            {
                                // The message is queued while the monitor is held, and the lock
                                // object itself is handed to the service.
                                service.enqueue(lock, chatMessage, false, false)
                            }
                        }
                    }
                }

                val messenger = msg.replyTo
                if (messenger != null) 
                {
                    // Acknowledge to the sender, retrying once if the first send fails
                    val reply = Message()
                    // The reply reuses what code 9 and echoes the sender's arg1, so the sender can
                    // match it to its request. It is sent whether or not a message was queued.
                    reply.what = 9
                    reply.arg1 = msg.arg1
                    if (!PushNotifier.sendMessageSafely(messenger, reply)) 
                    {
                        // The result of the second attempt is not checked.
                        PushNotifier.sendMessageSafely(messenger, reply)
                    }
                }
                return
            }

            // Stores the LocationFix from the bundle as the push connection and reschedules
            // registration; a missing bundle or item does nothing.
            201 -> 
            {
                val bundle = msg.peekData()
                if (bundle != null)
                {
                    bundle.setClassLoader(PushService::class.java.classLoader)
                    val item = bundle.getParcelable<LocationFix>("item")
                    if (item != null) 
                    {
                        val lock = PushNotifier.pendingMessages

                        synchronized(lock) 
                        {
                            PushConnector.pushConnection = item
                            service.scheduleRegistration()
                        }
                    }
                }
                return
            }
        }
    }
}
