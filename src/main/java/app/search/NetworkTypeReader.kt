package app.search

import android.content.Context
import android.telephony.TelephonyManager
import app.ui4.StringHolder

/** Reads the name of the mobile data network type (NetInfo.networkTypeName) into [holder]. */
class NetworkTypeReader(@JvmField val context: Context, @JvmField val holder: StringHolder) {

    fun run() {
        holder.value = try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (manager == null) null else NetInfo.networkTypeName(manager.dataNetworkType)
        } catch (e: Throwable) {
            // Without the phone permission the type stays unknown.
            null
        }
        NetInfo.networkType = holder.value as String?
    }
}
