/*
 * Runs the screen where a passenger rates a finished order with stars, a comment, an optional
 * amount and either positive tabs or negative check rows. updateStars drives the layout: rating 4
 * fills a tab strip from App.vehicles, and any other rating fills a row list from App.widgets.
 * Views are reused by position and surplus ones are hidden. toggleTab and toggleNegative flip
 * single views and keep positiveIds and negativeIds in the one PassengerReview from
 * passengerReviewState. ImageView tags hold image-cache keys, which onAlertShown matches to insert
 * late-loaded drawables. State comes from the saved bundle or the intent extra "passenger_review"
 * and is written back on save.
 */
package activities

import app.ui.ClickAction2
import app.ui.DispatchRunnable2
import app.ui.DispatchTask
import app.ui.ParcelExtras
import app.ui.PassengerReviewFocusTask
import app.ui.ReviewResourceProvider
import app.ui.TextEnableWatcher
import app.ui.setVisibilityIfChanged
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import app.App
import app.AppUtils
import app.resources.IntegerRes
import app.resources.LayoutIds
import app.resources.StringIds
import app.ui2.AmountSaveClickListener
import app.ui2.PositiveReviewClickListener
import app.ui2.ReviewStarClickListener
import app.ui2.ReviewViewHolder
import app.ui2.TabScrollAlphaListener
import app.ui2.NegativeReviewClickListener
import app.maps.TextFormats
import app.model.NegativeRemark
import app.model.PassengerReview
import app.model.SelectableImage
import app.ui4.MainThread
import app.ui4.PendingDrawable
import app.ui4.SingleLineWatcher
import app.ui4.TypefaceHelper
import app.sound.DeviceConstants

class PassengerReviewActivity : BaseActivity2() {

    /**
     * Order id captured in onPostCreate. updateWindowState finishes the screen once the current
     * order id no longer equals it.
     */
    var orderKey: String? = null
    /**
     * Created on the first rating-4 pass with ALWAYS_ON_B set, then reused by later passes so one
     * listener instance serves the tab strip.
     */
    var tabScrollListener: TabScrollAlphaListener? = null

