/*
 * Runs a bank-card refill flow. A dialog collects the card type and the amount, a server request
 * returns a payment page address, and the page is loaded in a web view, possibly through a
 * ProxyRequest relay, or is handed to an external app chosen from the detected browsers. Server
 * replies and background tasks call back into startRelay, onRelayFailed, saveAddress and run.
 * Shared fields carry the flow between these steps: tag and urlField identify the payment page,
 * from is the base address that triggers relaying, and request and requesting track one relay at a
 * time, while closed stops further relaying. The activity finishes when the order id changes, the
 * balance rises, a chosen app is launched, or a dialog entry of type 13 arrives.
 */
package activities

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.App
import app.AppUtils
import app.sound.DialogBuilderPool
import app.ssl.SslUtils
import app.sound.RecyclableItem
import app.download.DriverHolder
import app.ui.ActivityDialogListener
import app.ui.ActivityValueClickListener
import app.ui.BankCardPresenter
import app.ui.BrowserDetector
import app.ui.ClickActionHandler
import app.ui.DialogConfirmAction
import app.download2.DownloadHelper
import app.ui.InputWatcher2
import app.ui.LabeledListItem
import app.ui.MinLengthWatcher
import app.ui.ProxyRequest
import app.ui.ResponseHandler
import app.ui.ResponseHandler2
import app.ui.RunnableDispatcher
import app.ui.ShareActivityAdapter
import app.ui.matcher
import app.ui.scratchBuilder
import app.ui.setVisibilityIfChanged
import app.ui.WebPageActivity
import app.ui.WebViewStartTask
import app.ui.execute
import java.net.InetSocketAddress
import java.net.Proxy
import java.security.cert.X509Certificate
import java.util.Arrays
import kotlinx.coroutines.launch
import app.search.ApiRequester
import app.search.NetInfo
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui4.TypefaceHelper
import service.DriverService
import android.content.DialogInterface
import app.sound.DialogContent
import app.ui4.MainThread
import app.ui4.AppUtils.digitCount
import app.ui4.ToastHelper
import kotlinx.coroutines.Dispatchers
import util.XScrollView2

/**
 * Touches on the fixed-amount input are consumed through OnTouchListener. Runnable lets the
 * activity be posted to retry the page-address request through run().
 */
class BankCardActivity : WebPageActivity(), View.OnTouchListener, Runnable {
    /**
     * Base address prefix. Pages whose https address starts with it are routed through handleUrl
     * for relaying.
     */
    @JvmField
    var from: String? = null

    /**
     * Sum confirmed in the refill dialog. It is 0 while none is chosen, and shouldSkipErrorDialog
     * then reopens the dialog instead of an error.
     */
    var amount = 0
    /**
     * Card choice from the refill dialog: 1 when checkB is checked, -1 otherwise, 0 before any
     * choice. It is passed back as the dialog mode so the same option is preselected.
     */
    var itemId = 0

    /**
     * Address waiting for the browser chooser. isDialogBlocked shows the chooser again for it
     * after the activity returns to the foreground.
     */
    @JvmField
    var pendingUrl: String? = null
    /**
     * Payment page address. Its presence stops onStartCheck from requesting it again,
     * onPageStarted treats any other page as the user moving on, and a failed local load opens it
     * externally.
     */
    @JvmField
    var urlField: String? = null
    /** Set once the payment page (get_bank_card_url) is being loaded into the web view. */
    @JvmField
    var webLoading = false
    /**
     * The proxy is used only when the host is non-empty and proxyPort is above 0.
     */
    @JvmField
    var proxyHost: String? = null
    @JvmField
    var proxyPort = 0
    /**
     * A value of "socks" selects a SOCKS proxy; any other value, null included, gives HTTP.
     */
    @JvmField
    var proxyType: String? = null
    /**
     * When non-empty, limits the proxy to base addresses that match one entry (see handleUrl).
     */
    @JvmField
    var proxyAllowed: Array<String>? = null

    /**
     * The one relay in flight. Replacing it or destroying the activity marks it cancelled, and
     * callbacks for any other relay are ignored.
     */
    var request: ProxyRequest? = null
    /**
     * Id sent with get_bank_card_url and bank_card_url_used. It is cleared after the page change
     * is reported or when the method is unavailable.
     */
    @JvmField
    var tag: String? = null
    /**
     * True from the creation of a relay until startRelay or onRelayFailed handles it. While true,
     * stop() refuses and handleUrl starts no new relay.
     */
    var requesting = false

    /**
     * Set while BrowserDetector runs. stop() shows a wait message instead of stopping.
     */
    @JvmField
    var waitingForLoad = false
    /**
     * Detected browser entries. Null means detection has not run; an empty array means none were
     * found.
     */
    @JvmField
    var items: Array<LabeledListItem>? = null

    /**
     * Set by openUrl when no browser is available. isDialogBlocked then shows the upgrade message
     * in place of other dialogs.
     */
    var showDeviceUpgrade = false

    /**
     * Once true, handleUrl ignores addresses and passes them to the dispatcher instead of
     * relaying.
     */
    var closed = false
    /**
     * Delay fed to the next get_bank_card_url attempt. At 8000 or more the method is reported
     * unavailable. Otherwise the doubled value is passed on, for example 4000 becomes 8000.
     */
    @JvmField
    var retryDelay = 0L
    /**
     * Guards against a second get_bank_card_url from onStartCheck while one is pending. run()
     * clears it before retrying.
     */
    var urlRequested = false

