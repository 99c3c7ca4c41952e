/*
 * Base activity that hosts one WebView in a container, configures it with JavaScript on and file,
 * content, cache and geolocation features off, and decides how SSL errors, JavaScript dialogs and
 * renderer crashes reach the user. onCreate sets the layout, onPostCreate binds the container and
 * loading overlay and then calls initContent; createWebView needs that container, builds the view
 * on its first successful call and returns the same view afterwards. JavaScript alert, confirm and
 * prompt requests are held in the pending fields and shown by onStartCheck, prompt first, then
 * confirm, then alert, with a recorded renderer crash taking precedence over all three. onDestroy
 * detaches and destroys the WebView and cancels every pending JsResult.
 */
package app.ui

import activities.BankCardActivity
import activities.BaseActivity2
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.XAlertDialog
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.AppUtils
import app.download2.DownloadHelper
import app.maps.FileUtils
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.sound.DeviceConstants
import app.sound.DialogBuilderPool
import app.ssl.SslUtils
import app.ui4.TypefaceHelper
import app.ui4.WebViewFocusListener
import java.lang.reflect.Field
import java.security.cert.X509Certificate
import java.util.Arrays

abstract class WebPageActivity : BaseActivity2() {

    @JvmField
    var retryEnabled: Boolean = false
    /**
     * Set only by createWebView and cleared in onDestroy; createWebView returns it unchanged
     * whenever it is already set.
     */
    @JvmField
    var webView: WebView? = null
    /**
     * Bound in onPostCreate; hideLoadingOverlay nulls it after hiding, so a second call does
     * nothing.
     */
    var loadingOverlay: TextView? = null
    /**
     * Message of a JavaScript dialog waiting for onStartCheck; a non-empty message alone is enough
     * to show an alert.
     */
    @JvmField
    var pendingMessage: String? = null
    @JvmField
    var pendingDefaultValue: String? = null
    /**
     * Checked first by onStartCheck, so a pending prompt is shown before any pending confirm or
     * alert.
     */
    @JvmField
    var pendingPromptResult: JsPromptResult? = null
    @JvmField
    var pendingAlertResult: JsResult? = null
    @JvmField
    var pendingConfirmResult: JsResult? = null
    /**
     * While true, onStartCheck shows the renderer error dialog, built from
     * renderProcessGoneDetail, instead of any pending JavaScript dialog.
     */
    @JvmField
    var renderProcessGone: Boolean = false
    @JvmField
    var renderProcessGoneDetail: RenderProcessGoneDetail? = null
    /**
     * Null until onPostCreate and again after onDestroy; createWebView builds nothing while it is
     * null.
     */
    var containerLayout: ViewGroup? = null

    override fun getSnackbarParentId(): Int {
        return ResourceIds.Container
    }

    /**
     * Signatures that handleSslError compares byte for byte with the page certificate's signature;
     * overriding this changes which certificates are accepted by that match.
     */
    open fun getTrustedSignatures(): Array<ByteArray> {
        return DeviceConstants.EMPTY_BYTE_2D
    }

