/*
 * Shows the receipt of the current order, from loading state to a filled table that scrolls to its
 * end. requestReceipt hides the receipt and enqueues a "receipt" call with the order id and a
 * ResponseCallback bound to this activity; the loading view appears only after a short delay.
 * showReceipt rebuilds every row after the first two children from the TrackParcel: item lines,
 * the total, an optional bonus and the amount left to pay. It then posts this Runnable, which
 * scrolls to the bottom. The parcel is saved with the instance state and shown again in
 * onPostCreate, before onStartCheck decides whether a request is still needed. updateWindowState
 * closes the screen when the order is gone or differs from the receipt, and asks again when the
 * status no longer matches the receipt's version.
 */
package activities

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import app.App
import app.AppUtils
import app.model.OrderInfo
import app.model.TrackParcel
import app.search.ApiRequester
import app.search.NetInfo
import app.resources.StringIds
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui4.MainThread
import app.ui4.TypefaceHelper
import app.ui.AddressBinder
import app.ui.AddressBlockController
import app.ui.ParcelExtras
import app.ui.ResponseCallback
import app.ui.scratchBuilder
import app.ui.setVisibilityIfChanged
import app.ui.VisibilityRestoreTask
import util.XScrollView

/**
 * Implements Runnable so it can post itself to the main thread and scroll to the receipt's end.
 */
class ReceiptActivity : BaseActivity2(), Runnable {
    var scrollView: XScrollView? = null
    var receipt: TrackParcel? = null
    var receiptContainer: ViewGroup? = null
    var loadingView: View? = null
    var fadeRunnable: VisibilityRestoreTask? = null
    var receiptItemsBuilder: AddressBlockController? = null
    /**
     * Set by every request and never set back to false in this class, so onStartCheck and
     * updateWindowState send at most one request.
     */
    @JvmField
    var receiptRequested = false

    override fun getSnackbarParentId(): Int {
        return ResourceIds.SnackBarContainer
    }

    /**
     * lastStatus is handed to the callback together with the order id.
     */
    fun requestReceipt(lastStatus: Int, orderId: String) {
        receiptRequested = true
        val loadingView: View? = loadingView
        if (loadingView != null) {
            when (loadingView.getVisibility()) {
                // An invisible loading view becomes visible after 667 ms; the tag marks that a
                // task is pending, so repeated calls do not post it twice.
                View.INVISIBLE -> if (loadingView.getTag() == null) {
                    var fadeRunnable = fadeRunnable
                    if (fadeRunnable == null) {
                        fadeRunnable = VisibilityRestoreTask(loadingView)
                        this.fadeRunnable = fadeRunnable
                    }
                    loadingView.tag = fadeRunnable
                    MainThread.runOnMainDelayed(fadeRunnable, 667L)
                }
                // A GONE view only becomes INVISIBLE, and so waits for a later call to start the
                // delay.
                View.GONE -> loadingView.setVisibility(View.INVISIBLE)
            }
        }
        val receiptContainer: ViewGroup? = receiptContainer
        if (receiptContainer != null) {
            setVisibilityIfChanged(View.GONE, receiptContainer)
        }
        val async: ApiRequester = ResponseCallback(this, orderId, lastStatus)
        val b = ApiRequester.cellBuilderA
        // The shared ApiRequester.cellBuilderA is cleared before reuse. The order id is URI-encoded
        // so that characters like '&' or '=' cannot split the parameter, for example "a b" becomes
        // "id=a%20b".
        async.enqueue(0, "receipt", b.run {
            setLength(0)
            append("id=")
            append(Uri.encode(orderId))
        }.toString())
    }