    /**
     * Int.MIN_VALUE marks that no balance has been sampled yet.
     */
    var lastBalance = Int.MIN_VALUE

    /**
     * Order id captured at first creation and restored afterwards. A different order id finishes
     * the screen.
     */
    var currentItem: String? = null

    /**
     * Falls back to 100 when the configured minimum is 0 or negative, for example -5 gives 100.
     */
    @JvmField
    val minSumm = if (App.minCardRefill <= 0) 100 else App.minCardRefill

    /**
     * Falls back to 5000 when the configured maximum is 0 or negative.
     */
    @JvmField
    val maxSumm = if (App.maxCardRefill <= 0) 5000 else App.maxCardRefill

    /**
     * Stopping is deferred while browser detection or a relay is running, so their results still
     * find the activity.
     */
    override fun stop() {
        if (waitingForLoad || requesting) {
            showMessage(StringIds.PleaseWait)
            return
        }
        super.stop()
    }

    override fun getSnackbarParentId(): Int = 0

    override fun initContent() {}

    /**
     * Builds the pinned signature list once under the class lock and caches it in the companion
     * object for all instances. handleSslError compares certificate signature bytes with each
     * entry for exact equality.
     */
    override fun getTrustedSignatures(): Array<ByteArray> {
        synchronized(BankCardActivity::class.java) {
            var signatures = cachedSignatures
            if (signatures == null) {
                signatures = arrayOf(
                    byteArrayOf(
                        81, -79, -118, 33, -108, 88, 123, -76, -127, 47, 69, -69, 88, 107, -79, -111, -71,
                        -9, -13, -42, 107, -62, 100, 22, -47, 35, -114, 45, 54, -51, 64, -15, -38, 93, 74, -82, 7, -43,
                        -92, 38, 80, -73, -78, -87, -98, 68, -43, -65, -60, 94, 14, -39, 38, 25, -102, 110, 16, 102,
                        -14, -102, 57, 65, 110, -88, 58, -121, 84, 50, 18, 96, -14, 8, -100, -40, -102, -55, -126, -116,
                        -15, 73, 109, -45, 2, 18, -126, 103, 3, 53, -48, -54, 112, 109, 41, 63, -51, -82, 54, -77, 65,
                        42, -26, -73, 94, 16, 9, 31, -58, -86, 108, -58, -123, 20, -95, 3, -52, 53, -108, 8, -78, -31,
                        -107, -128, -113, 69, 47, 75, -40, -16, -49, 93, -102, -13, 118, -37, -102, 25, 6, 28, -86, 60,
                        -38, -98, 34, 8, -98, 90, 84, -86, 102, -92, 92, -52, -14, -108, -28, 69, 115, -15, -125, 16,
                        -127, 76, 63, -101, -112, -27, -99, 67, -16, -61, -58, -115, 113, -103, -10, -118, -126, 4, -18,
                        43, -26, 2, -29, 29, 16, 117, 120, 16, 79, -72, -7, 55, 20, 121, 24, 113, 40, 49, -51, -7, 72,
                        71, -11, -110, 18, 64, 43, 96, -102, -78, 86, 19, 126, -29, 91, 17, 42, -20, -126, 73, 90, 28,
                        29, -48, -29, -81, 3, -7, -80, -50, 69, -112, 77, -85, 105, -87, -80, 75, -81, -29, 65, 120, 79,
                        -60, 65, 108, 50, 72, -113, 48, 119, 82, 28, -32, 23, 86
                    )
                )
                cachedSignatures = signatures
            }
            return signatures
        }
    }

    /**
     * With no amount chosen yet, an error is replaced by the refill dialog, opened in the last
     * card mode.
     */
    override fun shouldSkipErrorDialog(): Boolean {
        if (amount == 0) {
            showRefillDialog(itemId)
            return true
        }
        return false
    }

    /**
     * Checked in a fixed order: the upgrade message first, then the pending address. With items
     * still null, detection starts; with items available, the chooser shows. An empty items array
     * falls through to false.
     */
    override fun isDialogBlocked(): Boolean {
        if (showDeviceUpgrade) {
            showDeviceUpgradeMessage()
            return true
        }
        var url = pendingUrl
        if (url != null && url.isNotEmpty()) {
            val items = items
            if (items == null || items.isNotEmpty()) {
                if (items == null) {
                    waitingForLoad = true
                    showMessage(StringIds.PleaseWait)
                    BrowserDetector(this, url).start()
                } else {
                    showBrowserChooser(items, url)
                }
                return true
            }
        }
        return false
    }

    override fun onLoadError(errorCode: Int, url: String) {
        if (url != null && url.startsWith("http://127.0.0.1")) {
            val wantedUrl = urlField
            if (wantedUrl != null && wantedUrl.isNotEmpty()) {
                setBusy(false)
                closed = true
                requesting = false
                val request = request
                if (request != null) {
                    request.cancelled = true
                    this.request = null
                }
                // Passing true lets the chooser open even when no browser entries were found,
                // rather than the upgrade message.
                openUrl(wantedUrl, true)
                return
            }
        }
        val wantedUrl = from
        if (url != null && url.isNotEmpty() && (errorCode == ERROR_FAILED_SSL_HANDSHAKE || url.startsWith("https://") && wantedUrl != null && wantedUrl.isNotEmpty() && url.startsWith(
                wantedUrl
            ) && (errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP))
        ) {
            handleUrl(url)
        }
    }