    /**
     * Returns null when the container is not bound or when inflation fails; if a later setup step
     * throws, the exception is recorded and the partly configured view, already stored in webView,
     * is returned.
     */
    fun createWebView(savedInstanceState: Bundle?): WebView? {
        var view = webView
        if (view != null) {
            return view
        }
        val container = containerLayout
        if (container != null) {
            try {
                // The cache directory is cleared on every creation, but the two WebView databases
                // only on a fresh start, so a restored instance keeps them.
                FileUtils.deleteTree(cacheDir)
            } catch (e: Throwable) {
                AppUtils.recordException(e)
            }

            if (savedInstanceState == null) {
                try {
                    deleteDatabase("webview.db")
                } catch (e: Throwable) {
                    AppUtils.recordException(e)
                }

                try {
                    deleteDatabase("webviewCache.db")
                } catch (e: Throwable) {
                    AppUtils.recordException(e)
                }
            }

            try {
                view = layoutInflater.inflate(LayoutIds._web_view, container, false) as WebView
                webView = view
                // A fresh start shows a small inline HTML page; on restore the saved state is
                // applied further down instead.
                if (savedInstanceState == null) {
                    view.loadDataWithBaseURL(
                        null,
                        "<html><body style=\"text-align: center; color: #212121; background-color: #fafafa;\">Загрузка страницы…</body></html>",
                        null, "UTF-8", null
                    )
                }

                // Index 0 places the WebView beneath the container's other children, such as the
                // overlay and the progress bar looked up from the same container.
                container.addView(view, 0)
                val actionBar = this.actionBar
                var copyAction: View? = null
                var shareAction: View? = null
                if (actionBar != null) {
                    // Both returned views start hidden and are handed to LoginWebViewClient, which
                    // receives null for either when the action bar or the view is missing.
                    copyAction = actionBar.b(ActionHandler(view, 0))
                    if (copyAction != null) {
                        setVisibilityIfChanged(View.GONE, copyAction)
                    }

                    shareAction = actionBar.b(BrowserLaunchAction(this, view))
                    if (shareAction != null) {
                        setVisibilityIfChanged(View.GONE, shareAction)
                    }
                }

                val settings = view.settings
                // BankCardActivity screens get no zoom support and no zoom controls; every other
                // subclass keeps zoom.
                settings.setSupportZoom(this !is BankCardActivity)
                settings.javaScriptEnabled = true
                settings.setGeolocationEnabled(false)
                settings.setSaveFormData(false)
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                settings.allowContentAccess = false
                settings.allowFileAccess = false
                settings.allowFileAccessFromFileURLs = false
                settings.allowUniversalAccessFromFileURLs = false
                if (this is BankCardActivity) {
                    settings.setDisplayZoomControls(false)
                }

                // On O and later the renderer keeps important priority even while the view is not
                // visible (the false argument); on Q and later WebPageRenderWatcher is attached as
                // the render process client.
                if (DeviceConstants.AT_LEAST_O) {
                    view.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false)
                    if (DeviceConstants.AT_LEAST_Q) {
                        view.setWebViewRenderProcessClient(WebPageRenderWatcher(this))
                    }
                }

                try {
                    // On T and later the page may be darkened algorithmically exactly when the
                    // theme is dark; earlier versions force dark only for a dark theme. Each call
                    // is guarded by a feature check, and any exception is recorded without
                    // stopping setup.
                    val darkModeEnabled = darkTheme
                    if (DeviceConstants.AT_LEAST_T) {
                        if (WebViewFeature.isFeatureSupported("ALGORITHMIC_DARKENING")) {
                            WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, darkModeEnabled)
                        }
                    } else {
                        if (darkModeEnabled && WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                            WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
                            if (WebViewFeature.isFeatureSupported("FORCE_DARK_STRATEGY")) {
                                WebSettingsCompat.setForceDarkStrategy(settings, 2)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    AppUtils.recordException(e)
                }

                // The web client gets the action bar and both hidden action views; the chrome
                // client gets the container's progress bar.
                view.setWebViewClient(
                    LoginWebViewClient(
                        this,
                        actionBar,
                        copyAction,
                        shareAction
                    )
                )
                view.setWebChromeClient(
                    WebChromeHandler(
                        this,
                        container.findViewById<ProgressBar>(ResourceIds.Progress)
                    )
                )
                view.background = null
                view.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                view.clearCache(true)
                view.clearHistory()
                // restoreState runs after clearHistory, so the restored back/forward list is not
                // wiped by it.
                if (savedInstanceState != null) {
                    view.restoreState(savedInstanceState)
                }

                // Focusable in touch mode so fields inside the page can take focus and keyboard
                // input.
                view.isFocusable = true
                view.isFocusableInTouchMode = true
                view.requestFocus()
                view.setOnTouchListener(WebViewFocusListener(view))
                // The overlay text switches to the loading message once the view is in place.
                if (loadingOverlay != null) {
                    loadingOverlay!!.setText(StringIds.LoadingPageElps)
                }
            } catch (e: Throwable) {
                AppUtils.recordException(e)
            }
        }

        return view
    }

    /**
     * A visible overlay fades out through FadeOutAnimation, an invisible one becomes GONE at once,
     * a GONE one is left as is; in every case the field is cleared.
     */
    fun hideLoadingOverlay() {
        val overlay = loadingOverlay
        if (overlay != null) {
            when (overlay.visibility) {
                View.VISIBLE -> {
                    overlay.startAnimation(FadeOutAnimation(overlay))
                }

                View.INVISIBLE -> {
                    overlay.visibility = View.GONE
                }
            }
            loadingOverlay = null
        }
    }

    /**
     * Returning true makes onStartCheck skip pending JavaScript dialogs while still allowing the
     * renderer error.
     */
    open fun shouldSkipErrorDialog(): Boolean {
        return false
    }

    /**
     * Returning true makes onStartCheck show nothing at all, not even the renderer error.
     */
    open fun isDialogBlocked(): Boolean {
        return false
    }

    open fun onLoadError(errorCode: Int, description: String) {
    }

    open fun onPageStarted(url: String) {
    }

    open fun onPageFinished(url: String) {
    }

    /**
     * A null title becomes an empty string, so setTitle never receives null.
     */
    open fun setTitleText(title: String?) {
        if (title == null) {
            setTitle("")
        } else {
            setTitle(title)
        }
    }

    /**
     * Proceeds when the only problems are date errors judged acceptable, or when the certificate
     * signature equals one from getTrustedSignatures; otherwise it turns off the action bar
     * progress, makes progressBar visible and cancels the load.
     */
    open fun handleSslError(
        handler: SslErrorHandler,
        e: SslError,
        progressBar: View?
    ) {
        val primaryError = e.primaryError
        val cert = e.certificate
        // The certificate's notAfter time in milliseconds, or 0 when the certificate or its date
        // is missing; 0 with SSL_EXPIRED never proceeds.
        val certValid: Long = cert?.validNotAfterDate?.time ?: 0L
        var allowProceed: Boolean
        var certExpired: Boolean
        if (primaryError == SslError.SSL_EXPIRED) {
            if (certValid == 0L) {
                allowProceed = false
                certExpired = false
            } else {
                // An "expired" error is ignored when the reference clock says the certificate is still valid.
                val elapsed = AppUtils.getElapsedTime()
                // Example: notAfter 1,000 with a reference time of 900 proceeds; a reference time
                // of 1,000 or 0 counts as expired, which also rules out the signature match below.
                if (elapsed == 0L || certValid <= elapsed) {
                    certExpired = true
                    allowProceed = false
                } else {
                    allowProceed = true
                    certExpired = false
                }
            }
        } else {
            // Any other primary error proceeds only when it is SSL_NOTYETVALID.
            allowProceed = primaryError == SslError.SSL_NOTYETVALID
            certExpired = false
        }

        // The check order is built once and shared through SslUtils.errorOrder.
        var errorOrder = SslUtils.errorOrder
        if (errorOrder == null) {
            errorOrder = intArrayOf(
                SslError.SSL_DATE_INVALID,
                SslError.SSL_EXPIRED,
                SslError.SSL_IDMISMATCH,
                SslError.SSL_INVALID,
                SslError.SSL_NOTYETVALID,
                SslError.SSL_UNTRUSTED
            )
            SslUtils.errorOrder = errorOrder
        }

        // Any additional error other than a date problem forbids proceeding.
        for (errorCode in errorOrder) {
            // Example: primary SSL_NOTYETVALID plus SSL_IDMISMATCH turns allowProceed false, while
            // SSL_NOTYETVALID plus SSL_EXPIRED keeps it true; SSL_DATE_INVALID is not exempt.
            if (errorCode != primaryError && e.hasError(errorCode) && allowProceed &&
                errorCode != SslError.SSL_EXPIRED && errorCode != SslError.SSL_NOTYETVALID
            ) {
                allowProceed = false
            }
        }

        // Certificates whose signature is among the trusted ones are accepted.
        var allowCertCheck = false
        if (cert != null) {
            try {
                // The X509Certificate field inside the SslCertificate is looked up by reflection
                // and cached in sCertificateField; at most five lookups are made across all
                // instances, and if several fields qualify the last one found wins. With no field,
                // the signature match is skipped.
                var certificateField = sCertificateField
                if (certificateField == null) {
                    val attempts = sReflectionAttempts
                    if (attempts < 5) {
                        sReflectionAttempts = attempts + 1
                        for (iiField in cert.javaClass.declaredFields) {
                            if (X509Certificate::class.java.isAssignableFrom(iiField.type)) {
                                iiField.isAccessible = true
                                sCertificateField = iiField
                                certificateField = iiField
                            }
                        }
                    }
                }

                if (certificateField != null) {
                    val certFieldReflected = certificateField.get(cert) as? X509Certificate
                    if (certFieldReflected != null) {
                        val x509CertSignature = certFieldReflected.signature
                        // An expired certificate or an empty signature never passes through the
                        // signature match.
                        if (x509CertSignature != null && x509CertSignature.isNotEmpty() && !certExpired) {
                            val trustedXSignatures = getTrustedSignatures()
                            for (certTrustedSignature in trustedXSignatures) {
                                if (Arrays.equals(x509CertSignature, certTrustedSignature)) {
                                    allowCertCheck = true
                                    break
                                }
                            }
                        }
                    }
                }
            } catch (e2: Throwable) {
                AppUtils.recordException(e2)
            }
        }

        if (allowProceed || allowCertCheck) {
            handler.proceed()
        } else {
            val actionBar = this.actionBar
            if (actionBar != null) {
                actionBar.setProgressVisibility(false)
            }

            if (progressBar != null) {
                setVisibilityIfChanged(View.VISIBLE, progressBar)
            }

            handler.cancel()
        }
    }

    /**
     * A crash uses the generic error text; a null detail or a renderer that did not crash uses the
     * out-of-memory text. The dialog offers a repeat and a quit button.
     */
    open fun showRenderProcessError(rpgDetail: RenderProcessGoneDetail?) {
        val resources = resources
        val b = DialogBuilderPool.obtain(
            if (rpgDetail != null && rpgDetail.didCrash()) {
                resources.getString(StringIds.AndroidError)
            } else {
                resources.getString(StringIds.AndroidErrorOutOfMemory)
            })
        b.positiveText = resources.getString(StringIds.DoRepeat)
        b.neutralText = resources.getString(StringIds.Quit)
        b.positiveListener = ActionClickListener(this, 2)
        b.neutralListener = ActivityDialogListener(this, 2)
        this.enqueueDialog(b)
    }

    /**
     * Returns true only when an activity was started. URLs matching PLAY_STORE_URL_PATTERN are
     * first sent to the package set in the intent; if that does not match or fails, URLs matching
     * URL_SCHEME_PATTERN go to any browsable handler. A missing handler is ignored silently, other
     * errors are recorded, and an empty url gives false.
     */
    fun handleExternalUrl(url: String?): Boolean {
        if (!url.isNullOrEmpty()) {
            if (DeviceConstants.PLAY_STORE_URL_PATTERN.matcher(url).find()) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.setPackage("com.android.vending")
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    this.startActivity(intent)
                    return true
                } catch (_: ActivityNotFoundException) {
                } catch (e: Throwable) {
                    AppUtils.recordException(e)
                }
            }

            if (DeviceConstants.URL_SCHEME_PATTERN.matcher(url).find()) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    this.startActivity(intent)
                    return true
                } catch (_: ActivityNotFoundException) {
                } catch (e: Throwable) {
                    AppUtils.recordException(e)
                }
            }
        }

        return false
    }

    fun showAlertDialog(message: String?, result: JsResult?) {
        // A null message becomes empty text; the OK button passes result on to
        // DialogClickListener2.
        val b = DialogBuilderPool.obtain(message ?: "")
        b.positiveText = getString(StringIds.OK)
        b.positiveListener = DialogClickListener2(this, result, 3)
        b.flags = -0x1
        this.enqueueDialog(b)
    }

    fun showConfirmDialog(message: String?, result: JsResult?) {
        val b = DialogBuilderPool.obtain(message ?: "")
        b.positiveText = getString(StringIds.OK)
        // The OK and neutral buttons share one listener, which receives result.
        val listener = DialogClickListener2(this, result, 3)
        b.positiveListener = listener
        b.neutralListener = listener
        b.flags = -0x2
        this.enqueueDialog(b)
    }

    fun showPromptDialog(message: String?, defaultValue: String?, result: JsPromptResult?) {
        // Any current dialog is dismissed first. If building fails at either stage, the pending
        // prompt fields are cleared and result is cancelled, so the page's prompt call returns,
        // and an error message is shown.
        dismissDialog()
        var builder: XAlertDialog.Builder
        try {
            builder = createBuilder(0)
        } catch (e: Throwable) {
            pendingMessage = null
            pendingDefaultValue = null
            pendingPromptResult = null
            if (result != null) {
                result.cancel()
            }
            AppUtils.recordException(e)
            this.showErrorMessage(StringIds.ErrorTryAgain)
            return
        }

        val params = builder.b
        try {
            val view = LayoutInflater.from(params.a)
                .inflate(LayoutIds.dialog_title_edittext, null, false)
            val tvTitle = view.findViewById<TextView>(ResourceIds.Title)
            val tvValue = view.findViewById<EditText>(ResourceIds.Value)
            tvTitle.text = message
            tvValue.setText(defaultValue)
            // The field starts with defaultValue and the cursor placed at its end.
            tvValue.setSelection(tvValue.length())
            params.q = view
            // The same DialogClickListener, holding the field and result, is passed to both OK and
            // Cancel.
            val listener = DialogClickListener(this, tvValue, result)
            builder.f(StringIds.OK, listener)
            builder.d(StringIds.Cancel, listener)
            params.m = listener
            params.l = true
            val dialog = builder.i()
            currentDialog = dialog
            // Touching outside does not close the prompt.
            dialog.setCanceledOnTouchOutside(false)
            DownloadHelper.clearWindowBlur(dialog)
        } catch (e: Throwable) {
            pendingMessage = null
            pendingDefaultValue = null
            pendingPromptResult = null
            if (result != null) {
                result.cancel()
            }
            AppUtils.recordException(e)
            this.showErrorMessage(StringIds.ErrorTryAgain)
        }
    }

    override fun onStartCheck() {
        super.onStartCheck()
        // Nothing is shown before the content view is set, while finishing, or while
        // isDialogBlocked returns true.
        if (contentViewSet && !isFinishing && !this.isDialogBlocked()) {
            if (renderProcessGone) {
                this.showRenderProcessError(renderProcessGoneDetail)
            } else if (!this.shouldSkipErrorDialog()) {
                val promptResult = pendingPromptResult
                if (promptResult != null) {
                    this.showPromptDialog(pendingMessage, pendingDefaultValue, promptResult)
                    // Showing the prompt clears both other results: pendingConfirmResult takes the
                    // alert value that was just set to null.
                    pendingAlertResult = null
                    pendingConfirmResult = pendingAlertResult
                } else {
                    val confirmResult = pendingConfirmResult
                    if (confirmResult != null) {
                        this.showConfirmDialog(pendingMessage, confirmResult)
                        pendingAlertResult = null
                    } else {
                        val alertResult = pendingAlertResult
                        val message = pendingMessage
                        // An alert needs either a JsResult or a non-empty message.
                        if (alertResult != null || !message.isNullOrEmpty()) {
                            this.showAlertDialog(message, alertResult)
                        }
                    }
                }
            }
        }
    }

    /**
     * Final, so every subclass gets the layout and security provider setup; a finishing activity
     * gets neither.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isFinishing) {
            this.setContentViewSafe(LayoutIds.web_view)
            installSecurityProvider()
        }
    }

    /**
     * The view is stopped and removed from its parent, and destroy is only called when that parent
     * is a ViewGroup. Every pending JsResult is cancelled so the page's JavaScript dialogs return.
     */
    override fun onDestroy() {
        super.onDestroy()
        containerLayout = null
        val view = webView
        if (view != null) {
            view.stopLoading()
            val container = view.parent as? ViewGroup
            if (container != null) {
                container.removeView(view)
                try {
                    view.destroy()
                } catch (e: Throwable) {
                    AppUtils.recordException(e)
                }
            }

            webView = null
        }

        loadingOverlay = null
        pendingMessage = null
        pendingDefaultValue = null
        if (pendingAlertResult != null) {
            pendingAlertResult!!.cancel()
            pendingAlertResult = null
        }

        if (pendingConfirmResult != null) {
            pendingConfirmResult!!.cancel()
            pendingConfirmResult = null
        }

        if (pendingPromptResult != null) {
            pendingPromptResult!!.cancel()
            pendingPromptResult = null
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Skipped when setContentViewSafe did not set the content.
        if (!contentViewSet) {
            return
        }

        initialized = false
        val container = findViewById<ViewGroup>(ResourceIds.Container)
        val overlay = container.findViewById<TextView>(ResourceIds.Overlay)
        TypefaceHelper.resetRegular(overlay)
        containerLayout = container
        loadingOverlay = overlay
        // Container and overlay are bound before initContent, so containerLayout is already set
        // when initContent runs.
        initContent()
    }

    /** Called once the page's views are bound (onPostCreate); the screen prepares its content. */
    abstract fun initContent()

    /**
     * The WebView's back/forward state goes into the bundle that createWebView restores when given
     * it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val view = webView
        if (view != null) {
            view.saveState(outState)
        }
    }

    /**
     * Shared by every instance for the life of the process: the reflected certificate field and
     * the lookup count carry over between activities.
     */
    companion object {
        var sCertificateField: Field? = null
        var sReflectionAttempts: Int = 0
        @JvmField
        var initialized: Boolean = false
    }
}
