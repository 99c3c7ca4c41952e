/*
 * Dialog button listener that, on Android Q and later, opens the internet connectivity settings
 * panel, and on older versions turns Wi-Fi on directly, then passes the click to the base
 * listener.
 */
package app.ui

import activities.BaseActivity2
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.wifi.WifiManager
import app.AppUtils
import app.sound.DeviceConstants

class InternetSettingsClickListener(val activity: BaseActivity2) :
    BaseClickListener() {

    override fun onClick(dialog: DialogInterface?, id: Int) {
        if (DeviceConstants.AT_LEAST_Q) {
            activity.startActivityWithFlags(
                Intent("android.settings.panel.action.INTERNET_CONNECTIVITY"), false
            )
        } else {
            // Failures from the Wi-Fi service are recorded, not thrown, so the base onClick still
            // runs.
            try {
                (activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
                    .isWifiEnabled = true
            } catch (e: Throwable) {
                AppUtils.recordException(e)
            }
        }

        super.onClick(dialog, id)
    }
}