    /**
     * Reports, once per tag, that the web view navigated from the payment page to another real
     * page. Local, about: and data: pages are skipped. Clearing tag and setting closed stop
     * repeated reports and further relaying.
     */
    override fun onPageStarted(url: String) {
        val itemId = tag
        if (itemId == null || itemId.isEmpty()) {
            return
        }
        if (url == null || url.isEmpty() || url.startsWith("http://127.0.0.1") || url.startsWith(
                "about:"
            ) || url.startsWith("data:")
        ) {
            return
        }
        val wantedUrl = urlField
        if (wantedUrl == null || wantedUrl.isEmpty() || url == wantedUrl) {
            return
        }
        tag = null
        closed = true
        ApiRequester(
            this,
            Any::class.java
        ).enqueue(1, "bank_card_url_used", NetInfo.paramsBuilder.apply {
            setLength(0)
            append("id=")
            append(Uri.encode(itemId))
        }.toString())
    }

    /**
     * Only finished https pages under the base address are relayed; other pages are ignored here.
     */
    override fun onPageFinished(url: String) {
        if (url != null && url.isNotEmpty() && url.startsWith("https://")) {
            val from = from
            if (from != null && from.isNotEmpty() && url.startsWith(from)) {
                handleUrl(url)
            }
        }
    }

    override fun setTitleText(title: String?) {
    }

    /**
     * Proceeds only when the date error can be stripped or the certificate signature is pinned and
     * not expired. A date error is stripped when AppUtils.elapsedTime() lies strictly inside the
     * certificate's validity. For example, with start 1000, end 5000 and now 3000 the error is
     * stripped, while now 6000 marks the certificate expired. A zero end date leaves both flags
     * false.
     */
    override fun handleSslError(handler: SslErrorHandler, error: SslError, view: View?) {
        val primaryError = error.primaryError
        val certificate = error.certificate
        var startDate: Long = 0
        var endDate: Long = 0
        if (certificate != null) {
            startDate = certificate.validNotBeforeDate.time
            endDate = certificate.validNotAfterDate.time
        }
        var stripError: Boolean
        val expired: Boolean
        if (primaryError == SslError.SSL_EXPIRED || primaryError == SslError.SSL_NOTYETVALID) {
            if (endDate == 0L) {
                stripError = false
                expired = false
            } else {
                val now = AppUtils.elapsedTime()
                if (now == 0L || endDate <= now || startDate != 0L && startDate >= now) {
                    stripError = false
                    expired = true
                } else {
                    stripError = true
                    expired = false
                }
            }
        } else {
            stripError = false
            expired = false
        }
        // Error codes checked are cached in SslUtils.errorOrder after the first call.
        val errors = SslUtils.errorOrder ?: run {
            val codes = intArrayOf(
                SslError.SSL_DATE_INVALID,
                SslError.SSL_EXPIRED,
                SslError.SSL_IDMISMATCH,
                SslError.SSL_INVALID,
                SslError.SSL_NOTYETVALID,
                SslError.SSL_UNTRUSTED
            )
            SslUtils.errorOrder = codes
            codes
        }
        // Only date errors may be ignored; any other error rules that out
        for (errorCode in errors) {
            if (errorCode != primaryError && error.hasError(errorCode) && stripError && errorCode != SslError.SSL_EXPIRED && errorCode != SslError.SSL_NOTYETVALID) {
                stripError = false
            }
        }
        // The failing address is passed to handleUrl whatever the outcome below, so pages under
        // the base address are still relayed.
        var url = error.url
        if (url != null && url.isNotEmpty()) {
            handleUrl(url)
        }
        // A certificate whose signature is pinned is trusted unless it is expired
        var trusted = false
        if (certificate != null) {
            try {
                // The X509Certificate inside the SslCertificate is found by scanning its declared
                // fields, at most 5 lookups in total across all instances. Without a break, the
                // last matching field is kept.
                var field = WebPageActivity.sCertificateField
                if (field == null) {
                    val lookups = WebPageActivity.sReflectionAttempts
                    if (lookups < 5) {
                        WebPageActivity.sReflectionAttempts = lookups + 1
                        for (declared in certificate.javaClass.declaredFields) {
                            if (X509Certificate::class.java.isAssignableFrom(declared.type)) {
                                declared.isAccessible = true
                                WebPageActivity.sCertificateField = declared
                                field = declared
                            }
                        }
                    }
                }
                if (field != null) {
                    val x509 = field.get(certificate) as? X509Certificate
                    if (x509 != null) {
                        val signature = x509.signature
                        if (signature != null && signature.isNotEmpty() && !expired) {
                            for (trustedSignature in getTrustedSignatures()) {
                                if (Arrays.equals(signature, trustedSignature)) {
                                    trusted = true
                                    break
                                }
                            }
                        }
                    }
                }
            } catch (ex: Throwable) {
                AppUtils.recordException(ex)
            }
        }
        // On cancel the progress indicator is hidden and the given view is made visible.
        if (stripError || trusted) {
            handler.proceed()
        } else {
            actionBar?.setProgressVisibility(false)
            if (view != null) {
                setVisibilityIfChanged(View.VISIBLE, view)
            }
            handler.cancel()
        }
    }

    /**
     * The dead web view is detached and dropped, and the base address is opened externally.
     * Without a base address, the default handling applies.
     */
    override fun showRenderProcessError(detail: RenderProcessGoneDetail?) {
        val webView = webView
        if (webView != null) {
            (webView.parent as? ViewGroup)?.removeView(webView)
            this.webView = null
        }
        val url = from
        if (url != null && url.isNotEmpty()) {
            openUrl(url, true)
        } else {
            super.showRenderProcessError(detail)
        }
    }