    fun showReceipt(userReceipt: TrackParcel) {
        // Kept for onSaveInstanceState and for the order and version checks in updateWindowState.
        receipt = userReceipt
        val loadingView: View? = loadingView
        loadingView?.apply {
            tag = null
            // Clearing the tag and cancelling the pending task stops a delayed reveal from showing
            // the loader over the receipt.
            fadeRunnable?.let { MainThread.cancelOnMain(it) }
            setVisibilityIfChanged(View.GONE, this)
        }
        val receiptContainer: ViewGroup? = receiptContainer
        receiptContainer?.run {
            val night = darkTheme
            setVisibilityIfChanged(View.VISIBLE, this)
            // the first two children stay in place
            for (i in (childCount - 1).downTo(2)) removeViewAt(i)
            val tariffs = App.tariffs
            // The address block controller is created once and reused whenever the receipt is
            // shown again.
            var builder = receiptItemsBuilder
            if (!tariffs.isNullOrEmpty()) {
                if (builder == null) {
                    val addressContainer = getChildAt(0) as ViewGroup
                    val binder = AddressBinder(
                        addressContainer, App.textSize,
                        night, night,
                    )
                    builder = AddressBlockController(
                        addressContainer, App.textSize,
                        night, binder,
                    )
                    receiptItemsBuilder = builder
                }
                builder.bindRows(
                    tariffs, this@ReceiptActivity,
                    LayoutIds._order_receipt_address,
                    LayoutIds._order_receipt_comment,
                )
            } else {
                // Without tariffs the address block is hidden instead of bound.
                setVisibilityIfChanged(View.GONE, getChildAt(0))
            }
            val emptyText = App.emptyText
            try {
                var inflater = layoutInflater
                userReceipt.items?.forEach {
                    // Null items are skipped; each row is followed by a divider attached directly
                    // to the container.
                    it?.let {
                        val layout = inflater.inflate(LayoutIds.receipt_item, receiptContainer, false) as TableRow
                        val (nameText, qtyText) = layout.findViewById<TextView>(ResourceIds.Name)!! to
                            layout.findViewById<TextView>(ResourceIds.Value)!!
                        val (priceText, currencyText) = layout.findViewById<TextView>(ResourceIds.Price)!! to
                            layout.findViewById<TextView>(ResourceIds.Currency)!!
                        TypefaceHelper.resetRegular(nameText, qtyText)
                        TypefaceHelper.resetMain(priceText, currencyText)
                        nameText.text = it.name
                        if (!it.details.isNullOrEmpty()) {
                            qtyText.text = it.details
                        } else {
                            qtyText.visibility = View.GONE
                        }
                        // Negative prices use the Unicode minus sign: a price of -150 shows as
                        // "−150".
                        priceText.text = if (it.price < 0) {
                            scratchBuilder.run {
                                setLength(0)
                                append('\u2212').append(-it.price).toString()
                            }
                        } else {
                            it.price.toString()
                        }
                        currencyText.text = emptyText
                        addView(layout)
                        inflater.inflate(LayoutIds.receipt_divider, receiptContainer, true)
                    }
                }
                val total = userReceipt.total

                var payValue = total.toString()
                var layout: View = inflater.inflate(
                    LayoutIds.receipt_item_final,
                    receiptContainer, false,
                )
                var (nameText, priceText) = layout.findViewById<TextView>(
                    ResourceIds.Name
                )!! to layout.findViewById<TextView>(
                    ResourceIds.Price
                )!!
                var currencyText = layout.findViewById<TextView>(ResourceIds.Currency)!!
                TypefaceHelper.resetRegular(nameText)
                TypefaceHelper.resetMain(priceText, currencyText)
                priceText.text = payValue
                currencyText.text = emptyText
                addView(layout)
                inflater.inflate(LayoutIds.receipt_divider, receiptContainer, true)

                // A positive bonus adds its own row and lowers the amount to pay, floored at 0:
                // total 300 with bonus 100 pays "200", and with bonus 500 pays "0".
                val enough = userReceipt.bonus
                if (enough > 0) {
                    inflater.inflate(LayoutIds.receipt_bonus_divider, receiptContainer, true)
                    layout = inflater.inflate(
                        LayoutIds.receipt_item_bonus,
                        receiptContainer, false,
                    )
                    nameText = layout.findViewById(ResourceIds.Name)!!
                    priceText = layout.findViewById(ResourceIds.Price)!!
                    currencyText = layout.findViewById(ResourceIds.Currency)!!
                    TypefaceHelper.resetRegular(nameText)
                    priceText.text = enough.toString()
                    TypefaceHelper.resetMain(priceText, currencyText)
                    addView(layout)
                    inflater.inflate(LayoutIds.receipt_divider, receiptContainer, true)
                    payValue = (if (total - enough > 0) total - enough else 0).toString()
                }

                layout = inflater.inflate(
                    LayoutIds.receipt_item_to_pay,
                    receiptContainer, false,
                )
                nameText = layout.findViewById(ResourceIds.Name)!!
                priceText = layout.findViewById(ResourceIds.Price)!!
                currencyText = layout.findViewById(ResourceIds.Currency)!!
                TypefaceHelper.resetRegular(nameText)
                // In the dark theme the amount to pay uses the default title face.
                if (night) TypefaceHelper.resetTitleDefault(priceText, currencyText)
                else TypefaceHelper.resetMain(priceText, currencyText)
                priceText.text = payValue
                currencyText.text = emptyText
                addView(layout)
                // Posted so the scroll runs after the new rows have been added.
                MainThread.runOnMain(this@ReceiptActivity)
            } catch (t: Throwable) {
                AppUtils.recordException(t)
                // Any failure while building rows is reported through onLoadFailed.
                onLoadFailed(0)
            }
        }
    }

