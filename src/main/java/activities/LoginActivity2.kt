/*
 * Runs the driver login screen and the app-update flow that sits on top of it. onCreate first
 * sends the user to other screens, either when required splits are missing or when bits of
 * App.orderCount are set; onPostCreate then binds the form views and restores phone and password
 * from preferences or saved state. onEnterAnimationComplete may start a login on its own.
 * attemptLogin checks the form, stores phoneNumber and password and sets loginPending, and
 * applyLoginResponse or shouldRetryConnect later consumes that flag. The UpdateDownloadCallback
 * methods and handleUpdateAction drive the update dialogs, which are marked by flag 0x40000000
 * and, for the store-choice list, by a view tag equal to this activity.
 */
package activities

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Debug
import android.os.Parcelable
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.XAlertDialog
import app.maps.ResourceUtils
import app.App
import app.AppUtils
import appinfo.VersionInfo
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory
import com.google.android.play.core.missingsplits.PlayCoreMissingSplitsActivity
import com.markupartist.android.widget.ActionBar
import app.sound.DeviceConstants
import app.sound.DialogBuilder
import app.sound.DialogBuilderPool
import app.download2.DownloadHelper
import helpers.Counters
import app.ui4.MainThread
import app.ui4.PhoneNumberWatcher
import helpers.PhonePrefixHelper
import app.ui4.TextFormat
import app.ui4.TypefaceHelper
import lesson.ui.SlideSetup
import app.model.DriverProfile
import app.search.CodecState
import app.search.NetInfo
import app.search.PrefsHelper
import app.resources.LayoutIds
import app.resources.StringIds
import app.resources.ResourceIds
import app.ui.ActionClickListener
import app.ui.ActivityDialogListener
import app.ui.ButtonEnablingTextWatcher
import app.ui.CancelListener
import app.ui.ClearEntryListener
import app.ui.DialogActionListener5
import app.ui.KeyboardDismissListener
import app.ui.DialogClickListener2
import app.ui.EditTextFocusTask
import app.ui.FocusSelectRunnable
import app.ui.DeferredClickAction
import app.ui.KeyboardLayoutListener
import app.ui.LoginDialogClickListener
import app.ui.LoginDialogListener
import app.ui.LoginResultCallback
import app.ui.MessengerActivity
import app.ui.ViewActionRunnable
import app.ui.ParcelExtras
import app.ui.UpdateDownloadCallback
import app.ui.ResponseHandler
import ui.StringBuilders
import app.ui.UpdateServiceStarter
import app.ui.ViewListener
import app.ui.scratchBuilder
import app.ui.setVisibilityIfChanged
import app.update.DownloadEvent
import util.XScrollView2

/**
 * View references are held only between onPostCreate and onDestroy, and every method reaches them
 * through nullable fields. Calls made before the layout is bound, or after destruction, therefore
 * skip the view work instead of failing.
 */
class LoginActivity2 : MessengerActivity(), UpdateDownloadCallback, View.OnClickListener {
    private var container: ViewGroup? = null
    @JvmField var loginPane: View? = null
    private var blacklistedView: TextView? = null
    private var contentView: View? = null
    private var registerButton: Button? = null
    private var phonePrefixView: TextView? = null
    private var loginButton: Button? = null
    private var managerButton: Button? = null
    private var managerUnreadGroup: ViewGroup? = null
    @JvmField var toLoginGroup: ViewGroup? = null
    private var passwordHintView: TextView? = null
    private var managerUnreadCountView: TextView? = null
    /**
     * attemptLogin sets this just before sendLoginRequest, and it is cleared by whichever of
     * applyLoginResponse or shouldRetryConnect sees it first. The outcome of one request is
     * therefore handled only once.
     */
    private var loginPending = false
    /**
     * Profile taken from the "mine" intent extra in onPostCreate. applyLoginResponse replaces it
     * only when one is already held, and onBackPressed uses it to decide whether leaving needs a
     * confirmation.
     */
    private var message: DriverProfile? = null
    private var updateChecker: UpdateServiceStarter? = null
    /**
     * Set when a store page or the installer is opened. onLeaveScreen consumes it once and then
     * calls AppUtils.pauseUpdates.
     */
    private var marketLaunched = false
    /**
     * Tells onLeaveScreen whether the launch was an install (true) or a store page (false).
     * tryOpenStore sets it to false; the install paths set it to true.
     */
    private var marketInstallRequested = false
    /**
     * True from the first onProgress until a finishing callback clears it: success, error, cancel,
     * failure or insufficient space. While it is true, onEnterScreen shows a downloading notice
     * instead of the install dialog.
     */
    private var downloadInProgress = false
    /**
     * Set when installation has to wait for the unknown-sources permission. onEnterScreen reopens
     * the install dialog once, unless a full update check runs first.
     */
    private var installPending = false
    /**
     * Set in onPostCreate when saved credentials exist, so that the login starts in
     * onEnterAnimationComplete, after the entry animation.
     */
    private var autoLoginPending = false
    /**
     * Full number with the leading 7, for example 79123456789; 0 means no number. When it is set
     * together with password and the app id is valid, attemptLogin skips reading the form.
     */
    @JvmField var phoneNumber = 0L
    @JvmField var password: String? = null
    @JvmField var phoneInput: EditText? = null
    @JvmField var passwordInput: EditText? = null
    private var remindPasswordGroup: ViewGroup? = null
    @JvmField var forgotPasswordView: TextView? = null
    @JvmField var restoreView: TextView? = null

    /**
     * Does nothing unless a login started here is pending. In that case it authorizes through
     * LoginResultCallback with the stored phone and password, but only if all of these hold: the
     * screen is not paused, both credentials are present, the account is not blacklisted, and,
     * when DeviceConstants.checkPendingInstalls is set, updateDownloadCompletedIfActive returns 0
     * or less. Otherwise the form is unlocked so the user can try again.
     */
    override fun applyLoginResponse(profile: DriverProfile?, data: Any?) {
        // The profile is refreshed only when one was already held; a null field stays null after
        // the response.
        if (message != null) {
            message = profile
        }
        super.applyLoginResponse(profile, data)
        if (loginPending) {
            loginPending = false
            val ph = phoneNumber
            val pw = password
            if (!paused && ph != 0L && pw != null && !pw.isEmpty() &&
                (!DeviceConstants.checkPendingInstalls || AppUtils.updateDownloadCompletedIfActive(
                    this, App.allFormPendingUpdateId,
                    ActivityState.cameraRequested, DeviceConstants.updatesWereInstalled
                ) <= 0) && !blacklisted
            ) {
                setFormEnabled(false)
                val cl = LoginResultCallback(this, ph, pw)
                cl.authorize(ph, pw)
            } else {
                setFormEnabled(true)
            }
        }
    }

    /**
     * When a login is pending, a connection failure is shown to the user and stops retries by
     * returning false. The stored credentials are dropped, so attemptLogin cannot take its direct
     * path with them afterwards. Without a pending login the superclass decides.
     */
    override fun shouldRetryConnect(formViews: CodecState): Boolean {
        if (loginPending) {
            loginPending = false
            setFormEnabled(true)
            phoneNumber = 0L
            password = null
            showConnectionError(formViews)
            return false
        }
        return super.shouldRetryConnect(formViews)
    }

    /**
     * Reverses tryOpenScreen: the blacklisted message is hidden and the login content is shown
     * again.
     */
    override fun onNoSession() {
        val bv = blacklistedView
        if (bv != null) {
            setVisibilityIfChanged(View.GONE, bv)
        }
        val cv = contentView
        if (cv != null) {
            setVisibilityIfChanged(View.VISIBLE, cv)
        }
    }

