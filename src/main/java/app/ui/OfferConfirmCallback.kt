/*
 * Handles the reply to an offer confirmation request on a registration screen. A successful reply
 * with a positive code does one of two things. With code 2 it re-sends the login. Otherwise, if
 * the reply carries a message, it clears the stored offer confirmation, saves offerName under the
 * password preference and hands the reply to the activity. Every other outcome shows a toast, a
 * dialog or a connection error, then returns the activity to its phone page.
 */
package app.ui

import activities.RegisterActivity
import app.AppUtils
import app.sound.DialogBuilder
import app.sound.DialogBuilderPool
import app.model.AppConfig
import app.resources.StringIds
import app.search.CodecState
import app.search.NetInfo
import app.search.PrefsHelper
import app.ui4.ToastHelper

internal class OfferConfirmCallback(val activity7: RegisterActivity, val autoClose: Boolean, val offerId: Long, val offerName: String?) :
    ManagedCallback(activity7, AppConfig::class.java, true) {
    override fun handleResult(runnable: Any, state: CodecState) {
        val m: AppConfig? = runnable as AppConfig?
        run {
            if (state.success && m != null) {
                // A positive code other than 2 with an empty message falls through to the
                // invalid-password toast. For example, code 1 with no message shows the toast and
                // then the phone page.
                val r: Int = m!!.success
                val t: String? = m!!.message
                if (r > 0) {
                    val offerId: Long = offerId
                    // Code 2 (re-send) is checked before the message, so the login is sent again
                    // whatever the message holds.
                    when (m!!.success) {
                        2 -> {
                            AppUtils.alarmEnabled(activity7, state.key)
                            // offerName must be non-null on this path.
                            authorize(offerId, offerName!!)
                            return
                        }
                    }
                    if (t != null && t.length != 0) {
                        BaseTagActivity.confirmedOffer = ""
                        PrefsHelper.removePref(activity7, "offer_confirmed")
                        // Kept for the next launch, as LoginResultCallback keeps it: LoginActivity2 logs in with it.
                        PrefsHelper.putStringPref(activity7, "password", offerName)
                        activity7.handlePhoneCall(m!!, offerId, autoClose, t)
                        return
                    }
                }
                if (t == null || t.length == 0)
                    ToastHelper.showResource(activity7, StringIds.InvalidPassword, false)
                else {
                    val b: DialogBuilder = DialogBuilderPool.obtain(t as CharSequence)
                    b.iconResId = 1
                    b.flags = -1
                    activity7.enqueueDialog(b)
                }
            } else
                NetInfo.showConnectionError(activity, state)
            activity7.showPhonePage()
        }

    }

}
