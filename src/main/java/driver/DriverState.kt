package driver

import android.location.Location
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.os.SystemClock
import app.download.LocationCache

/** What the status loop (app.ui.DispatchTask) keeps between its ticks. */
object DriverState {
    /** elapsedRealtime of the server's last answer to a status; an hour without one reconnects. */
    @JvmField
    var lastResponseTime = SystemClock.elapsedRealtime()

    /** The first fix found for sorting the orders (GPS before network); kept once found. */
    @JvmField
    var sortLocation: Location? = null

    /** The battery level in percent; -1 when unknown. */
    val batteryLevel: Int
        get() = LocationCache.batteryLevel

    /** Sends msg to the other side; false when it is gone. */
    @JvmStatic
    fun send(messenger: Messenger, msg: Message): Boolean {
        return try {
            messenger.send(Message.obtain(msg))
            true
        } catch (e: RemoteException) {
            false
        }
    }
}
