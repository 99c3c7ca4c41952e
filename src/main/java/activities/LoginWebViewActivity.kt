/*
 * Shows a URL from the launching intent in one WebView, wiping the app cache and stored WebView
 * data before a new WebView is built, and turning off file access, content access and caching.
 * onPostCreate builds and sets up the WebView, gives page events to a LoginWebViewClient and a
 * LoginChromeClient, and posts the first load to the main thread. onSaveInstanceState and
 * onPostCreate together carry the page state across recreation. Page alerts, confirms, prompts and
 * a lost render process are held in the pending fields, and onResumeRefresh shows them as dialogs.
 * If no WebView can be built, the URL goes to an external app instead.
 */
package activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import app.App
import app.AppUtils
import app.sound.DeviceConstants
import app.sound.DialogBuilderPool
import app.download2.DownloadHelper
import app.maps.FileUtils
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import config.LoginWebFlags
import app.ui.ActivityDialogListener
import app.ui.DelayedTask2
import app.ui.BackOrRecreateListener
import app.ui.DialogClickListener
import app.ui.DialogClickListener2
import app.ui.FadeOutThenGoneAnimation
import app.ui.LoginChromeClient
import app.ui.LoginWebViewClient
import app.ui.RenderProcessWatcher
import app.ui.ResourceTable
import app.ui.setVisibilityIfChanged
import app.ui.WebRefreshAction
import app.ui4.MainThread
import app.ui4.ToastHelper
import app.ui4.TypefaceHelper
import app.ui4.WebViewFocusListener

class LoginWebViewActivity : BaseActivity() {
    /**
     * Parent view that the WebView is inserted into at index 0, so it sits beneath the overlay and
     * the progress bar found in the same container.
     */
    @JvmField var container: ViewGroup? = null
    @JvmField var webView: WebView? = null
    @JvmField var overlayView: TextView? = null

    @JvmField val settingsHolder = lazy(ResourceTable.variant21)

    /**
     * Read by onResumeRefresh, which gives the render-process dialog priority over every pending
     * JavaScript dialog.
     */
    @JvmField var renderProcessGone = false
    @JvmField var renderGoneDetail: RenderProcessGoneDetail? = null
    @JvmField var pageLoaded = false

    /**
     * Message text shared by whichever JavaScript dialog is pending, and the default input value
     * used only by a pending prompt.
     */
    @JvmField var pendingMessage: String? = null
    @JvmField var pendingPromptDefault: String? = null
    /**
     * Results of page dialogs that have not been answered yet. onDestroy cancels each one left
     * over, so the page does not keep waiting for an answer.
     */
    @JvmField var pendingAlert: JsResult? = null
    @JvmField var pendingConfirm: JsResult? = null
    @JvmField var pendingPrompt: JsPromptResult? = null

    /**
     * Returns false for every bundle, so the base class gets no saved-state handling from this
     * screen.
     */
    override fun handleSavedState(bundle: Bundle?): Boolean {
        return false
    }

    override fun onHomePressed() {
        super.onHomePressed()
        // Home closes the screen, after the base handling has run.
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewSafe(LayoutIds.web_view)
        // The security provider is installed right after the content view is requested, and before
        // onPostCreate builds the WebView.
        installSecurityProvider()
    }

    public override fun onResumeRefresh() {
        super.onResumeRefresh()
        // Skips the replay when the layout failed to load or the screen is closing, because no
        // dialog can be shown in either case.
        if (!contentViewSet || isFinishing) {
            return
        }
        if (renderProcessGone) {
            // A lost render process takes over: the dialog about it is shown, and any pending page
            // dialog waits.
            showRenderGoneDialog(renderGoneDetail)
            return
        }
        val pendingPrompt = pendingPrompt
        // Replays only the highest-priority result: prompt, then confirm, then alert. The lower
        // ones are cleared so they are not replayed later. For example, with both a confirm and an
        // alert pending, only the confirm dialog appears and pendingAlert becomes null.
        if (pendingPrompt != null) {
            showPromptDialog(pendingMessage, pendingPromptDefault, pendingPrompt)
            pendingAlert = null
            pendingConfirm = null
            return
        }
        val pendingConfirm = pendingConfirm
        if (pendingConfirm != null) {
            showConfirmDialog(pendingMessage, pendingConfirm)
            pendingAlert = null
            return
        }
        val alert = pendingAlert
        val message = pendingMessage
        // An alert dialog is shown if there is either a held result or a non-empty message alone.
        if (alert != null || (message != null && !message.isEmpty())) {
            showAlertDialog(message, alert)
        }
    }