    /**
     * Ends the download state and dismisses a dialog that has a deadline. Nothing more is shown
     * while the store-choice dialog is up. If an update dialog with flag 0x40000000 is already
     * queued, scheduleUpdate is called instead, so no second one is stacked.
     */
    override fun onInsufficientSpace() {
        downloadInProgress = false
        if (dialogDeadlineMillis != 0L) dismissDialog()
        // The view reached through d.a.e carries this activity as its tag only for the
        // store-choice dialog built in handleUpdateAction.
        val d = currentDialog as? XAlertDialog
        val v = d?.a?.e
        if (v == null || v.tag != this) {
            if (hasDialogWithFlags(0x40000000)) scheduleUpdate() else {
                val r = resources
                val dlg = DialogBuilderPool.obtain(r.getString(StringIds.UpdateInsufficientSpaceDialog))
                dlg.positiveText = r.getString(StringIds.Understood)
                dlg.flags = 0x40000000
                dlg.iconResId = -1
                showDialog(dlg)
            }
        }
    }

    /**
     * Returns the screen to its first state: the to-login button shows, the login pane is hidden
     * and both inputs are emptied. The forgot-password and restore labels get their default texts
     * back only when they carry a tag, which is then cleared. setText is skipped on fields that
     * are already empty, so their text watchers are not triggered.
     */
    fun resetForm() {
        toLoginGroup?.let { setVisibilityIfChanged(View.VISIBLE, it) }
        loginPane?.let { setVisibilityIfChanged(View.GONE, it) }
        phoneInput?.takeIf { it.length() > 0 }?.setText("")
        passwordInput?.takeIf { it.length() > 0 }?.setText("")
        forgotPasswordView?.takeIf { it.tag != null }?.let {
            it.setText(StringIds.ForgotPasswordQst)
            it.tag = null
        }
        restoreView?.takeIf { it.tag != null }?.let {
            it.setText(StringIds.Restore)
            it.tag = null
        }
    }

    /**
     * Locks or unlocks the form while a login or a recovery runs. Each input changes only when its
     * state differs, and on unlocking the caret moves to the end of its text. The login button
     * also needs both inputs non-empty: unlocking with an empty password leaves it disabled. The
     * password hint is hidden while the form is locked.
     */
    fun setFormEnabled(enabled: Boolean) {
        phonePrefixView?.isEnabled = enabled
        val pi = phoneInput
        if (pi != null && pi.isEnabled == enabled.not()) {
            pi.isEnabled = enabled
            if (enabled) pi.setSelection(pi.length())
        }
        val password = passwordInput
        if (password != null && password.isEnabled == enabled.not()) {
            password.isEnabled = enabled
            if (enabled) password.setSelection(password.length())
        }
        loginButton?.isEnabled = enabled &&
            (pi == null || pi.length() > 0) &&
            (password == null || password.length() > 0)
        registerButton?.isEnabled = enabled
        passwordHintView?.let { setVisibilityIfChanged(if (enabled) View.VISIBLE else View.GONE, it) }
        remindPasswordGroup?.isEnabled = enabled
        managerButton?.isEnabled = enabled
        managerUnreadGroup?.isEnabled = enabled
    }