    /**
     * An entry whose target dialog type is 13 closes the card screen.
     */
    override fun showEntry(s: DriverHolder, line: RecyclableItem, action: Boolean) {
        if (line.target?.dialogType == 13) {
            finish()
        }
    }

    /**
     * Walks entries from last to first, giving each type 3 entry to DriverService, which s must
     * be. Finishing on type 13 waits until the loop ends, so every type 3 entry is handled first.
     */
    override fun loadEntries(s: DriverHolder, lines: List<*>) {
        var closeCard = false
        for (index in lines.indices.reversed()) {
            val line = lines[index] as RecyclableItem
            when (line.target?.dialogType) {
                3 -> (s as DriverService).handleItem(this, line, 0)
                13 -> closeCard = true
            }
        }
        if (closeCard) {
            finish()
        }
    }

    /**
     * Blanks the web view and builds the amount dialog. A mode of 0 preselects nothing, above 0
     * checks checkB and below 0 checks checkA. Any exception records it, shows a retry toast and
     * finishes the activity.
     */
    fun showRefillDialog(mode: Int) {
        WebPageActivity.initialized = false
        setBusy(false)
        dismissDialog()
        try {
            val webView = webView
            webView?.loadDataWithBaseURL(
                null,
                "<html><body style=\"background-color: #fafafa;\"></body></html>",
                null,
                "UTF-8",
                null
            )
            val builder = createDialogBuilder(0)
            val params = builder.b
            val view = LayoutIds.dialog_refill_via_card
            val context = params.a
            try {
                val content = LayoutInflater.from(
                    context
                ).inflate(
                    view,
                    null
                ) as ViewGroup
                val scrollView = content.findViewById<XScrollView2>(ResourceIds.Scroll)
                scrollView.hiddenVisibility = View.GONE
                scrollView.setIndicators(
                    content.findViewById(ResourceIds.scrollIndicatorUp),  /* Top indicator */
                    content.findViewById(ResourceIds.scrollIndicatorDown) /* Bottom indicator */
                )
                val containerA = scrollView.findViewById<ViewGroup>(ResourceIds.Type1)
                val containerB = scrollView.findViewById<ViewGroup>(ResourceIds.Type2)
                val checkA = containerA.findViewById<CompoundButton>(ResourceIds.Type1Button)
                val checkB = containerB.findViewById<CompoundButton>(ResourceIds.Type2Button)
                val label = scrollView.findViewById<TextView>(ResourceIds.Label)
                val input = scrollView.findViewById<EditText>(ResourceIds.Price)
                val title = scrollView.findViewById<TextView>(ResourceIds.Title)
                val minAmount = minSumm
                val maxAmount = maxSumm
                val info = App.cardTypeFlags
                // Bit 2 of the card flags takes the MIR item out of the first group. Unless bit 1
                // is also set, it is inserted into the second group before its last child.
                if (info and 2 != 0) {
                    val item = containerA.findViewById<View>(ResourceIds.MIR)
                    containerA.removeView(item)
                    if (info and 1 == 0) {
                        containerB.addView(item, containerB.childCount - 1)
                    }
                }
                // Each group handler receives its own button first and the other button second,
                // with the title and input.
                containerA.setOnClickListener(ClickActionHandler(this, checkA, checkB, title, input))
                containerB.setOnClickListener(ClickActionHandler(this, checkB, checkA, title, input))
                if (mode != 0) {
                    (if (mode > 0) checkB else checkA).isChecked = true
                    title.visibility = View.VISIBLE
                    input.visibility = View.VISIBLE
                }
                title.setPadding(title.paddingLeft, title.paddingTop, title.paddingRight, 0)
                val currency = App.currency
                if (currency.isEmpty()) {
                    input.setHint(StringIds.Summ)
                } else {
                    input.hint = getString(StringIds.SummCurrency, currency)
                }
                label.text = input.hint
                input.addTextChangedListener(InputWatcher2(input, label))
                var amount: Int
                // Three layouts. When min is below max, a from-to hint (or an up-to hint when min
                // is 1 or less) and a length filter apply. When they are equal, the amount is
                // fixed and the input is locked. When min exceeds max, only a from hint is shown
                // and no upper bound applies.
                if (minAmount < maxAmount) {
                    title.text = if (minAmount > 1) {
                        getString(StringIds.RefillHintFromToFmt, minAmount, maxAmount)
                    } else {
                        getString(StringIds.RefillHintUpToFmt, maxAmount)
                    }
                    // With min 100 and max 5000, the title reads from 100 to 5000 and the filter
                    // is sized by digitCount(5000).
                    val lengthFilter = InputFilter.LengthFilter(digitCount(maxAmount.toLong()))
                    val filters = input.filters
                    val newFilters: Array<InputFilter>
                    if (filters != null && filters.isNotEmpty()) {
                        val length = filters.size
                        // Existing filters are kept and the length filter is appended after them.
                        newFilters = Arrays.copyOf(filters, length + 1)
                        newFilters[length] = lengthFilter
                    } else {
                        newFilters = arrayOf<InputFilter>(lengthFilter)
                    }
                    input.filters = newFilters
                    amount = this.amount
                    // A previous amount from 1 up to min minus 1 is raised to the minimum, for
                    // example 50 becomes 100; 0 leaves the field empty.
                    if (amount in 1 until minAmount) {
                        amount = minAmount
                    }
                } else if (minAmount == maxAmount) {
                    title.visibility = View.GONE
                    amount = minAmount
                    input.setOnTouchListener(this)
                    input.isClickable = false
                    input.isFocusableInTouchMode = false
                    input.isFocusable = false
                } else {
                    title.text = getString(StringIds.RefillHintFromFmt, minAmount)
                    amount = this.amount
                    if (amount in 1 until minAmount) {
                        amount = minAmount
                    }
                }
                if (amount > 0) {
                    val text = scratchBuilder
                    text.setLength(0)
                    input.setText(text.append(amount).toString())
                }
                TypefaceHelper.resetRegular(input)
                params.q = content
                builder.f(
                    StringIds.Continue,
                    DialogInterface.OnClickListener { _, _ -> onRefillConfirm(checkB, input) }
                )
                val dialogListener = ActivityDialogListener(this, 0)
                builder.e(StringIds.Cancel, dialogListener)
                params.m = dialogListener
                params.l = true
                val dialog = builder.i()
                currentDialog = dialog
                dialog.setCanceledOnTouchOutside(false)
                // Only an editable input gets a MinLengthWatcher with length 1 on the button
                // returned by dialog.c(-1). The fixed amount is already filled in.
                val isFocusable = input.isFocusable
                if (isFocusable) {
                    val button = dialog.c(-1)
                    button.isEnabled = false
                    input.addTextChangedListener(MinLengthWatcher(button, 1))
                }
                input.requestFocus()
                input.setSelection(input.length())
                MainThread.runOnMain(RunnableDispatcher(5, this, input))
                DownloadHelper.clearWindowBlur(dialog)
                val confirmAction = DialogConfirmAction(this, checkB, input, dialog)
                input.setOnEditorActionListener(confirmAction)
                input.setOnKeyListener(confirmAction)
                // Success returns here. Only a thrown exception reaches the toast and finish
                // below.
                return
            } catch (ex: Throwable) {
                AppUtils.recordException(ex)
            }
        } catch (ex: Throwable) {
            AppUtils.recordException(ex)
        }
        ToastHelper.showResource(this, StringIds.ErrorTryAgain, false)
        finish()
    }