    fun hideOverlay() {
        val overlay = overlayView ?: return
        // Fades a visible overlay out, hides an invisible one at once, and leaves a GONE overlay
        // unchanged. The reference is then dropped, so any later call returns at once.
        when (overlay.visibility) {
            View.VISIBLE -> {
                overlay.startAnimation(FadeOutThenGoneAnimation(overlay))
            }
            View.INVISIBLE -> {
                overlay.visibility = View.GONE
            }
        }
        overlayView = null
    }

    fun showRenderGoneDialog(detail: RenderProcessGoneDetail?) {
        val res = resources
        // A null detail, or one where didCrash() is false (the system ended the renderer), gives
        // the out-of-memory text. Only a reported crash gives the general error text.
        val bodyRes = if (detail != null && detail.didCrash()) {
            StringIds.AndroidError
        } else {
            StringIds.AndroidErrorOutOfMemory
        }
        val builder = DialogBuilderPool.obtain(res.getString(bodyRes))
        builder.positiveText = res.getString(StringIds.DoRepeat)
        builder.neutralText = res.getString(StringIds.Quit)
        builder.positiveListener = BackOrRecreateListener(this, 1)
        builder.neutralListener = ActivityDialogListener(this, 2)
        // The dialog is queued through enqueueDialog rather than shown directly.
        enqueueDialog(builder)
    }