    /**
     * Takes one of two paths. If credentials are already stored and NetInfo.isValidAppId holds,
     * the session is marked authorized and the user goes to the lessons screen or MainActivity;
     * App.loggedPhone is rolled back if no screen could start. Otherwise the form is read, the
     * input is checked, the form is locked and a login request is sent with loginPending set.
     */
    fun attemptLogin(switchIntent: Intent?) {
        val phone = phoneNumber
        if (phone != 0L && password != null && NetInfo.isValidAppId(this)) {
            val prevPhone = App.loggedPhone
            App.loggedPhone = phone
            // Forwarding applies only to intents that carry a launch, reply or upload_photos extra
            // and were not relaunched from the recent-tasks list. Such intents skip the lessons
            // check and hand their extras to MainActivity.
            val pareSwitch = switchIntent != null &&
                (switchIntent.hasExtra("launch") || switchIntent.hasExtra("reply") || switchIntent.getBooleanExtra(
                        "upload_photos", false
                    )) &&
                (switchIntent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0
            App.authorized = true
            // onCreate and onNewIntent route by the bits of App.orderCount. Clearing it here means
            // later launches no longer redirect to help, messages, registration or lessons.
            App.orderCount = 0
            // Lessons are checked only for the app's own package. The first slide whose bit is
            // clear in App.lessons opens LoginLessonsActivity: slide index 3 with mask 0b0101
            // gives 8 and 5 = 0, so the lessons open. If that start fails, the loop stops and
            // MainActivity is tried instead.
            if (!pareSwitch && "com.example.driver" == packageName) {
                val mask = App.lessons
                val slides = SlideSetup.loginLessons.value
                for (slide in slides) {
                    if (((1L shl slide.index) and mask) == 0L) {
                        val intent = Intent(this, LoginLessonsActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        if (startActivityWithFlags(intent, true)) {
                            ResourceUtils.setTransitionAnimation(this, true)
                            finish()
                            ResourceUtils.setTransitionAnimation(this, false)
                            return
                        }
                        break
                    }
                }
            }
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            if (pareSwitch) {
                // The extras move to MainActivity and this activity's intent is emptied. A later
                // read of the intent here then finds no launch, reply or upload extras.
                intent.putExtras(switchIntent!!)
                switchIntent.replaceExtras(Bundle.EMPTY)
                this.intent = switchIntent
            }
            if (startActivityWithFlags(intent, false)) {
                ResourceUtils.setTransitionAnimation(this, true)
                finishAndRemoveTask()
                ResourceUtils.setTransitionAnimation(this, false)
                return
            }
            // No screen could start, so the previous logged phone is restored and the code falls
            // through to the form path.
            App.loggedPhone = prevPhone
        }
        updateChecker?.bindToService()
        val phoneInput = phoneInput
        val passwordInput = passwordInput
        // Without bound inputs the form cannot be read; onFormUnavailable handles that case.
        if (phoneInput == null || passwordInput == null) {
            onFormUnavailable()
            return
        }
        val matcher = app.ui.matcher
        val phoneText = phoneInput.text
        matcher.reset(phoneText)
        // The shared matcher's matches are removed only when find() reports one; otherwise the raw
        // text is used. Fewer than 10 remaining characters is rejected, with InputPhoneMsg0 for
        // empty input and InputPhoneMsg for anything else.
        val phoneDigits = if (matcher.find()) matcher.replaceAll("") else phoneText.toString()
        val phoneDigLen = phoneDigits.length
        if (phoneDigLen < 10) {
            phoneInput.requestFocus()
            phoneInput.setSelection(phoneInput.length())
            showMessage(if (phoneDigLen <= 0) StringIds.InputPhoneMsg0 else StringIds.InputPhoneMsg)
            return
        }
        // scratchBuilder is shared, so it is cleared before use. Ten digits 9123456789 become
        // "79123456789" and then 79123456789L. Text that still holds non-digits fails toLong and
        // is reported the same way as a short number.
        val phoneBuilder = scratchBuilder
        phoneBuilder.setLength(0)
        phoneBuilder.append('7').append(phoneDigits)
        val ph = try {
            phoneBuilder.toString().toLong()
        } catch (t: Throwable) {
            phoneInput.requestFocus()
            phoneInput.setSelection(phoneInput.length())
            showMessage(StringIds.InputPhoneMsg)
            return
        }
        // A password that is empty after TextFormat.removeMatches is rejected. A field that held
        // only removable characters is cleared, so it shows its hint again.
        val inputPassword = TextFormat.removeMatches(passwordInput.text)
        if (inputPassword.isEmpty()) {
            passwordInput.requestFocus()
            if (passwordInput.length() > 0) passwordInput.setText("")
            showMessage(StringIds.InputPasswordMsg)
            return
        }
        setFormEnabled(false)
        // The credentials are stored before sending, so that applyLoginResponse can authorize with
        // them when the response arrives.
        phoneNumber = ph
        password = inputPassword
        AppUtils.clearStoredPath(this)
        loginPending = true
        sendLoginRequest()
    }

    /** Runs before a password recovery sent from the remind-password dialog: the dialog goes. */
    fun prepareRecovery() {
        dismissDialog()
    }

    /**
     * Shows the server's message, or a default text when that is null or empty. The dialog has a
     * register action (ActionClickListener with code 6) and a back button.
     */
    fun showInvalidPhoneDialog(message: String?) {
        val r = resources
        val msg = if (message == null || message.isEmpty()) {
            r.getString(StringIds.InvalidPhoneMsg)
        } else message
        val dlg = DialogBuilderPool.obtain(msg)
        dlg.positiveText = r.getString(StringIds.Register)
        dlg.negativeText = r.getString(StringIds.Back)
        dlg.positiveListener = ActionClickListener(this, 6)
        dlg.iconResId = -2
        showDialog(dlg)
    }

    /**
     * Opens registration in a cleared task and passes on the blacklisted state. This task is
     * removed only if the start succeeded.
     */
    fun openRegister() {
        val intent = Intent(this, RegisterActivity::class.java)
        if (blacklisted) intent.putExtra("blacklisted", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        if (startActivityWithFlags(intent, true)) finishAndRemoveTask()
    }

    /**
     * Builds the password-recovery dialog with its own phone field, prefilled from the main form,
     * and a second field for digits. messageId 0 leaves the message line hidden; recoverPassword
     * reopens the dialog with an error id when a check fails. Focus goes to the digits field when
     * the copied phone text is at least 13 characters long, otherwise to the phone field, and a
     * FocusSelectRunnable is posted after 333 ms. A BadTokenException, which Android raises when
     * the window can no longer show dialogs, is ignored.
     */
    fun showRemindPasswordDialog(messageId: Int) {
        val phonePrefix: CharSequence
        val pi = phoneInput
        if (pi == null) phonePrefix = "" else {
            phonePrefix = pi.text
            pi.requestFocus()
        }
        // Any dialog on screen is dismissed first, so the recovery dialog takes its place.
        dismissDialog()
        try {
            val builder = createDialogBuilder(0)
            val params = builder.b
            val layoutInflater = LayoutInflater.from(params.a)
            val layout = layoutInflater.inflate(LayoutIds.dialog_remind_password, null, false)
            if (messageId != 0) layout.findViewById<TextView>(ResourceIds.Message).apply {
                setText(messageId)
                visibility = View.VISIBLE
            }
            val phoneInput: EditText = layout.findViewById(ResourceIds.Phone)
            val passwordInput: EditText = layout.findViewById(ResourceIds.Digits)
            phoneInput.addTextChangedListener(PhoneNumberWatcher(phoneInput))
            phoneInput.setText(phonePrefix)
            val l = phoneInput.length()
            phoneInput.setSelection(l)
            val listener = EditTextFocusTask(this, phoneInput, passwordInput)
            passwordInput.setOnEditorActionListener(listener)
            passwordInput.setOnKeyListener(listener)
            PhonePrefixHelper.attach(layout.findViewById(ResourceIds.PhonePrefix), phoneInput)
            builder.h(StringIds.RemindPassword)
            params.q = layout
            builder.f(StringIds.OK, DialogActionListener5(this, phoneInput, passwordInput, 9))
            val cl = KeyboardDismissListener(this, phoneInput)
            builder.d(StringIds.Cancel, cl)
            params.m = cl
            params.l = true
            val dialog = builder.i()
            if (l >= 10 + 3) {
                passwordInput.requestFocus()
                showSoftInput(passwordInput)
                MainThread.runOnMainDelayed(FocusSelectRunnable(1, passwordInput), 333L)
            } else {
                phoneInput.requestFocus()
                showSoftInput(phoneInput)
                MainThread.runOnMainDelayed(FocusSelectRunnable(2, phoneInput), 333L)
            }
            // Stored as currentDialog, which the update callbacks inspect before they show their
            // own dialogs.
            currentDialog = dialog
            dialog.setCanceledOnTouchOutside(false)
            DownloadHelper.clearWindowBlur(dialog)
        } catch (e: WindowManager.BadTokenException) {
            // ignore
        } catch (t: Throwable) {
            // Any other failure while building the dialog is logged and reported as a retry
            // message.
            AppUtils.logError(t)
            showMessage(StringIds.ErrorTryAgain)
        }
    }

    /**
     * Checks the recovery dialog's input and sends a recover_pass request through ResponseHandler.
     * For a blacklisted account only scheduleUpdate runs. A phone with fewer than 10 digits
     * reopens the dialog with a phone message. Fewer than 3 characters in the digits field reopens
     * it with InputCarNumberDigitsMsg, so "12" is rejected. The form is locked before the request
     * is queued.
     */
    fun recoverPassword(phoneInput: EditText, passwordInput: EditText) {
        hideSoftInput(phoneInput)
        hideSoftInput(passwordInput)
        if (blacklisted) {
            scheduleUpdate()
            return
        }
        var phoneDigits: CharSequence = phoneInput.text
        val matcher = app.ui.matcher
        matcher.reset(phoneDigits)
        if (matcher.find()) phoneDigits = matcher.replaceAll("")

        val s = phoneDigits.length
        if (s < 10) {
            showRemindPasswordDialog(if (s <= 0) StringIds.InputPhoneMsg0 else StringIds.InputPhoneMsg)
            return
        }
        // The phone is copied into the main form before the digits check, because a reopened
        // dialog takes its prefill from the main phone field.
        this.phoneInput?.setText(phoneInput.text)
        val digits = TextFormat.removeMatches(passwordInput.text)
        if (digits.length < 3) {
            showRemindPasswordDialog(StringIds.InputCarNumberDigitsMsg)
            return
        }
        setFormEnabled(false)
        val builder = scratchBuilder
        builder.setLength(0)
        builder.append('7').append(phoneDigits)
        val request = ResponseHandler(this)
        // The query names the phone with its leading 7 and the URI-encoded digits.
        // NetInfo.paramsBuilder and scratchBuilder are shared builders.
        val phone = builder.toString()
        val query = NetInfo.paramsBuilder
        StringBuilders.appendFrom(query, 0, "phone=", phone, "&digits=")
        request.enqueue(0, "recover_pass", query.append(Uri.encode(digits)).toString())
    }

    /**
     * Dispatches update actions by code: 1 opens a store, where source 2 and 3 pick the other two
     * store packages and any other source the default market; 2 installs, or first asks for the
     * unknown-sources permission; 3 and 7 download from the server; 4 reports insufficient space;
     * 5 installs directly; 6 lets the user choose a source. Without an update checker nothing
     * happens.
     */
    fun handleUpdateAction(actionCode: Int, source: Int) {
        val updateChecker = updateChecker ?: return
        val task: DownloadEvent? = updateChecker.updateTask
        when (actionCode) {
            1 -> {
                if (source == 2) {
                    if (tryOpenStore(updateChecker, "appmarket://details?id=", "com.huawei.appmarket")) return
                } else if (source == 3) {
                    if (tryOpenStore(updateChecker, "mimarket://details?id=", "com.xiaomi.mipicks")) return
                } else if (tryOpenStore(updateChecker, "market://details?id=", "com.android.vending")) {
                    return
                }
                // Reached only when tryOpenStore returned false. Source 1 is then treated as a
                // cancelled update, and every other source reschedules the update.
                if (source == 1) onCancel(task) else scheduleUpdate()
            }
            2 -> {
                // A failing canRequestPackageInstalls is logged and treated as allowed, so
                // installation is still attempted.
                val unknownSourcesEnabled = try {
                    packageManager.canRequestPackageInstalls()
                } catch (t: Throwable) {
                    AppUtils.logError(t)
                    true
                }
                if (unknownSourcesEnabled) {
                    // Marked as an install launch, so that onLeaveScreen pauses updates with the
                    // install flag set.
                    marketLaunched = true
                    marketInstallRequested = true
                    updateChecker.install()
                } else {
                    // installPending makes onEnterScreen show the install dialog again when the
                    // screen is entered next.
                    installPending = true
                    val r = resources
                    val dlg = DialogBuilderPool.obtain(r.getString(StringIds.UpdateUnknownSourcesMsg))
                    dlg.titleText = r.getString(StringIds.NewAppVersion)
                    dlg.positiveText = r.getString(StringIds.Install)
                    dlg.negativeText = r.getString(StringIds.Cancel)
                    dlg.positiveListener = LoginDialogClickListener(this, 5, 0)
                    dlg.flags = 0x40000000
                    showDialog(dlg)
                }
            }
            3, 7 -> {
                updateChecker.downloadFromServer()
            }
            4 -> showMessage(StringIds.UpdateInsufficientSpaceDialog)
            5 -> {
                marketLaunched = true
                marketInstallRequested = true
                updateChecker.install()
            }
            6 -> {
                /**
                 * Show the App Store (App Market) selection dialog.<br/>
                 * For multiple store choices
                 */
                dismissDialog()
                // A store counts as available only when its package has a launch intent, and
                // lookup errors count as unavailable. The second and third stores are also gated
                // by App flags.
                var enableGooglePlay = false
                try {
                    enableGooglePlay = packageManager.getLaunchIntentForPackage("com.android.vending") != null
                } catch (t: Throwable) {
                    AppUtils.logError(t)
                }
                val enableHuaweiAppGallery = if (App.huaweiStoreEnabled) {
                    try {
                        packageManager.getLaunchIntentForPackage("com.huawei.appmarket") != null
                    } catch (t: Throwable) {
                        AppUtils.logError(t)
                        false
                    }
                } else false
                val enableXiaomiGetApps = if (App.xiaomiStoreEnabled) {
                    try {
                        packageManager.getLaunchIntentForPackage("com.xiaomi.mipicks") != null
                    } catch (t: Throwable) {
                        AppUtils.logError(t)
                        false
                    }
                } else false
                val stringIds = ActivityState.buildStoreSourceIds(
                    enableGooglePlay, enableHuaweiAppGallery,
                    enableXiaomiGetApps
                )
                // With exactly one source, its action runs at once: the default store is action 1
                // with source 0, the other stores use sources 2 and 3, and the server entry is
                // action 7. More sources show a list dialog whose view is tagged with this
                // activity. An empty list shows nothing.
                val count = stringIds.size
                if (count == 1) {
                    val sourceId = stringIds[0]
                    if (sourceId == StringIds.ViaGooglePlayStore) {
                        handleUpdateAction(1, 0)
                    } else if (sourceId == StringIds.ViaHuaweiAppGallery) {
                        handleUpdateAction(1, 2)
                    } else if (sourceId == StringIds.ViaGetApps) {
                        handleUpdateAction(1, 3)
                    } else if (sourceId == StringIds.FromOurServer) {
                        handleUpdateAction(7, 0)
                    }
                } else if (count > 1) {
                    val dialogBuilder = createDialogBuilder(4)
                    dialogBuilder.h(StringIds.DownloadAppUpdate)
                    @Suppress("UNCHECKED_CAST")
                    dialogBuilder.b(getStrings(stringIds) as Array<CharSequence>, DialogClickListener2(this, stringIds, 7))
                    val cl = CancelListener(this)
                    val params = dialogBuilder.b
                    params.m = cl
                    params.l = true
                    val dialog = dialogBuilder.i()
                    val v = dialog.a.e
                    v?.tag = this
                    dialog.setCanceledOnTouchOutside(false)
                    currentDialog = dialog
                    DownloadHelper.setupListView(dialog, true)
                }
            }
        }
    }

    /**
     * Follows the same rules as onInsufficientSpace, but the dialog offers to repeat the update
     * and to cancel.
     */
    override fun onUpdateFailed() {
        downloadInProgress = false
        if (dialogDeadlineMillis != 0L) dismissDialog()
        val d = currentDialog as? XAlertDialog
        val v = d?.a?.e
        if (v == null || v.tag != this) {
            if (hasDialogWithFlags(0x40000000)) scheduleUpdate() else {
                val r = resources
                val dlg = DialogBuilderPool.obtain(r.getString(StringIds.AppUpdateFailed))
                dlg.positiveText = r.getString(StringIds.DoRepeat)
                dlg.neutralText = r.getString(StringIds.Cancel)
                dlg.positiveListener = LoginDialogClickListener(this, 3, 0)
                dlg.flags = 0x40000000
                showDialog(dlg)
            }
        }
    }

    /**
     * Asks the user to install a downloaded update. The dialog carries flag 0x40000000 like the
     * other update dialogs, so later update callbacks do not stack another one on top of it.
     */
    fun showInstallReadyDialog() {
        val r = resources
        val dlg = DialogBuilderPool.obtain(r.getString(StringIds.AppUpdateIsReady))
        dlg.positiveText = r.getString(StringIds.Install)
        dlg.neutralText = r.getString(StringIds.Cancel)
        dlg.positiveListener = LoginDialogClickListener(this, 2, 0)
        dlg.flags = 0x40000000
        showDialog(dlg)
    }

    /**
     * Opens the app's details page in the given store package by appending the package name to the
     * link scheme. Returns true when the page opened, and also when the store app is absent; in
     * that case a server download starts and scheduleUpdate runs. Only other errors return false,
     * after a retry message is shown. marketLaunched is reset whenever no store page opened.
     */
    fun tryOpenStore(task: UpdateServiceStarter, link: String, packageName: String): Boolean {
        try {
            marketLaunched = true
            marketInstallRequested = false
            val sp = scratchBuilder
            sp.setLength(0)
            sp.append(link).append("com.example.driver")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(sp.toString()))
            intent.setPackage(packageName)
            startActivity(intent)
            return true
        } catch (ex: ActivityNotFoundException) {
            marketLaunched = false
            task.downloadFromServer()
            scheduleUpdate()
            return true
        } catch (t2: Throwable) {
            marketLaunched = false
            AppUtils.logError(t2)
            showMessage(StringIds.ErrorTryAgain)
            return false
        }
    }

    /**
     * Left empty; this screen sets up no action bar.
     */
    override fun setupActionBar(actionBar: ActionBar?) {}

    /**
     * Replaces the login content with a blacklisted message, and every path returns false. An
     * existing message view is simply shown again; otherwise one is inflated and inserted at index
     * 1 of the container. If there is no container or inflation fails, showNoLoginDialog is used
     * instead.
     */
    override fun tryOpenScreen(): Boolean {
        clearScreenState()
        contentView?.let { setVisibilityIfChanged(View.GONE, it) }
        blacklistedView?.let {
            setVisibilityIfChanged(View.VISIBLE, it)
            return false
        }
        val group = container
        if (group != null) {
            try {
                val view = layoutInflater.inflate(LayoutIds.login_blacklisted, group, false) as TextView
                val r = resources
                view.setText(r.getString(StringIds.NoLoginMsgToken, r.getString(StringIds.CompanyName)))
                TypefaceHelper.scaleRegular(1.0f, view)
                group.addView(view, 1)
                blacklistedView = view
                return false
            } catch (e: Throwable) {
                AppUtils.logError(e)
            }
        }
        showNoLoginDialog(false)
        return false
    }

    /**
     * An error still ends in the install-ready dialog, unless the store-choice dialog is up or an
     * update dialog is already queued.
     */
    override fun onError(event: DownloadEvent?) {
        downloadInProgress = false
        if (dialogDeadlineMillis != 0L) {
            dismissDialog()
        }
        val d = currentDialog as? XAlertDialog
        val v = d?.a?.e
        if ((v == null || v.tag != this) && !hasDialogWithFlags(0x40000000)) {
            showInstallReadyDialog()
        }
    }

    /**
     * After a successful update, removes the store-choice dialog and every queued dialog with flag
     * 0x40000000. The update is confirmed only if the event's version equals
     * App.expectedUpdateVersion; every other case calls scheduleUpdate. Once a version has been
     * compared, the expected version and its update_success preference are cleared, so the
     * confirmation appears only once.
     */
    override fun onSuccess(event: DownloadEvent?) {
        downloadInProgress = false
        if (dialogDeadlineMillis != 0L) dismissDialog()
        val d = currentDialog as? XAlertDialog
        if (d != null) {
            val v = d.a.e
            if (v != null && v.tag == this) dismissDialog()
        }
        val nonStickyDialogs = dialogQueue
        // Walks the queue from its end. i is decremented on read, so removeAt(i + 1) removes the
        // entry just read. A negative i means the removed entry was the head of the queue, and
        // dismissDialog is called. With size 3 and flags on entries 2 and 0, both are removed and
        // the dialog is then dismissed.
        var i = nonStickyDialogs.size - 1
        while (i >= 0) {
            val dialog = nonStickyDialogs[i--] as DialogBuilder
            if ((dialog.flags and 0x40000000) != 0) {
                nonStickyDialogs.removeAt(i + 1)
                dialog.reset()
                if (i < 0) dismissDialog()
            }
        }
        val expectedVersion = App.expectedUpdateVersion
        if (event == null || expectedVersion == null || expectedVersion.isEmpty()) {
            scheduleUpdate()
            return
        }
        if (expectedVersion == event.versionName) {
            val r = resources
            val dlg = DialogBuilderPool.obtain(r.getString(StringIds.ManualUpdateSuccessfulMsg))
            dlg.positiveText = r.getString(StringIds.Continue)
            dlg.iconResId = -1
            showDialog(dlg)
        } else {
            scheduleUpdate()
        }
        if (App.expectedUpdateVersion != null) {
            App.expectedUpdateVersion = null
            PrefsHelper.removePrefSafe(this, "update_success")
        }
    }

    override fun onCancel(event: DownloadEvent?) {
        downloadInProgress = false
        if (dialogDeadlineMillis != 0L) dismissDialog()
        // A null event carries no version to offer, so the update is only rescheduled.
        if (event == null) {
            scheduleUpdate()
            return
        }
        val d = currentDialog
        val md = if (d is XAlertDialog) d.a.e else null

        val newVersion = event.versionName
        // No dialog is shown when the offered version equals VersionInfo.lastVersion (two nulls
        // count as equal). It is also skipped when the store-choice dialog is showing, or when a
        // dialog with flag 0x40000000 is already queued.
        if (newVersion == null && VersionInfo.lastVersion == null || newVersion != null && newVersion == VersionInfo.lastVersion) return
        if (md != null && md.tag == this) return
        if (hasDialogWithFlags(0x40000000)) return
        val r = resources
        val whatsNew = event.whatsNew
        // The what's-new text, when present, is appended under a heading after the availability
        // line. The neutral button gets a ClearEntryListener for the offered version.
        val message = if (whatsNew == null || whatsNew.isEmpty()) {
            r.getString(StringIds.UpdateIsAvailable)
        } else scratchBuilder.let { sp ->
            sp.setLength(0)
            sp.append(r.getString(StringIds.UpdateIsAvailable))
                .append("\n\n")
                .append(r.getString(StringIds.WhatsNewCln))
                .append("\n\n")
                .append(whatsNew)
                .toString()
        }
        val dlg = DialogBuilderPool.obtain(message)
        dlg.positiveText = r.getString(StringIds.DoUpdate)
        dlg.neutralText = r.getString(StringIds.Cancel)
        dlg.positiveListener = LoginDialogClickListener(this, 6, 1)
        dlg.neutralListener = ClearEntryListener(newVersion, 1)
        dlg.flags = 0x40000000
        showDialog(dlg)
    }

    /**
     * The manager views show only for tokens that start with '_'. For any other token both become
     * invisible and the shared ActivityState.managerCounters object is returned zeroed. When
     * unreadCount is above 0, the unread group replaces the button. The count text is rewritten
     * only when the Long kept in the view's tag differs: tag 3 with count 3 leaves the text alone.
     */
    override fun updateBadgeCounts(total: Long, unreadCount: Long): Counters {
        val managerButton = managerButton
        val managerUnreadGroup = managerUnreadGroup
        val tkn = AppUtils.resolveToken(this)
        val c = tkn.length
        val counters = ActivityState.managerCounters
        if (c == 0 || tkn[0] != '_') {
            counters.count = 0L
            counters.secondary = 0L
            managerButton?.apply { setVisibilityIfChanged(View.INVISIBLE, this) }
            managerUnreadGroup?.apply { setVisibilityIfChanged(View.INVISIBLE, this) }
            return counters
        }
        counters.count = unreadCount
        counters.secondary = 0L
        if (unreadCount > 0L) {
            managerButton?.apply { setVisibilityIfChanged(View.INVISIBLE, this) }
            managerUnreadGroup?.apply { setVisibilityIfChanged(View.VISIBLE, this) }
            managerUnreadCountView?.apply {
                (tag as? Long)?.takeIf { it == unreadCount } ?: run {
                    setText(unreadCount.toString())
                    this.tag = unreadCount
                }
            }
        } else {
            managerButton?.apply { setVisibilityIfChanged(View.VISIBLE, this) }
            managerUnreadGroup?.apply { setVisibilityIfChanged(View.INVISIBLE, this) }
        }
        return counters
    }

    /**
     * Dialogs and push registration are both limited to the case where NetInfo.isValidAppId is
     * false; dialogs also need the superclass rule to pass.
     */
    public override fun canShowDialog(): Boolean = super.canShowDialog() && !NetInfo.isValidAppId(this)
    override fun registerPush() {
        if (!NetInfo.isValidAppId(this)) super.registerPush()
    }

    /**
     * Leaves at once when there is no profile. It also leaves when surname, name, patronymic and
     * date of birth are all empty, experience is negative and cityId is 0. Any filled field, for
     * example only a name, shows a yes/no confirmation before closing.
     */
    override fun onBackPressed() {
        val msg = message
        if (msg == null) {
            stop()
            return
        }
        if (msg.surname.isNullOrEmpty()) {
            if (msg.name.isNullOrEmpty()) {
                if (msg.patronymic.isNullOrEmpty()) {
                    if (msg.dateOfBirth.isNullOrEmpty()) {
                        if (msg.experience < 0 && msg.cityId == 0) {
                            stop()
                            return
                        }
                    }
                }
            }
        }
        val r = resources
        val dialog = DialogBuilderPool.obtain(r.getString(StringIds.RegisterCloseAppQst))
        dialog.titleText = r.getString(StringIds.WarningExcl)
        dialog.positiveText = r.getString(StringIds.Yes)
        dialog.negativeText = r.getString(StringIds.No)
        dialog.positiveListener = ActivityDialogListener(this, 2)
        dialog.flags = 128
        dialog.iconResId = -2
        showDialog(dialog)
    }

    /**
     * Handles the register, to-login, login and remind-password views. The to-login question
     * offers yes, no and back, with LoginDialogListener instances on yes and back.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        val id = v.id
        if (id == ResourceIds.Register) openRegister()
        else if (id == ResourceIds.ToLogin) {
            val r = resources
            val dialog = DialogBuilderPool.obtain(r.getString(StringIds.ToLoginDialogQst))
            dialog.positiveText = r.getString(StringIds.Yes)
            dialog.negativeText = r.getString(StringIds.No)
            dialog.neutralText = r.getString(StringIds.Back)
            dialog.positiveListener = LoginDialogListener(this, 0)
            dialog.neutralListener = LoginDialogListener(this, 1)
            dialog.iconResId = -3
            showDialog(dialog)
        }
        else if (id == ResourceIds.Login) attemptLogin(null)
        else if (id == ResourceIds.RemindPassword) showRemindPasswordDialog(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val dsm = App.dataSaver
        // The night theme is saved before the superclass runs, when theme sync is on,
        // App.autoThemeMode is 2 and App.nightMode differs from the data-saver flag.
        if (DeviceConstants.nightThemeSupported && App.themeSyncEnabled && App.autoThemeMode == 2 && (App.nightMode xor dsm)) {
            AppUtils.saveNightTheme(this, dsm)
        }
        super.onCreate(savedInstanceState)

        // The split check result is cached in VersionInfo.splitInstallState: 1 means complete, 2
        // means missing, and 0 means not checked yet. A failing check leaves 0, so it is tried
        // again on the next create.
        var splitState = VersionInfo.splitInstallState
        if (splitState == 0) {
            try {
                splitState = if (MissingSplitsManagerFactory.create(this).isMissingRequiredSplits()) 2 else 1
                VersionInfo.splitInstallState = splitState
            } catch (t: Throwable) {
                AppUtils.logError(t)
            }
        }

        // With missing splits, the Play Core help activity is enabled and started in place of this
        // screen, and this activity finishes.
        if (splitState == 2) {
            try {
                packageManager.setComponentEnabledSetting(
                    ComponentName(
                        this,
                        PlayCoreMissingSplitsActivity::class.java
                    ), PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )
            } catch (t: Throwable) {
                AppUtils.logError(t)
            }
            val helpIntent = Intent(this, PlayCoreMissingSplitsActivity::class.java).addFlags(884998144)
            startActivityForResultClass(helpIntent)
            finish()
            return
        }
        AppUtils.initialize()
        // isFinishing is checked right after initialization, so a finish during it stops the rest
        // of the setup.
        if (isFinishing) return
        // In debug mode the login is skipped and MainActivity opens. It receives the launch, reply
        // or upload_photos extras when the intent has them.
        if (App.debugMode) {
            val intent = Intent(this, MainActivity::class.java)
            val switchIntent = this.intent
            val pareSwitch = switchIntent != null && (switchIntent.hasExtra("launch") || switchIntent.hasExtra("reply") || switchIntent.getBooleanExtra("upload_photos", false))
            if (pareSwitch) {
                intent.putExtras(switchIntent)
                switchIntent.replaceExtras(Bundle.EMPTY)
                this.intent = switchIntent
            }
            if (startActivityWithFlags(intent, pareSwitch)) finishAndRemoveTask()
            return
        } else {
            // App.orderCount is read as bit flags in this order: 0x10 help with id MANAGER, 8
            // messages, 2 car-input registration, 1 registration, 4 lessons. Only the first set
            // bit counts, so 0x12 goes to help. No bit applies when the intent carries launch,
            // reply or upload_photos extras; the login form is then set up.
            val flags = App.orderCount
            if ((flags and 0x10) != 0) {
                val switchIntent = intent
                val pareSwitch = switchIntent != null && (switchIntent.hasExtra("launch") || switchIntent.hasExtra("reply") || switchIntent.getBooleanExtra("upload_photos", false))
                if (!pareSwitch) {
                    val intent = Intent(this, LoginHelpActivity::class.java)
                    intent.putExtra("id", "MANAGER")
                    if (blacklisted) intent.putExtra("blacklisted", true)
                    if (startActivityWithFlags(intent, false)) finishAndRemoveTask()
                    return
                }
            } else if ((flags and 8) != 0) {
                val switchIntent = intent
                val pareSwitch = switchIntent != null && (switchIntent.hasExtra("launch") || switchIntent.hasExtra("reply") || switchIntent.getBooleanExtra("upload_photos", false))
                if (!pareSwitch) {
                    openLoginMessagesScreen(null)
                    return
                }
            } else if ((flags and 2) != 0) {
                val switchIntent = intent
                val pareSwitch = switchIntent != null && (switchIntent.hasExtra("launch") || switchIntent.hasExtra("reply") || switchIntent.getBooleanExtra("upload_photos", false))
                if (!pareSwitch) {
                    val intent = Intent(this, RegisterInputCarActivity::class.java)
                    if (blacklisted) intent.putExtra("blacklisted", true)
                    if (startActivityWithFlags(intent, false)) finishAndRemoveTask()
                    return
                }
            } else if ((flags and 1) != 0) {
                val switchIntent = intent
                val pareSwitch = switchIntent != null && (switchIntent.hasExtra("launch") || switchIntent.hasExtra("reply") || switchIntent.getBooleanExtra("upload_photos", false))
                if (!pareSwitch) {
                    val intent = Intent(this, RegisterActivity::class.java)
                    if (blacklisted) intent.putExtra("blacklisted", true)
                    if (startActivityWithFlags(intent, false)) finishAndRemoveTask()
                    return
                }
            } else if ((flags and 4) != 0) {
                val switchIntent = intent
                val pareSwitch = switchIntent != null && (switchIntent.hasExtra("launch") || switchIntent.hasExtra("reply") || switchIntent.getBooleanExtra("upload_photos", false))
                if (!pareSwitch) {
                    if (startActivityNewTask(LoginLessonsActivity::class.java)) finishAndRemoveTask()
                    return
                }
            }
        }
        // The login layout is not set up on emulators or while a debugger is attached
        val product = Build.PRODUCT
        // When any of these checks matches, or the network operator name is "Android",
        // setContentViewSafe is not called. onPostCreate and onEnterScreen act only when
        // contentViewSet is true.
        if (product != null && (product.startsWith("sdk", false) || product.endsWith("sdk") ||
                product.contains("_sdk_") || product.startsWith("vbox86", false))
        ) {
        } else if ("goldfish" == Build.HARDWARE) {
        } else if (Debug.isDebuggerConnected()) {
        } else {
            val tm = getSystemService(TELEPHONY_SERVICE) as? TelephonyManager
            if (tm != null && "Android" == tm.networkOperatorName) return
            setContentViewSafe(LayoutIds.login)
        }
    }

    /**
     * Drops every view reference and the profile. The update checker is cleared from its field
     * first and then disconnected.
     */
    override fun onDestroy() {
        super.onDestroy()
        container = null
        blacklistedView = null
        contentView = null
        registerButton = null
        phonePrefixView = null
        phoneInput = null
        passwordInput = null
        loginButton = null
        remindPasswordGroup = null
        forgotPasswordView = null
        restoreView = null
        managerButton = null
        managerUnreadGroup = null
        managerUnreadCountView = null
        toLoginGroup = null
        passwordHintView = null
        message = null
        updateChecker?.let {
            updateChecker = null
            it.disconnect()
        }
    }

    /**
     * Only a cache-only finish unlocks the form; other outcomes are left to the other login
     * callbacks.
     */
    override fun onLoginFinished(cacheOnly: Boolean) {
        if (cacheOnly) setFormEnabled(true)
    }

    /**
     * Runs update work only when the layout is set and the form is unlocked; a disabled phone
     * field means a login or a recovery is running. A full check runs at most once an hour
     * (3600000 ms on the elapsed-realtime clock), or at once when AppUtils.isSyncing is set.
     * Otherwise a running download shows a notice, and a pending install reopens the install
     * dialog.
     */
    override fun onEnterScreen() {
        super.onEnterScreen()
        if (contentViewSet && !isFinishing) {
            val updateChecker = updateChecker ?: return
            phoneInput?.takeIf { it.isEnabled.not() }?.let { return }
            updateChecker.bindToService()
            updateChecker.applyUpdateKey()
            val elapsedMillis = SystemClock.elapsedRealtime()
            if (AppUtils.isSyncing || elapsedMillis >= ActivityState.nextUpdateCheck) {
                AppUtils.isSyncing = false
                installPending = false
                updateChecker.checkForUpdate()
                ActivityState.nextUpdateCheck = elapsedMillis + 3600000L
            } else if (downloadInProgress) {
                installPending = false
                showNotice(StringIds.UpdateIsBeingDownloaded)
            } else if (installPending) {
                installPending = false
                showInstallReadyDialog()
            }
        }
    }

    /**
     * Binds the views of the login layout, wires the listeners and restores the input. A fresh
     * start reads phone and password from preferences, while a recreation reads the keys written
     * by onSaveInstanceState. The update checker is created last, so onEnterScreen and
     * handleUpdateAction do nothing before this setup.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (contentViewSet && !isFinishing) {
            val scrollView = findViewById<XScrollView2>(ResourceIds.Scroll)
            scrollView.setIndicators(findViewById(ResourceIds.TopShadow), findViewById(ResourceIds.BottomShadow))
            val container = scrollView.findViewById<ViewGroup>(ResourceIds.Container)
            val headerView = container.findViewById<TextView>(ResourceIds.Header)
            val contentView = container.findViewById<View>(ResourceIds.Content)
            val registerButton = contentView.findViewById<Button>(ResourceIds.Register)
            val toLoginGroup = contentView.findViewById<ViewGroup>(ResourceIds.ToLogin)
            val loginPane = contentView.findViewById<View>(ResourceIds.LoginPane)
            val phonePrefixView = loginPane.findViewById<TextView>(ResourceIds.PhonePrefix)
            val phoneInputView = loginPane.findViewById<EditText>(ResourceIds.Phone)
            val passwordInputView = loginPane.findViewById<EditText>(ResourceIds.Password)
            val passwordHintView = loginPane.findViewById<TextView>(ResourceIds.PasswordHint)
            val loginButton = loginPane.findViewById<Button>(ResourceIds.Login)
            val remindPasswordGroup = contentView.findViewById<ViewGroup>(ResourceIds.RemindPassword)
            // The remind-password group holds the forgot-password label at child 0 and the restore
            // label at child 1. The unread group holds a label at 0 and the count at 1. The casts
            // depend on this child order in the layout.
            val forgotPasswordView =
                remindPasswordGroup.getChildAt(0) as TextView
            val restoreView =
                remindPasswordGroup.getChildAt(1) as TextView
            val managerButton = container.findViewById<Button>(ResourceIds.Manager)
            val managerUnreadGroup = container.findViewById<ViewGroup>(ResourceIds.ManagerUnread)
            val managerUnreadCountView =
                managerUnreadGroup.getChildAt(1) as TextView
            this.container = container
            this.contentView = contentView
            this.registerButton = registerButton
            this.loginPane = loginPane
            this.phonePrefixView = phonePrefixView
            phoneInput = phoneInputView
            this.passwordInput = passwordInputView
            this.passwordHintView = passwordHintView
            this.loginButton = loginButton
            this.remindPasswordGroup = remindPasswordGroup
            this.forgotPasswordView = forgotPasswordView
            this.restoreView = restoreView
            this.managerButton = managerButton
            this.managerUnreadGroup = managerUnreadGroup
            this.managerUnreadCountView = managerUnreadCountView
            this.toLoginGroup = toLoginGroup
            TypefaceHelper.scaleRegular(
                1.0f, toLoginGroup.getChildAt(0) as TextView, phonePrefixView,
                phoneInputView, passwordInputView,
                scrollView.findViewById(ResourceIds.Label),
                passwordHintView, forgotPasswordView
            )
            TypefaceHelper.scaleTitle(
                1.0f, headerView, registerButton,
                toLoginGroup.getChildAt(1) as TextView, loginButton, restoreView, managerButton,
                managerUnreadGroup.getChildAt(0) as TextView
            )
            TypefaceHelper.scaleMain(1.0f, managerUnreadCountView)
            PhonePrefixHelper.attach(phonePrefixView, phoneInputView)
            registerButton.setOnClickListener(this)
            toLoginGroup.setOnClickListener(this)
            phoneInputView.addTextChangedListener(PhoneNumberWatcher(phoneInputView))
            loginButton.setOnClickListener(this)
            remindPasswordGroup.setOnClickListener(this)
            val phoneListener = ViewActionRunnable(passwordInputView, passwordInputView)
            phoneInputView.setOnEditorActionListener(phoneListener)
            phoneInputView.setOnKeyListener(phoneListener)
            val passwordListener = DeferredClickAction(this, 1)
            passwordInputView.setOnEditorActionListener(passwordListener)
            passwordInputView.setOnKeyListener(passwordListener)
            val onManagerClick = ViewListener(this, 3)
            managerButton.setOnClickListener(onManagerClick)
            managerUnreadGroup.setOnClickListener(onManagerClick)
            // The manager button shows at once only when NetInfo.isValidAppId is false;
            // updateBadgeCounts changes its visibility later.
            if (!NetInfo.isValidAppId(this)) {
                managerButton.visibility = View.VISIBLE
            }
            val passwordHintId: Int
            if (savedInstanceState == null) {
                val sp = PrefsHelper.getPrefs(this)
                val savedPhone = sp.getLong("phone", 0L)
                var phoneDigLen: Int
                if (savedPhone == 0L) {
                    phoneDigLen = 0
                } else {
                    // The stored number drops its leading 7 for display: 79123456789 becomes
                    // 9123456789, which has 10 digits and is shown. A remainder shorter than 10 is
                    // not shown.
                    var phoneText = savedPhone.toString()
                    phoneDigLen = phoneText.length
                    if (phoneDigLen >= 11 && phoneText[0] == '7') {
                        phoneText = phoneText.substring(1)
                        phoneDigLen--
                    }
                    if (phoneDigLen >= 10) {
                        phoneInputView.setText(phoneText)
                        phoneInputView.setSelection(phoneInputView.length())
                    }
                }
                // Stored credentials are used only with a valid app id. A non-empty saved password
                // opens the login pane with the unchanged-password hint. Together with a saved
                // phone, it also locks the form and sets autoLoginPending.
                if (NetInfo.isValidAppId(this)) {
                    val savedPassword = sp.getString("password", null)
                    phoneNumber = savedPhone
                    password = savedPassword

                    if (savedPassword == null || savedPassword.isEmpty()) {
                        passwordHintId = StringIds.Password
                    } else {
                        toLoginGroup.visibility = View.GONE
                        loginPane.visibility = View.VISIBLE
                        passwordHintId = StringIds._password_unchanged_
                        if (phoneDigLen > 0) {
                            setFormEnabled(false)
                            autoLoginPending = true
                        }
                    }
                } else {
                    phoneNumber = 0L
                    password = null
                    passwordHintId = StringIds.Password
                }
                val switchIntent = intent
                if (switchIntent != null) {
                    // From SDK 34 the profile is read through ParcelExtras, and before that
                    // through getParcelableExtra with a cast. The extra is removed once it has
                    // been read, so later reads of the intent do not find it again.
                    val profile: DriverProfile? =
                        if (Build.VERSION.SDK_INT >= 34)
                            ParcelExtras.getMineFromIntent(switchIntent) as DriverProfile?
                        else switchIntent.getParcelableExtra<Parcelable>("mine") as? DriverProfile
                    if (profile != null) {
                        switchIntent.removeExtra("mine")
                        intent = switchIntent
                        message = profile
                    }
                }
            } else {
                // On recreation, _phone and _password hold the stored credentials, while phone and
                // password hold the text that was visible.
                val savedPhone = savedInstanceState.getLong("_phone", 0L)
                val savedPassword = savedInstanceState.getString("_password", null)
                phoneNumber = savedPhone
                password = savedPassword
                var phoneSeq = savedInstanceState.getCharSequence("phone", null)
                val passSeq = savedInstanceState.getCharSequence("password", null)
                if (phoneSeq == null || phoneSeq.isEmpty()) {
                    passwordHintId = StringIds.Password
                    passwordInputView.setText(passSeq)
                } else {
                    phoneInputView.setText(phoneSeq)
                    if (passSeq != null && passSeq.isNotEmpty()) {
                        passwordHintId = StringIds.Password
                        passwordInputView.setText(passSeq)
                        loginButton.isEnabled = true
                    } else if (savedPassword != null && savedPassword.isNotEmpty()) {
                        val matcher = app.ui.matcher
                        matcher.reset(phoneSeq)
                        if (matcher.find()) phoneSeq = matcher.replaceAll("")
                        passwordHintId = if (savedPhone / 10000000000L == 7L) {
                            try {
                                if ((savedPhone % 10000000000L).toString()
                                        .contentEquals(phoneSeq)
                                ) StringIds._password_unchanged_ else StringIds.Password
                            } catch (t: Throwable) {
                                AppUtils.logError(t)
                                StringIds.Password
                            }
                        } else {
                            StringIds.Password
                        }
                    } else {
                        passwordHintId = StringIds.Password
                    }
                }
                // Reopens the login pane if it was visible when the state was saved.
                if (savedInstanceState.getBoolean("to_login", false)) {
                    toLoginGroup.visibility = View.GONE
                    loginPane.visibility = View.VISIBLE
                }
            }
            passwordInputView.setHint(passwordHintId)
            // One watcher on both fields keeps the login button in step with their content,
            // alongside setFormEnabled.
            val watcher = ButtonEnablingTextWatcher(this, phoneInputView, passwordInputView, loginButton, 0)
            phoneInputView.addTextChangedListener(watcher)
            passwordInputView.addTextChangedListener(watcher)
            scrollView.viewTreeObserver.addOnGlobalLayoutListener(
                KeyboardLayoutListener(
                    scrollView, phoneInputView, remindPasswordGroup
                )
            )
            updateChecker = UpdateServiceStarter(this, this)
        }
    }

    /**
     * The automatic login waits for the entry animation. It passes the launch intent so that its
     * extras can go on to MainActivity.
     */
    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        if (autoLoginPending) {
            autoLoginPending = false
            attemptLogin(intent)
        }
    }

    /**
     * Repeats onCreate's routing, with the same bit order, for a new intent. Here this activity
     * also finishes when the target screen could not be started, and for bit 8 when
     * openLoginMessagesScreen returns false.
     */
    override fun onNewIntent(switchIntent: Intent?) {
        super.onNewIntent(switchIntent)
        val flags = App.orderCount
        if (App.debugMode) {
            val intent = Intent(this, MainActivity::class.java)
            val pareSwitch = switchIntent != null && (switchIntent.hasExtra("launch") || switchIntent.hasExtra("reply") || switchIntent.getBooleanExtra("upload_photos", false))
            if (pareSwitch) {
                intent.putExtras(switchIntent!!)
                switchIntent.replaceExtras(Bundle.EMPTY)
                setIntent(switchIntent)
            }
            if (startActivityWithFlags(intent, pareSwitch)) finishAndRemoveTask() else finish()
        } else if ((flags and 0x10) != 0) {
            val pareSwitch = switchIntent != null && (switchIntent.hasExtra("launch") || switchIntent.hasExtra("reply") || switchIntent.getBooleanExtra("upload_photos", false))
            if (!pareSwitch) {
                val intent = Intent(this, LoginHelpActivity::class.java)
                intent.putExtra("id", "MANAGER")
                if (blacklisted) intent.putExtra("blacklisted", true)
                if (startActivityWithFlags(intent, false)) {
                    finishAndRemoveTask()
                } else {
                    finish()
                }
            }
        } else if ((flags and 8) != 0) {
            val pareSwitch = switchIntent != null && (switchIntent.hasExtra("launch") || switchIntent.hasExtra("reply") || switchIntent.getBooleanExtra("upload_photos", false))
            if (!pareSwitch) {
                if (!openLoginMessagesScreen(null)) finish()
            }
        } else if ((flags and 2) != 0) {
            val pareSwitch = switchIntent != null && (switchIntent.hasExtra("launch") || switchIntent.hasExtra("reply") || switchIntent.getBooleanExtra("upload_photos", false))
            if (!pareSwitch) {
                val intent = Intent(this, RegisterInputCarActivity::class.java)
                if (blacklisted) intent.putExtra("blacklisted", true)
                if (startActivityWithFlags(intent, false)) {
                    finishAndRemoveTask()
                } else {
                    finish()
                }
            }
        } else if ((flags and 1) != 0) {
            val pareSwitch = switchIntent != null && (switchIntent.hasExtra("launch") || switchIntent.hasExtra("reply") || switchIntent.getBooleanExtra("upload_photos", false))
            if (!pareSwitch) {
                val intent = Intent(this, RegisterActivity::class.java)
                if (blacklisted) intent.putExtra("blacklisted", true)
                if (startActivityWithFlags(intent, false)) {
                    finishAndRemoveTask()
                } else {
                    finish()
                }
            }
        } else if ((flags and 4) != 0) {
            val pareSwitch = switchIntent != null && (switchIntent.hasExtra("launch") || switchIntent.hasExtra("reply") || switchIntent.getBooleanExtra("upload_photos", false))
            if (!pareSwitch) {
                if (startActivityNewTask(LoginLessonsActivity::class.java)) finishAndRemoveTask() else finish()
            }
        }
    }

    /**
     * Writes the keys that onPostCreate reads on recreation. Empty values are left out, and
     * onPostCreate treats a missing key as empty.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (phoneNumber != 0L) outState.putLong("_phone", phoneNumber)
        password?.takeUnless { it.isEmpty() }?.let { outState.putCharSequence("_password", it) }
        phoneInput?.let {
            if (it.length() > 0) outState.putCharSequence("phone", it.text)
        }
        passwordInput?.let{
            if (it.length() > 0) outState.putCharSequence("password", it.text)
        }
        loginPane?.takeIf { it.visibility == View.VISIBLE }
            ?.let { outState.putBoolean("to_login", true) }
    }

    /**
     * Consumes marketLaunched once when the screen is left after a store or installer launch.
     * AppUtils.pauseUpdates is told whether an install was requested.
     */
    override fun onLeaveScreen() {
        super.onLeaveScreen()
        if (marketLaunched) {
            marketLaunched = false
            val marketInstallRequested = this.marketInstallRequested
            AppUtils.pauseUpdates(this, marketInstallRequested)
            if (marketInstallRequested) this.marketInstallRequested = false
        }
    }

    /**
     * Any progress marks the download as running and drops queued update dialogs with flag
     * 0x40000000, using the same backwards walk as onSuccess. If the head of the queue was
     * removed, the dialog is dismissed and scheduleUpdate runs. A total of 0 shows the downloading
     * notice.
     */
    override fun onProgress(currentValue: Long, totalValue: Long) {
        downloadInProgress = true
        val nonStickyDialogs = dialogQueue
        var i = nonStickyDialogs.size - 1
        while (i >= 0) {
            val dialog = nonStickyDialogs[i--] as DialogBuilder
            if ((dialog.flags and 0x40000000) != 0) {
                nonStickyDialogs.removeAt(i + 1)
                if (i < 0) {
                    dismissDialog()
                    scheduleUpdate()
                }
            }
        }
        if (totalValue == 0L) showNotice(StringIds.UpdateIsBeingDownloaded)
    }

    companion object {
        const val NONE = 0
    }
}