    /**
     * All these lazies use LazyThreadSafetyMode.NONE, so they have no locking and must be read
     * from one thread, the UI thread where the activity's callbacks run.
     */
    val rootProvider = lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 2))

    init {
        lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 7))
        lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 4))
        lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 3))
        lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 6))
        lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 5))
    }

    /**
     * Its value is cast to ReviewViewHolder wherever it is read, so the provider must yield that
     * type.
     */
    val holder = lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 13))
    /**
     * Fallback icons shown while a tab image is missing from the history map or still pending;
     * selectedIcon is used for selected tabs.
     */
    val defaultIcon = lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 0))
    val selectedIcon = lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 1))
    /**
     * One listener instance is shared by every inflated positive tab. negativeListener plays the
     * same role for negative rows.
     */
    val positiveListener = lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 12))
    val negativeListener = lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 9))
    /**
     * Comment hint used when the rating is 4; hintForOther is used for every other rating.
     */
    val hintForRating = lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 11))
    val hintForOther = lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 8))

    /** The colours of the review texts (ReviewResourceProvider 2 and 3), read by its spans. */
    @JvmField
    val textColor = rootProvider
    @JvmField
    val selectedTextColor = lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 3))

    init {
        lazy(LazyThreadSafetyMode.NONE, ReviewResourceProvider(this, 10))
    }

    /**
     * The single review object that updateStars, toggleTab and toggleNegative mutate and
     * onSaveInstanceState parcels. It is created on first access.
     */
    val passengerReviewState = lazy(LazyThreadSafetyMode.NONE) { PassengerReview() }

    /** Matches what is not a digit; the amount field keeps only its digits. */
    val matcher: java.util.regex.Matcher = java.util.regex.Pattern.compile("[^0-9]").matcher("")

    /**
     * The cast throws ClassCastException if the provider yields anything other than a Drawable.
     */
    fun defaultIconDrawable(): Drawable {
        return defaultIcon.value as Drawable
    }

    fun selectedIconDrawable(): Drawable {
        return selectedIcon.value as Drawable
    }

    /** The colour colorId of the current theme. */
    fun resolveColor(colorId: Int): Int {
        return getColorCompat(colorId)
    }

    /**
     * Public alias of currentReview, so both return the same shared object.
     */
    fun getReview(): PassengerReview {
        return currentReview()
    }

    /** A message about the entered amount. */
    fun showErrorText(message: String) {
        showMessage(message)
    }

    /** Before a star or a tab changes, the keyboard goes. */
    fun resetViews() {
        hideKeyboard()
    }

    /** A star was clicked: the stars up to it are selected (see updateStars). */
    fun applyRating(reviewHolder: ReviewViewHolder, rating: Int, prevRating: Int) {
        // prevRating is passed through because updateStars uses it to decide whether checked
        // negative rows are cleared.
        updateStars(reviewHolder, rating, prevRating)
    }

    /** A positive tab was clicked. */
    fun bindViews(group: ViewGroup) {
        toggleTab(group)
    }

    /** A negative row was clicked. */
    fun onReviewItemClick(group: ViewGroup) {
        toggleNegative(group)
    }

    /**
     * The first call creates the PassengerReview, and later calls return that same instance.
     */
    fun currentReview(): PassengerReview {
        return passengerReviewState.value as PassengerReview
    }

    override fun onRefreshState() {
        super.onRefreshState()
    }

    /**
     * Selects stars 0..rating and deselects the rest, then rebuilds the section below for the
     * rating. Views from earlier calls are reused by position, and any left over are hidden rather
     * than removed. rating must be below stars.size, or the selection loop indexes past the array.
     * Visibility 0 and 8 are Android's View.VISIBLE and View.GONE.
     */
    fun updateStars(reviewHolder: ReviewViewHolder, rating: Int, prevRating: Int) {
        val reviewState = currentReview()
        val c = reviewHolder.commentEdit
        // The comment field is shown for every rating passed in.
        setVisibilityIfChanged(0, c)
        val stars = reviewHolder.stars
        val size = stars.size

        // A rating of -1 selects nothing. Otherwise indices 0 through rating inclusive are
        // selected.
        if (rating >= 0) {
            for (i in 0..rating) {
                stars[i].isSelected = true
            }
        }

        // Example: with 5 stars and rating 2, stars 0 to 2 are selected, i2 is 4 and i3 is 3, so
        // stars 4 and 3 are cleared. With rating 4, i3 is 5 and nothing is cleared.
        val i2 = size - 1
        val i3 = rating + 1
        if (i3 <= i2) {
            for (i in i2 downTo i3) {
                stars[i].isSelected = false
            }
        }

        // The rating is stored before the views below change, so the saved state matches the stars
        // even if a later step returns early.
        reviewState.rating = rating
        val tabsLayout = reviewHolder.starsLayout
        val bottomFrame = reviewHolder.bottomFrame

        // Rating 4 shows positive tabs and hides the negative rows. Any other rating does the
        // reverse.
        if (rating == 4) {
            val hint2 = hintForRating.value as String
            val currentHint = c.hint
            // contentEquals compares the characters, so the hint is only reassigned when its text
            // actually changes.
            if (currentHint == null || !hint2.contentEquals(currentHint)) {
                c.hint = hint2
            }

            // starsLayout is the same container that the else branch fills with negative rows, so
            // it is hidden here.
            setVisibilityIfChanged(8, tabsLayout)
            val vehicles = App.vehicles
            // A null or empty vehicle list hides the whole bottom frame, and no tabs are touched.
            if (vehicles != null && vehicles.isNotEmpty()) {
                setVisibilityIfChanged(0, bottomFrame)
                val alwaysOnB = DeviceConstants.ALWAYS_ON_B
                val tabLayout = reviewHolder.tabLayout
                val fr1 = reviewHolder.divider
                val fr2 = reviewHolder.footer
                // With ALWAYS_ON_B the divider and footer stay visible, and the shared listener is
                // attached for both scroll and layout changes.
                if (alwaysOnB) {
                    setVisibilityIfChanged(0, fr1)
                    setVisibilityIfChanged(0, fr2)
                    val listener = tabScrollListener
                        ?: TabScrollAlphaListener(tabLayout, fr1, fr2).also {
                            tabScrollListener = it
                        }
                    tabLayout.setOnScrollChangeListener(listener)
                    tabLayout.addOnLayoutChangeListener(listener)
                } else {
                    setVisibilityIfChanged(8, fr1)
                    setVisibilityIfChanged(8, fr2)
                }
                // tabCount is read once. Positions below it reuse existing tabs, and positions at
                // or above it get new tabs.
                val tabCount = tabLayout.tabCount
                // A null App.zipCodes means no filter. Otherwise only vehicles whose id is in it
                // are shown.
                val idx = App.zipCodes
                val list = ArrayList<SelectableImage?>()
                // Image cache keyed by the part of an icon URL after the first '/'. A
                // PendingDrawable entry counts as not loaded yet.
                val map = AppUtils.getHistoryMap()

                // i1 counts the shown items and doubles as the tab position
                var i1 = 0
                for (vehicle in vehicles) {
                    val key = vehicle.id
                    // Vehicles with a null or empty id are skipped and use up no tab position.
                    if (key != null && key.isNotEmpty()) {
                        if (idx == null || key in idx) {
                            if (tabCount <= i1) {
                                val itemView = layoutInflater.inflate(
                                    LayoutIds.passenger_review_positive_item,
                                    tabLayout,
                                    false
                                ) as ViewGroup
                                // The vehicle is stored as the tag so toggleTab and the reuse
                                // branch can read its id and icon URLs as a SelectableImage.
                                itemView.setOnClickListener(positiveListener.value as PositiveReviewClickListener)
                                itemView.tag = vehicle
                                val selectedItem = reviewState.positiveIds
                                // Selection is restored from positiveIds, which onPostCreate may
                                // have filled from saved state.
                                val isSelected =
                                    selectedItem != null && selectedItem.contains(key)
                                val tv1 = itemView.getChildAt(1) as TextView
                                tv1.text = vehicle.name
                                TypefaceHelper.resetRegular(tv1)
                                val newTab = tabLayout.newTab()
                                newTab.setCustomView(itemView)
                                tabLayout.addTab(newTab, false)
                                // toggleTab flips the new unselected view to selected and picks
                                // the selected icon. Its contains check keeps the id from being
                                // added to positiveIds twice.
                                if (isSelected) {
                                    toggleTab(itemView)
                                } else {
                                    // Example: an icon URL "img/car.png" gives the key "car.png".
                                    // If that key is cached and loaded it is shown at once;
                                    // otherwise the vehicle is queued for loading.
                                    val extracted = extractSuffix(vehicle.icon)
                                    if (!extracted.isNullOrEmpty()) {
                                        val cached = map[extracted] as Drawable?
                                        val iv = itemView.getChildAt(0) as ImageView
                                        if (cached != null && cached !is PendingDrawable) {
                                            iv.setImageDrawable(cached)
                                        } else {
                                            list.add(vehicle)
                                        }
                                        // The key is stored even when the image is not loaded, so
                                        // onAlertShown can later find this ImageView by slot.
                                        iv.tag = extracted
                                    }
                                }
                            } else {
                                // Reuse path: the existing tab at this position is shown again and
                                // refreshed for the current vehicle.
                                val tabSel = tabLayout.getTabAt(i1)
                                if (tabSel != null) {
                                    val child = tabSel.customView as ViewGroup?
                                    if (child != null) {
                                        setVisibilityIfChanged(0, child)
                                        val prev = child.tag as? SelectableImage
                                        // The tag is replaced only when the id differs, so a tab
                                        // keeps its vehicle object across repeated calls.
                                        if (prev == null || prev.id != key) {
                                            child.tag = vehicle
                                        }
                                        // The icon URL follows the tab's current selection state,
                                        // so a selected tab keeps its selected image.
                                        val url =
                                            if (child.isSelected) vehicle.iconSelected else vehicle.icon
                                        val extracted = extractSuffix(url)
                                        if (!extracted.isNullOrEmpty()) {
                                            val iv = child.getChildAt(0) as ImageView
                                            val cached = map[extracted] as Drawable?
                                            if (cached != null && cached !is PendingDrawable) {
                                                val current = iv.tag as? String
                                                // Skips reassigning the drawable when the ImageView
                                                // already carries this key.
                                                if (current == null || current != extracted) {
                                                    iv.setImageDrawable(cached)
                                                }
                                            } else {
                                                // Uncached images are queued and the fallback icon
                                                // for the selection state is shown until
                                                // onAlertShown replaces it.
                                                list.add(vehicle)
                                                iv.setImageDrawable(
                                                    if (child.isSelected) selectedIconDrawable() else defaultIconDrawable()
                                                )
                                            }
                                            iv.tag = extracted
                                        }
                                        val tv = child.getChildAt(1) as TextView
                                        val name = vehicle.name
                                        // A null name clears the text only if the view has any.
                                        // Otherwise the text is set only when its characters
                                        // differ.
                                        if (if (name == null) tv.length() > 0 else !tv.text.contentEquals(
                                                name
                                            )
                                        ) {
                                            tv.text = name ?: ""
                                        }
                                    }
                                }
                            }
                            // i1 advances only for shown vehicles, so the next shown vehicle takes
                            // the next tab position.
                            i1++
                        }
                    }
                }
                // The vehicles collected for loading are passed to DispatchTask 6 on the main
                // thread, even when the list is empty.
                MainThread.runOnMain(DispatchTask(6, this, list))
                // Hides tabs left from an earlier call with more vehicles. Example: with tabCount
                // 5 and 3 vehicles shown, tabs 3 and 4 are hidden.
                var idx2 = i1
                while (idx2 < tabCount.toInt()) {
                    val tabSel = tabLayout.getTabAt(idx2)
                    val child = tabSel?.customView as ViewGroup?
                    if (child != null) {
                        setVisibilityIfChanged(8, child)
                    }
                    idx2++
                }
            } else {
                setVisibilityIfChanged(8, bottomFrame)
            }
        } else {
            // Any rating other than 4: comment hint, negative rows, and no bottom frame.
            val hint = hintForOther.value as String
            val currentHint = c.hint
            if (currentHint == null || !hint.contentEquals(currentHint)) {
                c.hint = hint
            }

            setVisibilityIfChanged(8, bottomFrame)
            val widgets = App.widgets
            val negContainer = tabsLayout
            // childCount is read before any row is added. Rows at positions below it are reused,
            // and rows at or above it are inflated.
            val childCount = negContainer.childCount
            var i: Int
            if (widgets != null && widgets.isNotEmpty()) {
                setVisibilityIfChanged(0, negContainer)
                val allowed = App.allowChatNames
                i = 0
                for (widget in widgets) {
                    val key = widget.id
                    // A null App.allowChatNames lets every widget through. Otherwise the widget id
                    // must appear in it.
                    if (allowed == null || key != null && key.isNotEmpty() && allowed.indexOf(
                            key
                        ) >= 0
                    ) {
                        // Ids that are null or empty never get a row, even when there is no allow
                        // list.
                        if (key != null && key.isNotEmpty()) {
                            val item: ViewGroup
                            if (childCount <= i) {
                                item = layoutInflater.inflate(
                                    LayoutIds.passenger_review_negative_item,
                                    negContainer,
                                    false
                                ) as ViewGroup
                                // The widget is stored as the tag, and toggleNegative reads it as
                                // a NegativeRemark for its id.
                                item.setOnClickListener(negativeListener.value as NegativeReviewClickListener)
                                item.tag = widget
                                val tv = item.getChildAt(0) as TextView
                                val caption = widget.caption
                                if (if (caption == null) tv.length() > 0 else !tv.text.contentEquals(
                                        caption
                                    )
                                ) {
                                    tv.text = caption ?: ""
                                    tv.tag = null // no id added to negativeIds by this row yet (see toggleNegative)
                                }
                                TypefaceHelper.resetRegular(tv)
                                // Inserting at i keeps the row order equal to the order of the
                                // shown widgets.
                                negContainer.addView(item, i)
                            } else {
                                item = negContainer.getChildAt(i) as ViewGroup
                                val tagItem = item.tag as? NegativeRemark
                                if (tagItem != null) {
                                    if (tagItem.id != key) {
                                        item.tag = widget
                                    }
                                    // checks are kept only when the previous rating was already a negative one
                                    val check = if (prevRating >= 0 && prevRating < 4) null else item.getChildAt(1) as Checkable
                                    // Only a checked box is cleared. Its remembered id, held in
                                    // the label tag, is taken out of negativeIds so the state
                                    // matches the unchecked box.
                                    if (check != null && check.isChecked) {
                                        check.isChecked = false
                                        val label = item.getChildAt(0) as TextView
                                        val oldId = label.tag as? String
                                        if (oldId != null) {
                                            currentReview().negativeIds?.remove(oldId)
                                        }
                                        label.tag = null
                                        val caption = widget.caption
                                        val tv =
                                            item.getChildAt(0) as TextView
                                        if (if (caption == null) tv.length() > 0 else !tv.text.contentEquals(
                                                caption
                                            )
                                        ) {
                                            tv.text = caption ?: ""
                                            tv.tag = null
                                        }
                                    }
                                }
                            }
                            // Every reused or new row is made visible, since an earlier call may
                            // have hidden it.
                            setVisibilityIfChanged(0, item)
                            i++
                        }
                    }
                }
            } else {
                // With no widgets the container is hidden and i stays 0, so the loop below hides
                // every existing row.
                setVisibilityIfChanged(8, negContainer)
                i = 0
            }

            // Hides rows beyond the number shown on this pass. Example: with childCount 6 and 4
            // rows shown, rows 4 and 5 are hidden.
            var idx = i
            while (idx < childCount) {
                setVisibilityIfChanged(8, negContainer.getChildAt(idx))
                idx++
            }
        }
    }

    /**
     * Flips the tab's selection, then picks its icon in one of three ways. Without a
     * SelectableImage tag it shows a fallback icon. Without driverService it shows the cached
     * image or a fallback. With driverService it also requests the missing image through
     * DispatchRunnable2. Finally the tag's id is added to or removed from positiveIds.
     */
    fun toggleTab(group: ViewGroup) {
        val selected = !group.isSelected
        group.isSelected = selected
        val sel = group.tag as? SelectableImage
        val service = driverService

        if (sel == null) {
            val icon = group.getChildAt(0) as ImageView
            icon.setImageDrawable(if (selected) selectedIconDrawable() else defaultIconDrawable())
            // A null tag means onAlertShown will never replace this icon.
            icon.tag = null
        } else if (service == null) {
            val url = if (selected) sel.iconSelected else sel.icon
            val path = extractSuffix(url)
            if (!path.isNullOrEmpty()) {
                val cached = AppUtils.getHistoryMap()[path] as Drawable?
                if (cached != null && cached !is PendingDrawable) {
                    val icon = group.getChildAt(0) as ImageView
                    val current = icon.tag as? String
                    // Skips setting the same image again when the ImageView already carries this
                    // key.
                    if (current == null || current != path) {
                        icon.setImageDrawable(cached)
                        icon.tag = path
                    }
                } else {
                    val icon = group.getChildAt(0) as ImageView
                    icon.setImageDrawable(if (selected) selectedIconDrawable() else defaultIconDrawable())
                    icon.tag = null
                }
            } else {
                val icon = group.getChildAt(0) as ImageView
                icon.setImageDrawable(if (selected) selectedIconDrawable() else defaultIconDrawable())
                icon.tag = null
            }
        } else {
            val url = if (selected) sel.iconSelected else sel.icon
            val path = extractSuffix(url)
            if (!path.isNullOrEmpty()) {
                val cached = AppUtils.getHistoryMap()[path] as Drawable?
                val icon = group.getChildAt(0) as ImageView
                if (cached != null && cached !is PendingDrawable) {
                    val current = icon.tag as? String
                    if (current == null || current != path) {
                        icon.setImageDrawable(cached)
                        icon.tag = path
                    }
                } else {
                    icon.setImageDrawable(if (selected) selectedIconDrawable() else defaultIconDrawable())
                    val id = sel.id
                    // A load is requested only when both the id and the URL are non-empty. Only
                    // then is the key stored for onAlertShown to match.
                    if (!id.isNullOrEmpty() && !url.isNullOrEmpty()) {
                        MainThread.runOnMain(DispatchRunnable2(service, id, url, path, 1))
                        icon.tag = path
                    }
                }
            } else {
                val icon = group.getChildAt(0) as ImageView
                icon.setImageDrawable(if (selected) selectedIconDrawable() else defaultIconDrawable())
                icon.tag = null
            }
        }

        val reviewState = currentReview()
        var selectedList = reviewState.positiveIds
        // The list is created on first use and stored in the review, so later calls add to the
        // same list.
        if (selectedList == null) {
            selectedList = ArrayList<String>()
            reviewState.positiveIds = selectedList
        }

        if (selected) {
            val key = sel?.id
            // The contains check keeps each id in positiveIds at most once.
            if (!key.isNullOrEmpty() && !selectedList.contains(key)) {
                selectedList.add(key)
            }
        } else {
            val key = sel?.id
            if (!key.isNullOrEmpty()) {
                // An unselected tab removes its id. A tab without a tagged id changes only its
                // views.
                selectedList.remove(key)
            }
        }
    }

    /**
     * Flips the row's check box and keeps negativeIds in step with it. The label tag remembers
     * which id this row last added, so the correct one is removed later.
     */
    fun toggleNegative(group: ViewGroup) {
        val tag = group.tag as? NegativeRemark
        val checkBox = group.getChildAt(1) as Checkable
        val selected = !checkBox.isChecked
        checkBox.isChecked = selected
        val key = tag?.id
        // A row without a NegativeRemark id changes only visually.
        if (!key.isNullOrEmpty()) {
            val reviewState = currentReview()
            var list = reviewState.negativeIds
            if (list == null) {
                list = ArrayList<String>()
                reviewState.negativeIds = list
            }

            val label = group.getChildAt(0) as TextView
            if (selected) {
                val current = label.tag as? String
                // Example: if the label tag is "a" and the row's remark is now "b", checking adds
                // "b" and removes "a". If the tag already equals the key, nothing is added, so no
                // duplicate appears.
                if (current == null || !current.contentEquals(key)) {
                    list.add(key)
                    (list as MutableCollection<String?>).remove(current)
                    label.tag = key
                }
            } else {
                // Unchecking removes the id and clears the tag, so the next check adds it again.
                list.remove(key)
                label.tag = null
            }
        }
    }

    /**
     * Puts a loaded drawable into the first tab whose ImageView tag equals slot, then stops. Null
     * or PendingDrawable alerts are ignored.
     */
    override fun onAlertShown(alert: Drawable?, url: String?, slot: String?) {
        if (alert != null && alert !is PendingDrawable) {
            val tabLayout = (holder.value as ReviewViewHolder).tabLayout
            val tabCount = tabLayout.tabCount
            var i = 0
            while (i < tabCount.toInt()) {
                val tabSel = tabLayout.getTabAt(i)
                val group = tabSel?.customView as ViewGroup?
                if (group != null) {
                    val icon = group.getChildAt(0) as ImageView
                    val current = icon.tag as? String
                    if (current != null && current == slot) {
                        icon.setImageDrawable(alert)
                        return
                    }
                }
                i++
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The layout is set only while the activity is not finishing.
        if (!isFinishing) {
            setContentViewSafe(LayoutIds.passenger_review)
        }
    }

    override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        // Without content or an order id the method returns before any listener is attached or
        // state is restored.
        if (!contentViewSet) {
            return
        }

        val key = (AppUtils.getOrderInfo() as app.model.OrderInfo?)?.orderId
        if (key == null) {
            return
        }

        orderKey = key
        val reviewState = currentReview()
        var saved: PassengerReview? = null
        // The saved-instance bundle takes precedence, so edits made before recreation win over the
        // intent extra.
        if (bundle != null) {
            // On API 34 and above the ParcelExtras helpers read the parcel; older levels use the
            // untyped getParcelable calls.
            saved = if (Build.VERSION.SDK_INT >= 34) {
                ParcelExtras.getPassengerReviewFromBundle(bundle) as PassengerReview?
            } else {
                bundle.getParcelable<Parcelable>("passenger_review") as? PassengerReview
            }
        }

        if (saved == null) {
            val intent = this.intent
            if (intent != null) {
                val value = if (Build.VERSION.SDK_INT >= 34) {
                    ParcelExtras.getPassengerReviewFromIntent(intent)
                } else {
                    intent.getParcelableExtra<Parcelable>("passenger_review") as? PassengerReview
                }
                saved = value as PassengerReview?
            }
        }

        var rating = -1
        var comment: String? = null
        var tipText: String? = null

        // Fields are copied into the existing review object instead of replacing it, so every
        // holder of currentReview sees the restored values.
        if (saved != null) {
            reviewState.negativeIds = saved.negativeIds
            reviewState.positiveIds = saved.positiveIds
            reviewState.comment = saved.comment
            comment = saved.comment
            reviewState.tip = saved.tip
            tipText = saved.tip
            reviewState.clickCount = saved.clickCount
            rating = saved.rating
            reviewState.rating = rating
        } else {
            // A fresh review starts from App.clickCount.
            reviewState.clickCount = App.clickCount
        }

        setScreenTitle(getString(StringIds.CloseOrderFmt, getString(TextFormats.resolveLabelRes(App.yLabel, 3, true))))
        val holder2 = holder.value as ReviewViewHolder
        val clickCount = App.clickCount
        // The amount section is shown only when bit 0x8000 of App.lastPingTime is clear.
        if (App.lastPingTime and 0x8000L == 0L) {
            setVisibilityIfChanged(0, holder2.maxHeightFrame)
            setVisibilityIfChanged(0, holder2.ratingLayout)
            val tipEdit = holder2.tailEdit
            if (tipText == null) {
                // Example: lastStatus 150 and clickCount 40 give 110. A clickCount of 200 gives 0,
                // and a negative lastStatus also gives 0.
                val statusVal = Math.max(0, App.lastStatus)
                val displayVal = if (clickCount > 0) Math.max(0, statusVal - clickCount) else statusVal
                tipEdit.setText(displayVal.toString())
            } else {
                tipEdit.setText(tipText)
            }
            val len = tipEdit.length()
            val skipBtn = holder2.skipButton
            // A non-empty amount puts the cursor at its end. An empty one starts with the skip
            // button disabled.
            if (len > 0) {
                tipEdit.setSelection(len)
            } else {
                skipBtn.isEnabled = false
            }
            tipEdit.addTextChangedListener(TextEnableWatcher(skipBtn, reviewState))
            tipEdit.setOnEditorActionListener(PassengerReviewFocusTask(this, tipEdit))
        } else {
            setVisibilityIfChanged(8, holder2.maxHeightFrame)
            setVisibilityIfChanged(8, holder2.ratingLayout)
        }

        val commentEdit = holder2.commentEdit
        // The line limit comes from the message_edit_lines integer resource.
        commentEdit.addTextChangedListener(SingleLineWatcher(resources.getInteger(IntegerRes.message_edit_lines), commentEdit))

        // One listener serves all stars. Each star receives the whole array as siblings.
        val starListener = ReviewStarClickListener(this, holder2)
        val stars = holder2.stars
        for (i in stars.indices) {
            val star = stars[i]
            star.setOnClickListener(starListener)
            star.siblings = stars
        }

        holder2.scrollView.setIndicator(holder2.frame)
        val sendListener = ClickAction2(this, 0)
        holder2.sendButton.setOnClickListener(sendListener)

        // The shared matcher is handed over so the listener can reuse it on the entered amount.
        val skipListener = AmountSaveClickListener(holder2, this, matcher)
        holder2.skipButton.setOnClickListener(skipListener)

        val window = this.window
        if (window != null) {
            // The window resizes for the keyboard, and the keyboard stays hidden when the screen
            // opens.
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
        }

        // A restored rating rebuilds the stars and lists with prevRating -1. The comment is set
        // afterwards, once the field has been made visible.
        if (rating >= 0) {
            updateStars(holder2, rating, -1)
            commentEdit.setText(comment)
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        val reviewState = currentReview()
        val commentEdit = (holder.value as ReviewViewHolder).commentEdit
        // The comment is copied from the field here because, in this class, it is otherwise
        // written only during restore.
        reviewState.comment = commentEdit.text.toString()
        bundle.putParcelable("passenger_review", reviewState)
    }

    override fun updateWindowState(state: Int) {
        super.updateWindowState(state)
        val key = (AppUtils.getOrderInfo() as app.model.OrderInfo?)?.orderId
        // A missing order or a different order id closes the screen.
        if (key == null || key != this.orderKey) {
            finish()
        }
    }

    companion object {
        /** The request code the main screen opens this screen with; the result is the review. */
        const val REQUEST_CODE = 3

        const val DEFAULT_INDEX = 0

        /** The text sent with a rating (app.ui.DispatchTask 6): the rating without blanks around it; null for none. */
        @JvmStatic
        fun ratingText(rating: String?): String? = rating?.trim()

        // returns the part after the first '/', or null when there is none
        @JvmStatic
        fun extractSuffix(s: String?): String? {
            // Example: "a/b/c" gives "b/c" and "/x" gives "x". "abc", "abc/" and "" all give null,
            // because a trailing '/' leaves nothing after it.
            if (s != null) {
                if (s.isNotEmpty()) {
                    val idx = s.indexOf('/', 0)
                    if (idx >= 0 && idx < s.length - 1) {
                        return s.substring(idx + 1)
                    }
                }
            }
            return null
        }
    }
}