    public override fun onDestroy() {
        super.onDestroy()
        container = null
        val wv = webView
        if (wv != null) {
            wv.stopLoading()
            val parent = wv.parent
            // destroy() runs only after the WebView has been removed from a ViewGroup parent. A
            // failure there is recorded and does not stop the rest of the cleanup.
            if (parent is ViewGroup) {
                parent.removeView(wv)
                try {
                    wv.destroy()
                } catch (t: Throwable) {
                    AppUtils.recordException(t)
                }
            }
            webView = null
        }
        overlayView = null
        pendingMessage = null
        pendingPromptDefault = null
        // Cancelling each held JsResult ends the page's waiting dialog call before the reference
        // is dropped.
        pendingAlert?.cancel()
        pendingAlert = null
        pendingConfirm?.cancel()
        pendingConfirm = null
        pendingPrompt?.cancel()
        pendingPrompt = null
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Does nothing if setContentViewSafe did not install the layout, since the container
        // lookups below would fail.
        if (!contentViewSet) {
            return
        }
        LoginWebFlags.enabled = false

        val rootContainer = findViewById<ViewGroup>(ResourceIds.Container)
        val overlay = rootContainer.findViewById<TextView>(ResourceIds.Overlay)
        TypefaceHelper.resetRegular(overlay)

        container = rootContainer
        overlayView = overlay
        setScreenTitle(StringIds.LoadingPageElps)

        // A WebView is built only when this is a fresh start or there is no WebView yet. The else
        // branch reuses an existing WebView with its saved state.
        if (savedInstanceState == null || webView == null) {
            val intent = intent
            val url = intent?.getStringExtra("item")
            // A missing or empty "item" extra closes the screen, because there is nothing to load.
            if (url == null || url.isEmpty()) {
                finish()
                return
            }
            var wv = webView
            if (wv == null) {
                val c = container
                if (c != null) {
                    // Cache files and the two WebView databases are each deleted in their own try
                    // block, so one failure does not skip the others.
                    try {
                        FileUtils.deleteTree(cacheDir)
                    } catch (t: Throwable) {
                        AppUtils.recordException(t)
                    }
                    try {
                        deleteDatabase("webview.db")
                    } catch (t: Throwable) {
                        AppUtils.recordException(t)
                    }
                    try {
                        deleteDatabase("webviewCache.db")
                    } catch (t: Throwable) {
                        AppUtils.recordException(t)
                    }
                    try {
                        val inflated = layoutInflater.inflate(LayoutIds._web_view, c, false)
                        wv = inflated as WebView
                        webView = inflated
                        // Shows an inline placeholder page at once, so the view is not blank while
                        // the real URL load waits in the main-thread queue.
                        wv.loadDataWithBaseURL(
                            null,
                            "<html><body style=\"text-align: center; color: #212121; background-color: #fafafa;\">Загрузка страницы\u2026</body></html>",
                            null,
                            "UTF-8",
                            null
                        )
                        c.addView(inflated, 0)
                        val ab = actionBar
                        var refreshItem: View? = null
                        if (ab != null) {
                            val action = WebRefreshAction(inflated)
                            refreshItem = ab.b(action)
                            if (refreshItem != null) {
                                // The refresh item returned for the action bar starts hidden. It
                                // is also passed to LoginWebViewClient.
                                setVisibilityIfChanged(View.GONE, refreshItem)
                            }
                        }
                        val ws = inflated.settings
                        // JavaScript is on, while zoom is allowed. Geolocation, saved form data,
                        // caching and all file and content access are turned off.
                        @Suppress("DEPRECATION")
                        run {
                            ws.setSupportZoom(true)
                            ws.javaScriptEnabled = true
                            ws.setGeolocationEnabled(false)
                            ws.saveFormData = false
                            ws.cacheMode = WebSettings.LOAD_NO_CACHE
                            ws.allowContentAccess = false
                            ws.allowFileAccess = false
                            ws.allowFileAccessFromFileURLs = false
                            ws.allowUniversalAccessFromFileURLs = false

                            if (DeviceConstants.AT_LEAST_O) {
                                // Keeps the renderer at important priority even while the WebView
                                // is not visible, because the second argument is false.
                                inflated.setRendererPriorityPolicy(
                                    WebView.RENDERER_PRIORITY_IMPORTANT,
                                    false
                                )
                                if (DeviceConstants.AT_LEAST_Q) {
                                    inflated.setWebViewRenderProcessClient(RenderProcessWatcher(this))
                                }
                            }

                            // Follow the app's night mode inside the page where the WebView supports it
                            try {
                                val darken = App.nightMode
                                // From Android T, algorithmic darkening follows the night-mode
                                // flag both ways. Below T, force-dark is only ever switched on,
                                // and only in night mode, preferring the page's own dark theme
                                // where that strategy is supported.
                                if (DeviceConstants.AT_LEAST_T) {
                                    if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
                                        WebSettingsCompat.setAlgorithmicDarkeningAllowed(ws, darken)
                                    }
                                } else if (darken && WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                                    WebSettingsCompat.setForceDark(ws, WebSettingsCompat.FORCE_DARK_ON)
                                    if (WebViewFeature.isFeatureSupported("FORCE_DARK_STRATEGY")) {
                                        WebSettingsCompat.setForceDarkStrategy(ws, WebSettingsCompat.DARK_STRATEGY_PREFER_WEB_THEME_OVER_USER_AGENT_DARKENING)
                                    }
                                }
                            } catch (dt: Throwable) {
                                AppUtils.recordException(dt)
                            }

                            inflated.webViewClient = LoginWebViewClient(this, this, ab, refreshItem)
                            val progress = c.findViewById<ProgressBar>(ResourceIds.Progress)
                            inflated.webChromeClient = LoginChromeClient(this, ab, progress)

                            inflated.background = null
                            inflated.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                            @Suppress("UNUSED_VARIABLE")
                            val alwaysOn = DeviceConstants.ALWAYS_ON_A
                            // Passing true also removes the disk cache. With the clearHistory call
                            // below, the new view starts with no back history.
                            inflated.clearCache(true)
                            inflated.clearHistory()
                            inflated.isFocusable = true
                            inflated.isFocusableInTouchMode = true
                            // The WebView takes focus at once, so keyboard input reaches the page
                            // without a tap first.
                            inflated.requestFocus()
                            inflated.setOnTouchListener(WebViewFocusListener(inflated))

                            overlayView?.setText(StringIds.LoadingPageElps)
                        }
                    } catch (t: Throwable) {
                        // Any failure while building or setting up the view is recorded. wv is
                        // assigned before the settings are applied, so a later failure still
                        // leaves it non-null.
                        AppUtils.recordException(t)
                    }
                }
            }
            // Reached when there is no container or inflation failed. Unless the "aeb" extra is
            // false, the URL is opened in an external browsing app in a new task; otherwise, or if
            // that launch throws, an error toast is shown. In every case the screen then closes.
            if (wv == null) {
                val openExternal = intent.getBooleanExtra("aeb", true)
                if (openExternal) {
                    try {
                        val ext = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        ext.addCategory(Intent.CATEGORY_BROWSABLE)
                        ext.addCategory(Intent.CATEGORY_DEFAULT)
                        ext.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(ext)
                    } catch (t: Throwable) {
                        AppUtils.recordException(t)
                        ToastHelper.showResource(this, StringIds.ErrorTryAgain, true)
                    }
                } else {
                    ToastHelper.showResource(this, StringIds.ErrorTryAgain, true)
                }
                finish()
                return
            }
            // The URL load is posted to the main thread rather than run inline.
            // A recreated screen restores the saved page state; the URL is loaded when there is none.
            if (savedInstanceState == null || wv.restoreState(savedInstanceState) == null) {
                val runnable: Runnable = DelayedTask2(this, wv, url, 0)
                MainThread.runOnMain(runnable)
            }
        } else {
            webView?.let {
                // The placeholder page is loaded first, then the saved state replaces it.
                it.loadDataWithBaseURL(
                    null,
                    "<html><body style=\"text-align: center; color: #212121; background-color: #fafafa;\">Загрузка страницы\u2026</body></html>",
                    null,
                    "UTF-8",
                    null
                )
                it.restoreState(savedInstanceState)
            }
        }
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the WebView state into the same bundle that onPostCreate later passes to
        // restoreState.
        webView?.saveState(outState)
    }

    /**
     * Returns true only when an activity was actually started. Play Store URLs are first sent to
     * the Play Store package. If no activity handles that, the URL is tried again as a generic
     * browsable link when it matches the scheme pattern. Other errors are recorded and end in
     * false.
     */
    fun openExternalUrl(url: String?): Boolean {
        if (url != null && !url.isEmpty()) {
            if (DeviceConstants.PLAY_STORE_URL_PATTERN.matcher(url).find()) {
                try {
                    val market = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    market.setPackage("com.android.vending")
                    market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(market)
                    return true
                } catch (ignored: ActivityNotFoundException) {
                } catch (t: Throwable) {
                    AppUtils.recordException(t)
                }
            }
            if (DeviceConstants.URL_SCHEME_PATTERN.matcher(url).find()) {
                try {
                    val ext = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    ext.addCategory(Intent.CATEGORY_BROWSABLE)
                    ext.addCategory(Intent.CATEGORY_DEFAULT)
                    ext.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(ext)
                    return true
                } catch (ignored: ActivityNotFoundException) {
                    // No app can handle this link, so the result is false with nothing recorded.
                    return false
                } catch (t: Throwable) {
                    AppUtils.recordException(t)
                }
            }
        }
        return false
    }

    fun showAlertDialog(text: String?, jsResult: JsResult?) {
        // A null message shows as an empty body, not as the text "null".
        val body = text ?: ""
        val builder = DialogBuilderPool.obtain(body)
        builder.positiveText = getString(StringIds.OK)
        builder.positiveListener = DialogClickListener2(this, jsResult, 8)
        builder.flags = -1
        enqueueDialog(builder)
    }

    fun showConfirmDialog(text: String?, jsResult: JsResult?) {
        val body = text ?: ""
        val builder = DialogBuilderPool.obtain(body)
        // OK and the neutral button share one listener holding the JsResult, so both lead to the
        // same click handling.
        val listener = DialogClickListener2(this, jsResult, 8)
        builder.positiveText = getString(StringIds.OK)
        builder.positiveListener = listener
        builder.neutralListener = listener
        builder.flags = -2
        enqueueDialog(builder)
    }

    fun showPromptDialog(message: String?, defaultValue: String?, promptResult: JsPromptResult?) {
        // Any current dialog is dismissed first, because the prompt is built directly and stored
        // as currentDialog rather than queued like the alert and confirm.
        dismissDialog()
        var pendingError: Throwable? = null
        try {
            val alert = createDialogBuilder(0)
            val params = alert.b
            try {
                val inflater = LayoutInflater.from(params.a)
                val contentView = inflater.inflate(LayoutIds.dialog_title_edittext, null, false)
                val titleView = contentView.findViewById<TextView>(ResourceIds.Title)
                val editText = contentView.findViewById<EditText>(ResourceIds.Value)
                titleView.text = message
                editText.setText(defaultValue)
                // Puts the cursor after the default text. For a default of "abc", the selection
                // goes to position 3.
                editText.setSelection(editText.length())
                params.q = contentView

                // One listener gets OK and Cancel and is also stored in params.m. It holds the
                // EditText and the prompt result, so the typed value or a cancel goes back to the
                // page.
                val listener = DialogClickListener(this, editText, promptResult)
                alert.f(StringIds.OK, listener)
                alert.d(StringIds.Cancel, listener)
                params.m = listener
                params.l = true

                val dialog = alert.i()
                currentDialog = dialog
                dialog.setCanceledOnTouchOutside(false)
                DownloadHelper.clearWindowBlur(dialog)
                // On success the pending prompt fields are kept. The cleanup below runs only after
                // a failure in either try block.
                return
            } catch (t: Throwable) {
                pendingError = t
            }
        } catch (t: Throwable) {
            pendingError = t
        }

        pendingPrompt = null
        pendingMessage = null
        pendingPromptDefault = null
        // Cancelling the prompt result lets the page's prompt call end with no value, instead of
        // waiting for an answer.
        promptResult?.cancel()
        AppUtils.recordException(pendingError)
        showMessage(StringIds.ErrorTryAgain)
    }

    /**
     * Returns false for any permissions input, and the grant callback below does nothing, so
     * permission results have no effect on this screen.
     */
    override fun checkPermissionResults(permissions: IntArray?): Boolean {
        return false
    }

    override fun onPermissionsGranted(requestCode: Int, grantResults: IntArray?) {}
}