    override fun onStartCheck() {
        super.onStartCheck()
        // Asks only once the views exist, for a screen that is not finishing, with no earlier
        // request and a loading view that is not GONE.
        val loading = loadingView?.takeIf {
            contentViewSet && !isFinishing && !receiptRequested &&
                it.visibility != View.GONE
        }
        loading?.let {
            val orderId = (AppUtils.getOrderInfo() as OrderInfo?)?.orderId
            orderId?.let {
                val last = App.lastStatus
                // A negative last status is sent as 0.
                requestReceipt(if (last < 0) 0 else last, orderId)
            }
            // With no current order there is nothing to show, so the screen closes.
            if (orderId != null) return
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A screen already finishing at creation gets no layout.
        if (!isFinishing) setContentViewSafe(LayoutIds.receipt)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops view references so that posted work finds them null after destruction.
        scrollView = null
        receiptContainer = null
        loadingView = null
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (!contentViewSet) return
        val scrollView = findViewById<XScrollView>(
            ResourceIds.Scroll
        )!!
        // App.defaultReceipt, when set, replaces the standard receipt title.
        App.defaultReceipt.let {
            if (it == null) setScreenTitle(StringIds.Receipt)
            else setScreenTitle(it)
        }
        scrollView.indicator = findViewById(ResourceIds.BottomShadow)
        val receiptContainer = scrollView.findViewById<ViewGroup>(ResourceIds.Receipt)
        val loading = findViewById<View>(ResourceIds.Loading)!!
        loading.findViewById<TextView>(ResourceIds.LoadingText).apply { TypefaceHelper.scaleRegular(App.textSize, this@apply) }
        this@ReceiptActivity.scrollView = scrollView
        this@ReceiptActivity.receiptContainer = receiptContainer
        loadingView = loading
        // Showing a restored receipt hides the loading view, so the onStartCheck below then sends
        // no request.
        if (savedInstanceState != null) {
            // On API 34 and above, the parcel is read through ParcelExtras. Older versions read it
            // by the "item" key written in onSaveInstanceState.
            val saved = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ParcelExtras.getOrderItemFromBundle(savedInstanceState) as Parcelable?
            } else {
                savedInstanceState.getParcelable<Parcelable>("item") as? TrackParcel
            }) as TrackParcel?
            saved?.let { showReceipt(it) }
        }
        // onStart came before the views existed: the receipt is asked for now
        onStartCheck()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val receipt = receipt
        // Saved only once a receipt has been shown.
        receipt?.let {
            outState.putParcelable("item", it)
        }
    }

    override fun run() {
        // Direction 130 (View.FOCUS_DOWN) scrolls to the bottom, where the amount to pay is.
        scrollView?.fullScroll(130)
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun updateWindowState(focus: Int) {
        super.updateWindowState(focus)
        val orderId = (AppUtils.getOrderInfo() as OrderInfo?)?.orderId
        // The screen stays only with an order and either phoneMask "DOING" with viewCount 0, or
        // bit 0x10000000 set in lastPingTime.
        if (orderId == null || !("DOING" == App.phoneMask && App.viewCount == 0 ||
                (App.lastPingTime and 0x10000000L) != 0L)) {
            finish()
        } else {
            val receipt = receipt
            receipt?.let {
                // A receipt that belongs to another order closes the screen.
                if (orderId != it.orderId) {
                    finish()
                    return
                }
                val status = App.lastStatus.let { if (it < 0) 0 else it }
                // Negative status and version both count as 0; they are compared, and with version
                // 3 and status 5 a request is sent unless one was already made.
                if (status == if (it.version < 0) 0 else it.version) return
                if (!receiptRequested) requestReceipt(status, orderId)
            }
        }
    }
}