    /**
     * Requests the page address only when tag is set, urlField is unknown, retry is off and no
     * request is pending.
     */
    override fun onStartCheck() {
        super.onStartCheck()
        val itemId = tag
        if (itemId == null || itemId.isEmpty()) {
            return
        }
        if (urlField != null && !urlField!!.isEmpty()) {
            return
        }
        if (retryEnabled || urlRequested) {
            return
        }
        requestBankCardUrl(itemId)
    }

    /**
     * Gives up at a delay of 8000 or more. Otherwise it marks the request pending and passes the
     * doubled delay to ResponseHandler2 with the encoded id.
     */
    fun requestBankCardUrl(itemId: String) {
        val activeMillis = retryDelay
        if (activeMillis >= 8000L) {
            showUnavailable(null)
        } else {
            urlRequested = true
            ResponseHandler2(
                this,
                activeMillis shl 1
            ).enqueue(2, "get_bank_card_url", NetInfo.paramsBuilder.apply {
                setLength(0)
                append("id=")
                append(Uri.encode(itemId))
            }.toString())
        }
    }

    /**
     * With no detection done yet, detection starts. With an empty list and internal false, the
     * device-upgrade message is flagged. Otherwise the address is kept in pendingUrl for the
     * chooser. While the activity is stopped, isDialogBlocked shows these later.
     */
    fun openUrl(url: String, internal: Boolean) {
        val urls = items
        if (urls == null) {
            waitingForLoad = true
            showMessage(StringIds.PleaseWait)
            BrowserDetector(this, url).start()
        } else if (!(internal || !urls.isEmpty())) {
            showDeviceUpgrade = true
            if (!stopped) {
                showDeviceUpgradeMessage()
            }
        } else {
            pendingUrl = url
            if (!stopped) {
                showBrowserChooser(urls, url)
            }
        }
    }

    /**
     * The first non-primary entry that launches successfully wins, and launchItem finishes the
     * activity. Otherwise a dialog lists the entries plus a More entry. An empty list launches a
     * blank entry, which opens a generic browsable intent.
     */
    fun showBrowserChooser(items: Array<LabeledListItem>, url: String) {
        dismissDialog()
        val itemCount = items.size
        if (itemCount > 0) {
            var autoLaunch = false
            var i = 0
            while (i < itemCount) {
                val item = items[i]
                if (!item.isPrimary && launchItem(item, url)) {
                    autoLaunch = true
                    break
                }
                i++
            }
            if (!autoLaunch) {
                try {
                    val builder = createDialogBuilder(0)
                    val params = builder.b
                    try {
                        val context = params.a
                        builder.h(StringIds.RefillBalanceViaBrowser)
                        // One slot more than the entries, for the More item whose package is
                        // "other"; launchItem treats that package as a generic browser.
                        val neededItems = itemCount + 1
                        val moreItems = arrayOfNulls<LabeledListItem>(neededItems)
                        i = 0
                        while (i < neededItems) {
                            moreItems[i] = if (i < itemCount) items[i] else LabeledListItem(
                                getDrawable(DrawableRes.share_more_white),
                                getString(StringIds.More),
                                "other",
                                false,
                                null
                            )
                            i++
                        }
                        builder.a(
                            ShareActivityAdapter(this, context, moreItems as Array<DialogContent>, buildStoreSourceIds),
                            DialogInterface.OnClickListener { _, which -> moreItems.getOrNull(which)?.let { launchItem(it as LabeledListItem, url) } }
                        )
                        val dialogListener = ActivityDialogListener(this, 2)
                        builder.d(StringIds.Cancel, dialogListener)
                        params.m = dialogListener
                        params.l = true
                        val dialog = builder.i()
                        currentDialog = dialog
                        dialog.setCanceledOnTouchOutside(false)
                        DownloadHelper.clearWindowBlur(dialog)
                        DownloadHelper.adjustTitlePadding(dialog)
                        DownloadHelper.disableScrollbarFading(dialog)
                        return
                    } catch (ex: Throwable) {
                        AppUtils.recordException(ex)
                    }
                } catch (ex: Throwable) {
                    AppUtils.recordException(ex)
                }
                ToastHelper.showResource(this, StringIds.ErrorTryAgain, false)
                // A chooser that failed to build stops the screen after the toast.
                stop()
            }
        } else {
            launchItem(LabeledListItem(null, "", "", false, null), url)
        }
    }

    /**
     * Asks for confirmation instead of closing directly. Yes uses the same listener mode 2 as the
     * unavailable and upgrade messages.
     */
    override fun onBackPressed() {
        val resources = resources
        val builer = DialogBuilderPool.obtain(resources.getString(StringIds.ConfirmCloseBankCardQst))
        builer.positiveText = resources.getString(StringIds.Yes)
        builer.neutralText = resources.getString(StringIds.No)
        builer.positiveListener = ActivityDialogListener(this, 2)
        enqueueDialog(builer)
    }

    /**
     * Clearing request makes startRelay and onRelayFailed ignore a relay that reports after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        closed = true
        requesting = false
        val request = request
        if (request != null) {
            request.cancelled = true
            this.request = null
        }
    }

    /**
     * Restores fields only when the saved amount passes the same range test used when saving. The
     * test passes when min exceeds max and the amount is at least min, or when min equals max and
     * the amount equals it, or otherwise when the amount is at most max. For example, with 100 and
     * 5000, 300 is restored and 6000 is not.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (!isReady) {
            return
        }
        setTitleRes(StringIds.PayViaCardTitle)
        if (savedInstanceState != null) {
            val amount = savedInstanceState.getInt("summ", 0)
            val maxSumm = maxSumm
            val minSumm = minSumm
            if (maxSumm + 1 <= minSumm && minSumm <= amount || if (maxSumm == minSumm) amount == minSumm else amount <= maxSumm) {
                this.amount = amount
                val itemId = savedInstanceState.getInt("item", 0)
                if (itemId != 0) {
                    this.itemId = itemId
                    // A restored positive card choice marks relaying closed.
                    closed = itemId > 0
                }
                urlField = savedInstanceState.getString("url", null)
                tag = savedInstanceState.getString("tag", null)
                proxyHost = savedInstanceState.getString("proxy_host", null)
                proxyPort = savedInstanceState.getInt("proxy_port", 0)
                proxyType = savedInstanceState.getString("proxy_type", null)
                proxyAllowed = savedInstanceState.getStringArray("proxy_allowed")
                from = savedInstanceState.getString("from", null)
                val overlay = loadingOverlay
                if (overlay != null) {
                    overlay.visibility = View.GONE
                    loadingOverlay = null
                }
                createWebView(savedInstanceState)
            }
        }
        currentItem = if (savedInstanceState == null) {
            AppUtils.getOrderInfo().orderId
        } else {
            savedInstanceState.getString("current_item", null)
        }
    }

    /**
     * The amount and web view state are saved only when a web view exists and the amount passes
     * the range test. The other fields are always written.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("current_item", currentItem)
        val webView = webView
        if (webView != null) {
            val amount = amount
            val maxSumm = maxSumm
            val minSumm = minSumm
            if (maxSumm + 1 <= minSumm && minSumm <= amount || if (maxSumm == minSumm) amount == minSumm else amount <= maxSumm) {
                outState.putInt("summ", amount)
                webView.saveState(outState)
            }
        }
        outState.putInt("item", itemId)
        outState.putString("tag", tag)
        outState.putString("from", from)
        outState.putString("url", urlField)
        outState.putString("proxy_host", proxyHost)
        outState.putInt("proxy_port", proxyPort)
        outState.putString("proxy_type", proxyType)
        outState.putStringArray("proxy_allowed", proxyAllowed)
    }

    /**
     * Consumes every touch so the locked fixed-amount field cannot be edited.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return true
    }

    /**
     * A primary entry opens its store page for the package. Without a store, the market address
     * and the com.android.vending package are used. Any other entry views the page address, pinned
     * to its package unless that is empty or "other". A successful start finishes the activity and
     * returns true; exceptions are recorded and give false.
     */
    fun launchItem(item: LabeledListItem, url: String): Boolean {
        try {
            val primary = item.isPrimary
            val packageName = item.message
            try {
                val intent: Intent
                if (primary) {
                    val store = item.click
                    intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse((store?.url ?: "market://details?id=") + packageName)
                    )
                    intent.setPackage(store?.packageName ?: "com.android.vending")
                } else {
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    if (packageName.isNotEmpty() && "other" != packageName) {
                        intent.setPackage(packageName)
                    } else {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                    }
                }
                if (startActivityWithFlags(intent, true)) {
                    finish()
                    return true
                }
            } catch (ex: Throwable) {
                AppUtils.recordException(ex)
            }
        } catch (ex: Throwable) {
            AppUtils.recordException(ex)
        }
        return false
    }

    /**
     * Resets tag, busy state and amount, so a later error reopens the refill dialog. An empty
     * message is replaced by the standard unavailable text.
     */
    fun showUnavailable(message: String?) {
        tag = null
        WebPageActivity.initialized = false
        setBusy(false)
        amount = 0
        val resources = resources
        val normalizedMessage = if (message.isNullOrEmpty()) {
            resources.getString(StringIds.PaymentMethodUnavailableMsg)
        } else {
            message
        }
        val builder = DialogBuilderPool.obtain(normalizedMessage)
        builder.positiveText = resources.getString(StringIds.Understood)
        builder.positiveListener = ActivityDialogListener(this, 2)
        builder.flags = -1
        enqueueDialog(builder)
    }

    /**
     * Relays only addresses under the base while not closed. A matching existing relay gets the
     * new address and starts if idle; otherwise a new relay is created when none is in flight.
     * Addresses that are not relayed go to the dispatcher with code 6.
     */
    fun handleUrl(url: String) {
        var handled = false
        if (!closed) {
            val enabled = !dialogBusy
            val base = from
            if (base != null && url.startsWith(base)) {
                handled = true
                val proxyHost = proxyHost
                val proxyPort = proxyPort
                var proxy: Proxy? = null
                if (!proxyHost.isNullOrEmpty() && proxyPort > 0) {
                    var allowed = true
                    val proxyAllowed1 = proxyAllowed
                    if (!proxyAllowed1.isNullOrEmpty()) {
                        var match = false
                        // Entries are the base URL without its "https://" prefix
                        val pathLength = base.length - 8
                        // For a 30-character base, an entry must be 22 characters long and equal
                        // the base's tail.
                        for (proxyUrl in proxyAllowed1) {
                            if (proxyUrl != null && proxyUrl.length == pathLength && base.endsWith(proxyUrl)
                            ) {
                                match = true
                                break
                            }
                        }
                        allowed = match
                    }
                    if (allowed) {
                        // A bad host or port is recorded and the relay runs without a proxy.
                        try {
                            proxy = Proxy(
                                if ("socks" == proxyType) Proxy.Type.SOCKS else Proxy.Type.HTTP,
                                InetSocketAddress(proxyHost, proxyPort)
                            )
                        } catch (ex: Throwable) {
                            AppUtils.recordException(ex)
                        }
                    }
                }
                val request = request
                if (request != null && base == request.url) {
                    request.encoding = url
                    if (!requesting) {
                        startRelay(request, request.retries)
                    }
                } else if (!requesting) {
                    // Any older relay is cancelled before the new one replaces it, so only one
                    // stays current.
                    request?.cancelled = true
                    requesting = true
                    val relay = ProxyRequest(this, this, base, url, proxy)
                    this.request = relay
                    // The relay runs on the IO dispatcher, tied to the activity lifecycle scope.
                    relay.host.lifecycleScope.launch(Dispatchers.IO) {
                        relay.execute(this@BankCardActivity)
                    }
                    if (!stopped) {
                        dismissDialog()
                        scheduleUpdate()
                    }
                }
            }
        }
        if (!handled) {
            MainThread.runOnMain(RunnableDispatcher(6, this, url))
        }
    }

    /**
     * Retry entry point. It clears the pending flag and requests the address again only while not
     * stopped and a tag exists.
     */
    override fun run() {
        urlRequested = false
        if (!stopped) {
            val itemId = tag
            if (!itemId.isNullOrEmpty()) {
                requestBankCardUrl(itemId)
            }
        }
    }

    /**
     * Ignored unless the relay is the current one and a web view exists. The web view is blanked
     * before WebViewStartTask is posted with the retry count.
     */
    fun startRelay(relay: ProxyRequest, retries: Int) {
        if (relay == request) {
            val webView = webView
            if (webView != null) {
                requesting = false
                val html = "<html><body style=\"background-color: #fafafa;\"></body></html>"
                webView.loadDataWithBaseURL(null, html, null, "UTF-8", null)
                if (dialogDeadlineMillis != 0L) {
                    dismissDialog()
                    scheduleUpdate()
                }
                MainThread.runOnMain(WebViewStartTask(this, webView, relay, retries))
            }
        }
    }

    /** A card list coroutine (BankCardPresenter) ended with an error, already recorded: the screen redraws. */
    fun updatePresenter(presenter: BankCardPresenter, reload: Boolean) {
        scheduleUpdate()
    }

    /** A card list coroutine (BankCardPresenter) ended: the screen redraws from its state. */
    fun bindPresenter(presenter: BankCardPresenter, reload: Boolean) {
        scheduleUpdate()
    }

    /** The relay of the page could not start (BankCardSuspendAction): as onRelayFailed. */
    fun processRequest(relay: ProxyRequest, itemId: Boolean) {
        onRelayFailed(relay, itemId)
    }

    /** The address the relay gave for the page (SaveAddressCoroutine) is opened in a browser. */
    fun saveAddress(address: String) {
        openUrl(address, false)
    }

    /** Two seconds after the page started loading (ActivityRefreshRunnable) the busy state ends. */
    fun reload() {
        setBusy(false)
    }

    /**
     * Stale relays are ignored. When itemId is true, relaying closes and the last address stored
     * in relay.encoding opens outside the web view.
     */
    fun onRelayFailed(relay: ProxyRequest, itemId: Boolean) {
        if (relay == request) {
            requesting = false
            request = null
            if (dialogDeadlineMillis != 0L) {
                dismissDialog()
                scheduleUpdate()
            }
            if (itemId) {
                WebPageActivity.initialized = false
                setBusy(false)
                closed = true
                webView?.loadDataWithBaseURL(
                    null,
                    "<html><body style=\"background-color: #fafafa;\"></body></html>",
                    null,
                    "UTF-8",
                    null
                )
                openUrl(relay.encoding, false)
            }
        }
    }

    /**
     * A fixed amount skips parsing. Otherwise characters found by the shared matcher are removed
     * and the rest is parsed. Errors reopen the dialog in the same card mode.
     */
    fun onRefillConfirm(checked: CompoundButton, input: EditText) {
        hideSoftInput(input)
        val itemId = if (checked.isChecked) 1 else -1
        this.itemId = itemId
        val minSumm = minSumm
        val maxSumm = maxSumm
        var sum = minSumm
        if (minSumm != maxSumm) {
            val matcher = matcher
            val editable = input.text
            matcher.reset(editable)
            val normalized = if (matcher.find()) matcher.replaceAll("") else editable.toString()
            if (normalized.isEmpty()) {
                showErrorMessage(itemId, getString(StringIds.InputRefillSumm))
                return
            }
            // Text that does not fit an Int, such as 99999999999, parses as 0 and gets the
            // enter-amount message.
            sum = try {
                normalized.toInt()
            } catch (ex: Throwable) {
                0
            }
            if (sum <= 0) {
                showErrorMessage(itemId, getString(StringIds.InputRefillSumm))
                return
            }
            // With limits 100 and 5000, 50 gets the minimum message and 6000 the maximum message.
            if (sum < minSumm) {
                showErrorMessage(
                    itemId,
                    getString(StringIds.BankCardMinSummMsgFormat, minSumm, App.currency)
                )
                return
            }
            // The upper check applies only when min is below max.
            if (minSumm + 1 <= maxSumm && maxSumm < sum) {
                showErrorMessage(
                    itemId,
                    getString(StringIds.BankCardMaxSummMsgFormat, maxSumm, App.currency)
                )
                return
            }
        }
        amount = sum
        WebPageActivity.initialized = true
        setBusy(true)
        // Requests the page address with the sum, adding type=3ds only when checkB was checked.
        ResponseHandler(this).enqueue(0, "request_bank_card_url", NetInfo.paramsBuilder.apply {
            setLength(0)
            append("summ=")
            append(sum)
            val type = if (itemId > 0) "3ds" else null
            if (!type.isNullOrEmpty()) {
                append("&type=")
                append(Uri.encode(type))
            }
        }.toString())
        // A new web view shows a centered loading placeholder while the address request runs.
        createWebView(null)?.loadDataWithBaseURL(
            null,
            "<html><body style=\"text-align: center; color: #212121; background-color: #fafafa;\">Загрузка страницы…</body></html>",
            null,
            "UTF-8",
            null
        )
    }

    /** After an error about the amount, the refill dialog is offered again in the same mode. */
    fun applyChoice(mode: Int) {
        showRefillDialog(mode)
    }

    fun showDeviceUpgradeMessage() {
        val resources = resources
        val builder = DialogBuilderPool.obtain(resources.getString(StringIds.DeviceUpgradeMessage))
        builder.positiveText = resources.getString(StringIds.Understood)
        builder.positiveListener = ActivityDialogListener(this, 2)
        builder.flags = -1
        enqueueDialog(builder)
    }

    /**
     * The listener receives the given value, which callers set to the card mode, with code 1. That
     * leads back to applyChoice.
     */
    fun showErrorMessage(amount: Int, message: String) {
        val builer = DialogBuilderPool.obtain(message)
        builer.positiveText = getString(StringIds.OK)
        builer.positiveListener = ActivityValueClickListener(this, amount, 1)
        builer.flags = -1
        enqueueDialog(builer)
    }

    /**
     * Finishes when the order id differs from the one captured, or when the balance rises above
     * the first sample. For example, a first sample of 500 and a later 800 finish the screen. A
     * drop to 400 keeps it open and the sample stays at 500.
     */
    override fun updateWindowState(delay: Int) {
        super.updateWindowState(delay)
        val orderInfo = AppUtils.getOrderInfo().orderId
        if (orderInfo != null && orderInfo != currentItem) {
            finish()
            return
        }
        val currentBalance = App.balance
        val previousBalance = lastBalance
        if (previousBalance == Int.MIN_VALUE) {
            lastBalance = currentBalance
        } else if (currentBalance > previousBalance) {
            finish()
        }
    }

    companion object {
        /**
         * These values match the WebViewClient error codes for host lookup, timeout, connect and
         * failed SSL handshake.
         */
        private const val ERROR_HOST_LOOKUP = -2

        private const val ERROR_TIMEOUT = -8

        private const val ERROR_CONNECT = -6

        private const val ERROR_FAILED_SSL_HANDSHAKE = -11

        /**
         * Shared by all instances and written only inside getTrustedSignatures under the class
         * lock.
         */
        private var cachedSignatures: Array<ByteArray>? = null

        /**
         * An empty list of browser entries. Such a list makes openUrl show the upgrade message
         * unless the call is internal.
         */
        @JvmField
        val EMPTY_PAYMENT_METHODS = emptyArray<LabeledListItem>()

        val contentLengthUpper = "CONTENT-LENGTH:".toByteArray()

        val contentLengthLower = "content-length:".toByteArray()

        /**
         * Byte length of the upper-case header name, 15.
         */
        val contentLengthUpperSize = contentLengthUpper.size

        val contentLengthHeader = "Content-Length:".toByteArray()

        val connectionClosed = "Connection: closed\n\n".toByteArray()

        val headerSeparator = ": ".toByteArray()

        val headerValueSeparator = ", ".toByteArray()
    }
}
