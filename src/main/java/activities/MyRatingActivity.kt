/*
 * Shows the user's rating or priority screen and lets them act on it. onCreate sets the layout,
 * and onPostCreate binds its views into a ResultViewHolder kept in ratingViews and lays them out
 * once with no data. requestMyRating queues one "my_rating" request, guarded by ratingRequested.
 * updateRatingViews does the main work: given details, it reuses, inflates or hides the star,
 * detail, action-button, reason and restore views; given null, it only re-splits the existing
 * views between one column and two. Action buttons carry their PriorityAction as tag, so onClick
 * can open another activity, queue a confirmation dialog or send the action through
 * showActionDialog.
 */
package activities

import activities.cars.CarsActivity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.App
import app.AppUtils
import android.util.Patterns
import app.ui4.MainThread
import app.ui4.TypefaceHelper
import app.sound.DialogBuilderPool
import app.resources.ColorRes
import app.resources.Dimens
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.model.PriorityAction
import app.model.PriorityDetails
import app.ui.ActionClickListener
import app.ui.MainRatingCallback
import app.ui.RatingClickListener
import app.ui.RatingResultCallback
import app.ui.RatingViewHolder
import app.ui.ResultViewHolder
import app.ui.getColorCompat
import app.ui.scratchBuilder
import app.ui.setSelectedIfChanged
import app.ui.setViewSelected
import app.ui.setVisibilityIfChanged
import app.ui.VipViewHolder
import app.ui.VisibilityRestoreTask
import util.LargeFontCondensedButton
import util.MaxWidthLinearLayout
import util.RatingView
import kotlin.math.max
import kotlin.math.min

/**
 * Acts as the click listener for the action buttons and the restore row, and as the
 * positive-button listener of the restore-rating dialog.
 */
class MyRatingActivity : BaseActivity2
(),
	View.OnClickListener,
	DialogInterface.OnClickListener {

	// Cleared in onDestroy and when the window state changes while stopped; onStartCheck requests
	// the rating whenever this is null.
	@JvmField
	var ratingData: PriorityDetails? = null
	// Built in onPostCreate and dropped in onDestroy, so each caller copies it to a local and
	// checks it for null before use.
	@JvmField
	var ratingViews: ResultViewHolder? = null
	// 0 until the first updateWindowState, then 1 if App.premium had any bit of 0x1400 set at that
	// moment and -1 otherwise. Later calls finish the activity if those bits are set while the
	// value is -1, and turn 1 into -1 once the bits are clear.
	var orientationState = 0

	/**
	 * Rating bar colours picked by the last digit of the rating offset: 0 gray, 1 bright red, 2 red,
	 * 3 orange, 4 green; the dark variants in the dark theme. Resolved on first use.
	 */
	val ratingColors = lazy(LazyThreadSafetyMode.NONE) {
		// The index order must match ratingColorStates, because updateRatingViews indexes both
		// arrays with the same colorIndex.
		val ids = if (darkTheme) intArrayOf(ColorRes.rating_gray_dark, ColorRes.rating_bright_red_dark, ColorRes.rating_red_dark, ColorRes.rating_orange_dark, ColorRes.rating_green_dark)
		else intArrayOf(ColorRes.rating_gray, ColorRes.rating_bright_red, ColorRes.rating_red, ColorRes.rating_orange, ColorRes.rating_green)
		IntArray(ids.size) { resources.getColorCompat(ids[it], theme) }
	}

	/** The text colours of the rating, in the same order as ratingColors. */
	val ratingColorStates = lazy(LazyThreadSafetyMode.NONE) {
		val ids = if (darkTheme) intArrayOf(ColorRes.rating_gray_dark, ColorRes.rating_text_bright_red_dark, ColorRes.rating_text_red_dark, ColorRes.rating_text_orange_dark, ColorRes.rating_text_green_dark)
		else intArrayOf(ColorRes.rating_gray, ColorRes.rating_text_bright_red, ColorRes.rating_text_red, ColorRes.rating_text_orange, ColorRes.rating_text_green)
		Array(ids.size) { getColorStateListCompat(ids[it]) }
	}

	// The order of checks matters: an open order or a change in the premium bits ends the screen
	// before any view work. Only after that is the layout re-split, the title picked and the
	// rating requested.
	override fun updateWindowState(state: Int) {
		super.updateWindowState(state)

		//check order state
		val orderInfo = AppUtils.getOrderInfo()
		// Any order id closes the screen at once, and nothing below runs.
		if (orderInfo.orderId != null) {
			finish()
			return
		}

		//update rotation preference
		if (orientationState == 0) {
			// Example: premium 0x400 gives 1 and premium 0x20 gives -1.
			orientationState = if ((App.premium and 0x1400) != 0) 1 else -1
		} else {
			if ((App.premium and 0x1400) != 0) {
				if (orientationState < 0) {
					finish()
					return
				}
			} else {
				if (orientationState > 0) orientationState = -1
			}
		}

		// Null details only recompute readiness from what is visible. Two-column mode is chosen
		// here by the scroll view being wider than it is tall, not by the configuration.
		val holder = ratingViews
		if (holder != null) {
			updateRatingViews(null, holder, holder.scroll.width > holder.scroll.height)
		}
		// A positive App.pMax selects the priority title; the star row in updateRatingViews also
		// needs pMax above zero.
		setActivityTitle(if (App.pMax > 0) StringIds.MyPriority else StringIds.MyRating)
		// While stopped, the data is dropped so that onStartCheck requests it again. Otherwise
		// requestMyRating does nothing if a request is already flagged.
		if (stopped) {
			ratingData = null
		} else {
			requestMyRating()
		}
	}

	override fun getSnackbarParentId(): Int {
		return ResourceIds.Container
	}

	// Marks the screen busy and disables the action buttons and the restore row before a network
	// call; onErrorHook turns them back on.
	override fun onBeforeNetwork() {
		setButtonsEnabled(false)
	}

	override fun onErrorHook() {
		setButtonsEnabled(true)
	}

	override fun onStartCheck() {
		super.onStartCheck()

		//init rating data
		if (ratingData == null) requestMyRating()
	}

	public override fun onDestroy() {
		super.onDestroy()

		//free resources
		ratingViews = null
		ratingData = null
	}

	// Counts failed inflations of the star header. After 5 failures, updateRatingViews stops
	// trying and the screen is shown without stars.
	var priorityInflateFailures = 0

	// With details, each view group is synced to the data. photoLayoutsReady becomes true when any
	// detail text or button is shown, and ratingLayoutsReady when the rating block is shown. With
	// null, both flags come from the current visibility. When both are ready and rotate is true,
	// the status title and everything after it move into the steps column; otherwise any children
	// of steps move back to the end of images.
	fun updateRatingViews(
		detailsRef: PriorityDetails?,
		holderRef: ResultViewHolder,
		rotate: Boolean
	) {
		var details: PriorityDetails? = detailsRef
		var holder: ResultViewHolder = holderRef
		var photoLayoutsReady = false
		var ratingLayoutsReady = false

		//add/show/hide layouts
		val container = holder.images as MaxWidthLinearLayout
		// A non-empty steps group means two-column mode is active, and several branches below test
		// its child count for exactly that.
		val special: ViewGroup = holder.steps
		var imageLayouts1 = holder.image1 as MutableList<View>?
		var imageLayouts2 = holder.image2 as MutableList<View>?

		if (details == null) {
			// Only the first view of each list is checked, because unused views are always hidden
			// from the end of the list while shown ones come first.
			photoLayoutsReady = (imageLayouts1 != null
					&& !imageLayouts1.isEmpty() && imageLayouts1[0].visibility
					== View.VISIBLE) || (imageLayouts2 != null && !imageLayouts2.isEmpty()
					&& imageLayouts2[0].visibility == View.VISIBLE)
			ratingLayoutsReady = holder.imageContainer1.visibility == View.VISIBLE
		} else {
			// ratingOffset / 10 is the rating in tenths, and ratingOffset % 10 is the colour
			// index.
			val ratingOffset = App.zoomOffset
			val priorityMax = App.pMax
			val priorityStars = App.pStar
			val sharedRef = holder.success
			val premiumFlags = App.premium

			var hHolder = (sharedRef as VipViewHolder?)

			//add/show stars
			if (priorityStars > 0
				&& hHolder == null
				&& priorityInflateFailures < 5
			) {
				// The star header is inflated only once. It is placed first in images and kept in
				// holder.success so that later calls reuse it.
				try {
					val group = layoutInflater.inflate(
						LayoutIds._priority2,
						container, false
					) as ViewGroup
					hHolder = VipViewHolder(group)
					container.addView(group, 0)
					holder.success = hHolder
				} catch (err: Throwable) {
					AppUtils.recordException(err)
					++priorityInflateFailures
					hHolder = null
				}
			}
			val h1 = hHolder
			if (h1 != null) {
				val vipContainer = h1.vipContainer
				// Child 0 of vipContainer is not a star; child i is star i-1. It is selected when
				// i-1 < priorityStars and visible only while i <= priorityMax. Example: with 8
				// children, pMax 5 and pStar 3, children 1 to 3 are selected, 1 to 5 are shown,
				// and 6 and 7 are hidden.
				if (priorityMax > 0 && priorityStars > 0) {
					try {
						val n = vipContainer.childCount
						var index = n - 1
						// Missing stars are appended and get their selection here. The update loop
						// below stops at the old last index, so it never revisits them.
						if (index < priorityMax) {
							//add new layout
							val inflater = layoutInflater
							var i = index
							while (i < priorityMax) {
								val star = inflater.inflate(
									LayoutIds._priority2_star,
									vipContainer, false
								)
								star.setSelectedIfChanged(i < priorityStars)
								vipContainer.addView(star)
								i++
							}
						}
						//update existing layout
						for (i in 1..index) {
							(vipContainer.getChildAt(i)).setSelectedIfChanged(i
						        - 1 < priorityStars)
							if (i <= priorityMax) setVisibilityIfChanged(View.VISIBLE, vipContainer.getChildAt(i))
						}

						//hide unused layout
						index = priorityMax + 1
						while (index < n) {
							setVisibilityIfChanged(
								View.GONE, vipContainer.getChildAt(
									index
								)
							)
							++index
						}

						//show layout
						setVisibilityIfChanged(View.VISIBLE, vipContainer)
					} catch (err: Throwable) {
						// Any failure hides the whole star block rather than leaving a partial
						// count on screen.
						AppUtils.recordException(err)
						setVisibilityIfChanged(View.GONE, vipContainer)
					}
				} else {
					//hide layout
					setVisibilityIfChanged(View.GONE, vipContainer)
				}
			}

			//update existing layouts
			var index = 0
			// -1 means the insert point is not known yet. At the first inflation it becomes one
			// past vipContainer's index in images, or 0 when there is no star holder.
			var insertPos = -1 //insert here
			var detailCount = 0
			var lazyInflater: LayoutInflater? = null
			// index counts the detail views created so far. It grows with each inflation, so each
			// new view lands after the previous one.
			if (imageLayouts1 != null) index = imageLayouts1.size
			val images = details.priorityDetails
			if (images != null) {
				val textSize = App.textSize
				//add/show layouts
				val iterator = images.iterator()
				while (iterator.hasNext()) {
					// Null or empty entries are skipped and take no view, so detailCount counts
					// only the texts that are shown.
					val image = iterator.next() as String?
					if (image != null && image.isNotEmpty()) {
						if (imageLayouts1 == null) {
							imageLayouts1 = ArrayList<View>()
							holder.image1 = imageLayouts1
						}
						val layoutView: TextView
						if (detailCount < index) {
							layoutView = imageLayouts1[detailCount] as TextView
							setVisibilityIfChanged(View.VISIBLE, layoutView)
						} else {
							try {
								if (lazyInflater == null) lazyInflater = layoutInflater
								layoutView = lazyInflater!!
									.inflate(
										LayoutIds._rating_detail,
										container, false
									) as TextView
								TypefaceHelper.scaleRegular(
									textSize,
										layoutView
								)
								if (insertPos == -1) insertPos = if (h1 == null) 0 else container.indexOfChild(
									h1.vipContainer
								) + 1
								container.addView(layoutView, insertPos + index)
								imageLayouts1.add(layoutView)
								++index
							} catch (err: Throwable) {
								AppUtils.recordException(err)
								// An inflation failure stops the loop. Details from this point on
								// are not shown, and the leftover views are hidden below.
								break
							}
						}
						// The text is replaced only when it changed, so links are not rebuilt on
						// every refresh. Email addresses, phone numbers and web addresses become
						// mailto:, tel: and web links; if Linkify throws, the text stays without
						// links.
						if (!image.contentEquals(layoutView.text)) {
							layoutView.text = image
							try {
								Linkify.addLinks(layoutView, Patterns.EMAIL_ADDRESS, "mailto:")
								Linkify.addLinks(
									layoutView, Patterns.PHONE,
								    "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter
								)
								Linkify.addLinks(layoutView, Patterns.WEB_URL, null)
							} catch (err: Throwable) {
								//leave the text without links
							}
						}
						++detailCount
					}
				}
			}
			if (imageLayouts1 != null) {
				var i = detailCount
				while (i < index) {
					//hide unused layouts
					setVisibilityIfChanged(View.GONE, imageLayouts1[i])
					++i
				}
			}

			//update existing buttons
			var buttonCount = 0
			if (imageLayouts2 != null) buttonCount = imageLayouts2.size
			// Buttons go after the detail views: index is added to the detail insert point, which
			// counts as 0 while still -1.
			insertPos = max(0, insertPos) + index
			var actionCount = 0
			val actions = details.priorityActions
			if (actions != null) {
				val iterator = actions.iterator()
				while (iterator.hasNext()) {
					val action = iterator.next() as PriorityAction?
					if (action != null) {
						if (imageLayouts2 == null) {
							imageLayouts2 = ArrayList<View>()
							holder.image2 = imageLayouts2
						}
						val layoutView: LargeFontCondensedButton
						// Buttons are reused by position. New ones use their own layout for the
						// first and second button and a shared layout after that.
						if (actionCount < buttonCount) {
							layoutView = imageLayouts2[actionCount] as LargeFontCondensedButton
							setVisibilityIfChanged(View.VISIBLE, layoutView)
						} else {
							try {
								if (lazyInflater == null) lazyInflater = layoutInflater
								layoutView = lazyInflater!!.inflate(
									when (actionCount) {
										0 -> LayoutIds._priority2_action0
										1 -> LayoutIds._priority2_action1
										else -> LayoutIds._priority2_action
									}, container,
									false
								) as LargeFontCondensedButton
								TypefaceHelper.scaleTitle(
									App.textSize, layoutView
								)
								layoutView.condensedEnabled = true

								// Clicks come back to onClick, which reads the PriorityAction from
								// the tag set below.
								layoutView.setOnClickListener(this)
								container.addView(layoutView, insertPos + buttonCount)
								imageLayouts2.add(layoutView)
								++buttonCount
							} catch (err: Throwable) {
								AppUtils.recordException(err)
								break
							}
						}
						//update text, tag
						val text = action.text
						val oldTag = layoutView.tag as? PriorityAction
						// Server text wins and is rewritten only when it differs from the previous
						// tag's text. Otherwise the label comes from the action code, and it is
						// reset when there was no tag, when the old tag had its own text, or when
						// the code changed.
						if (text != null && text.isNotEmpty()) {
							if (oldTag == null || text != oldTag.text) layoutView.text = text
							layoutView.tag = action
						} else {
							val a = action.action
							val oldText = oldTag?.text
							if (oldTag == null
								|| (oldText != null && oldText.isNotEmpty())
								|| a != oldTag.action
							) {
								layoutView.setText(
									when (a) {
										1 -> StringIds.RefillBalance
										0 -> StringIds.UploadPhotos
										// Codes 2, 5 and 6 get one of two labels, depending on
										// whether any bit of 0x60 is set in App.premium.
										2, 5, 6 -> if ((premiumFlags and 0x60) == 0)
											StringIds.GetVIPPriority else StringIds.RaisePriority

										3 -> StringIds.TryVipPriority
										7 -> StringIds.TryAntiVipPriority
										-3, -7 -> StringIds.TurnOffTryVIPPriorityButton
										4 -> StringIds.ChangeCar
										else -> StringIds.RaiseMyPriority
									}
								)
								layoutView.tag = action
							}
						}

						// A button whose action carries a message is drawn selected; onClick then
						// shows that message instead of running the action.
						layoutView.setViewSelected(action.message != null)
						++actionCount
					}
				}
			}

			if (imageLayouts2 != null) {
				var i = actionCount
				while (i < buttonCount) {
					//hide unused layouts
					setVisibilityIfChanged(View.GONE, imageLayouts2[i])
					++i
				}
			}
			// The detail and button side counts as ready when at least one text or button is
			// shown.
			photoLayoutsReady = detailCount > 0 || actionCount > 0

			//update views
			val status = details.details
			val statusLen = status?.size ?: 0
			// The rating block needs a positive offset and at least one reason entry. Otherwise
			// the block and its reasons are hidden in the else branch.
			if (ratingOffset > 0 && status != null && statusLen > 0) {
				//update layout visibility
				setVisibilityIfChanged(View.VISIBLE, holder.imageContainer1)
				setVisibilityIfChanged(View.VISIBLE, holder.imageContainer2)

				//update spare bar and local text-rating
				val spareBar = holder.spare as RatingView
				val lastOffset = spareBar.getTag() as? Int
				// The bar and the value text are redrawn only when the bar's tag is not the same
				// Int as ratingOffset.
				if (lastOffset == null || lastOffset != ratingOffset) {
					// Example: an offset of 473 gives rating 47, text "4.7" and colour 3. An
					// offset of 478 uses colour 2, because digits 5 to 9 fall back to it. An
					// offset of 1000 or more shows "10".
					val rating = ratingOffset / 10
					spareBar.rating = rating
					var colorIndex = ratingOffset % 10
					if (colorIndex >= 5) colorIndex = 2
					spareBar.setColor(ratingColors.value[colorIndex])
					spareBar.invalidate()
					val colorList = ratingColorStates.value[colorIndex]
					val iLocalRating = holder.or
					iLocalRating.text =
						if (rating < 100) scratchBuilder
							.run {
								setLength(0)
								append(rating / 10).append('.').append(rating % 10)
								toString()
							}
						else "10"
					iLocalRating.setTextColor(colorList)
					holder.label1.setTextColor(colorList)
				}

				//update text views for status-reasons
				val viewParent: ViewGroup = if (special.childCount > 0) special else container
				val count = viewParent.childCount
				val pos = viewParent.indexOfChild(holder.imageContainer2) + 1
				// Reasons follow imageContainer2 in whichever parent holds it now. The last child
				// is never used as a slot, so one is subtracted. Example: 10 children with
				// imageContainer2 at index 5 give pos 6 and free 3. Five reasons reuse 3 slots and
				// insert 2 more at 9 and 10, which keeps the last child last. One reason hides
				// slots 7 and 8.
				val free = count - pos - 1

				var reuse = min(statusLen, free)
				try {
					for (i in 0 until reuse) {
						val text = status[i]
						val layoutView = viewParent.getChildAt(pos + i)
						// An empty reason hides its slot but keeps it, so the positions of later
						// reasons stay the same.
						if (text == null || text.isEmpty()) {
							setVisibilityIfChanged(View.GONE, layoutView)
							continue
						}

						val layoutView2 = layoutView as TextView
						if (!text.contentEquals(layoutView2.text)) {
							layoutView2.text = text
						}
						setVisibilityIfChanged(View.VISIBLE, layoutView2)
					}

					//add reason layouts
					if (statusLen > reuse) {
						val textSize = App.textSize
						var addPos = pos + reuse
						if (lazyInflater == null) lazyInflater = layoutInflater
						for (i in reuse until statusLen) {
							val text = status[i]
							val layoutView2 = lazyInflater!!.inflate(
								LayoutIds._rating_detail, viewParent,
								false
							) as TextView

							layoutView2.text = text
							TypefaceHelper.scaleRegular(textSize, layoutView2)
							viewParent.addView(layoutView2, addPos)
							++addPos
						}
					} else if (free > reuse) {
						//hide reason layouts
						while (reuse < free) {
							setVisibilityIfChanged(View.GONE, viewParent.getChildAt(pos + reuse))
							++reuse
						}
					}
				} catch (err: Throwable) {
					// A failure here leaves the reasons partly updated, but the restore text and
					// the layout split below still run.
					AppUtils.recordException(err)
				}

				//update fixing reason
				val reason: String? = details.restore
				// The restore text is shown with one trailing space, and its form without that
				// space is kept as the tag. Either form of a repeated reason is then recognised.
				val reasonLen = if (reason != null) reason.length else 0
				if (reason != null && reasonLen > 0) {
					setVisibilityIfChanged(View.VISIBLE, holder.bottomShadow)

					//update text and tag
					val action = holder.changeCarButton
					// Example: "abc" and "abc " both give the text "abc " and the tag "abc". A
					// later "abc" matches the tag and is skipped.
					if (!reason.contentEquals(action.text)
						&& reason != action.tag
					) {
						if (reason[reasonLen - 1] == ' ') {
							action.text = reason
							action.tag = reason.substring(0, reasonLen - 1)
						} else {
							action.text = scratchBuilder
								.run {
									setLength(0)
									append(reason).append(' ')
									toString()
								}
							action.tag = reason
						}
					}
				} else {
					setVisibilityIfChanged(View.GONE, holder.bottomShadow)
				}
				ratingLayoutsReady = true
			} else {
				//hide status views
				val count = special.childCount
				// In two-column mode every child of steps is hidden, including the status title
				// that moved there. Otherwise both rating containers and everything after
				// imageContainer2 in images are hidden.
				if (count > 0) {
					var i = 0
					while (i < count) {
						setVisibilityIfChanged(View.GONE, special.getChildAt(i))
						++i
					}
				} else {
					setVisibilityIfChanged(View.GONE, holder.imageContainer1)
					setVisibilityIfChanged(View.GONE, holder.imageContainer2)

					//hide status reasons
					val childCount = container.childCount
					var pos = container.indexOfChild(holder.imageContainer2) + 1
					while (pos < childCount) {
						setVisibilityIfChanged(View.GONE, container.getChildAt(pos))
						++pos
					}
				}
				ratingLayoutsReady = false
			}

			//nothing to show
			if (!photoLayoutsReady && !ratingLayoutsReady) {
				// A data update that leaves both sides empty closes the screen; a call with null
				// details never reaches this check.
				finish()
				return
			}
		}
		if (photoLayoutsReady && ratingLayoutsReady) {
			if (rotate) {
				setVisibilityIfChanged(View.GONE, holder.status)
				// The split happens only once. Children from the status title to the end move,
				// last first, to index 0 of steps, which keeps their order, and images is limited
				// to the not_wide width.
				if (special.childCount <= 0) {
					try {
						container.setMaxWidth(resources.getDimensionPixelOffset(Dimens.not_wide))
					} catch (err: Throwable) {
						AppUtils.recordException(err)
					}
					val pos = container.indexOfChild(holder.status)
					if (pos >= 0) {
						var i = container.childCount - 1
						while (i >= pos) {
							val view: View = container.getChildAt(i)
							container.removeViewAt(i)
							special.addView(view, 0)
							--i
						}
					}
					setVisibilityIfChanged(View.VISIBLE, special)
				}
			} else {
				setVisibilityIfChanged(View.VISIBLE, holder.status)
				if (special.childCount > 0) {
					try {
						container.setMaxWidth(resources.getDimensionPixelOffset(Dimens.not_wide))
					} catch (err: Throwable) {
						AppUtils.recordException(err)
					}
					moveChildrenTo(container, special)
				}
			}
		} else {
			// When either side is empty, a single column is used. images gets max width 0 with
			// rotate and the not_wide size otherwise.
			setVisibilityIfChanged(View.GONE, holder.status)
			if (special.childCount > 0) {
				if (rotate) {
					container.setMaxWidth(0)
				} else {
					try {
						container.setMaxWidth(resources.getDimensionPixelOffset(Dimens.not_wide))
					} catch (err: Throwable) {
						AppUtils.recordException(err)
					}
				}
				moveChildrenTo(container, special)
			}
		}
	}

	override fun onClick(view: View?) {
		if (view != null) {
			// The confirmation for the restore row repeats the current restore comment, followed
			// by an icon.
			if (view.id == ResourceIds.RestoreRating) {
				val res: Resources = resources

				var msg: CharSequence = res.getString(StringIds.ConfirmRestoreRatingQst)
				val text = ratingViews?.changeCarButton?.text

				if (text != null && text.isNotEmpty()) {
					val builder = scratchBuilder
					builder.setLength(0)
					builder.append(msg)
					builder.append("\n\n")
					builder.append(text)
					// end marks where the appended non-breaking space sits. The ImageSpan below
					// covers exactly that one character, so the icon follows the comment text.
					val end = builder.length

					builder.append('\u00a0')

					val span = SpannableString(builder.toString())

					//create icon
					val icon: Drawable = res.getDrawable(
						if (darkTheme) DrawableRes.finance_white
						else DrawableRes.finance_black, theme
					).mutate()
					val textSize = App.textSize
					// The icon is scaled by App.textSize and rounded: a 24 px icon at 1.3 becomes
					// 31 px.
					if (textSize == 1f) {
						icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
					} else {
						icon.setBounds(
							0, 0, (icon.intrinsicWidth * textSize
							        + 0.5f).toInt(),
							(icon.intrinsicHeight * textSize + 0.5f).toInt()
						)
					}

					//replace trailing space with icon
					span.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BASELINE), end, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
					msg = span
				}

				//show dialog
				val builder = DialogBuilderPool.obtain(msg)
				builder.positiveText = res.getString(StringIds.Yes)

				builder.neutralText = res.getString(StringIds.No)

				// Yes on this dialog arrives at onClick(DialogInterface, Int), which sends
				// restore_rating.
				builder.positiveListener = this
				builder.flags = -2

				enqueueDialog(builder)
			}
			// Views without a PriorityAction tag stop here.
			val action = view.tag as? PriorityAction
			if (action != null) {

				//show message only
				val message = action.message
				// Any non-null message, even an empty one, replaces the action; an empty message
				// simply does nothing.
				if (message != null) {
					if (message.isNotEmpty()) showMessage(message)
					return
				}

				//run click action
				when (action.action) {
					0 -> {

						//show activity
						// The intent is built on each click, so the "pme" extra reflects the
						// current ratingData.
						val i = Intent(this, AccountConfirmActivity::class.java)
						i.putExtra("foc", true)

						val ratingData = ratingData
						if (ratingData != null) {
							val pme = ratingData.priorityPhotoMode

							var s: String? = null

							// The pme extra is added only when priorityPhotoMode is non-empty.
							if (pme != null) {
								if (pme.isNotEmpty()) s = pme
								if (s != null) i.putExtra("pme", s)
							}
						}
						// Codes 0, 1 and 4 show the reboot error when the activity fails to start;
						// code 5 shows nothing.
						if (!startActivitySafe(i)) {
							showErrorMessage(StringIds.ErrorTryAgainReboot)
						}
					}
					4 -> {

						//show activity
						if (!startActivitySafe(CarsActivity::class.java)) {
							showErrorMessage(StringIds.ErrorTryAgainReboot)
						}
					}
					1 -> {

						//show activity
						if (!startActivitySafe(BalanceActivity::class.java)) {
							showErrorMessage(StringIds.ErrorTryAgainReboot)
						}
					}
					// Codes 2 and 6 ask first; only Yes continues, through ActionClickListener
					// created with 8.
					2, 6 -> {

						//exchange money to rating
						val res: Resources = resources
						val builder = DialogBuilderPool.obtain(res.getString(
							StringIds.ConfirmRequestVipQst
						))
						builder.positiveText = res.getString(StringIds.Yes)

						builder.neutralText = res.getString(StringIds.No)

						builder.positiveListener = ActionClickListener(this, 8)
						builder.flags = -2

						enqueueDialog(builder)
					}
					// Codes 3, -3, 7 and -7 each ask for confirmation. Their Yes goes to
					// RatingClickListener with 0, 1, 2 and 3 respectively.
					3 -> {

						//confirm action
						val res: Resources = resources
						val builder = DialogBuilderPool.obtain(res.getString(
							StringIds.TryVipDialogQst
						))
						builder.positiveText = res.getString(StringIds.Enable)
						builder.negativeText = res.getString(StringIds.NotNow)

						builder.positiveListener = RatingClickListener(this, 0)
						builder.flags = -3

						enqueueDialog(builder)
					}
					-3 -> {

						//confirm action
						val res: Resources = resources
						val builder = DialogBuilderPool.obtain(res.getString(
							StringIds.StopTryVipDialogQst
						))
						builder.positiveText = res.getString(StringIds.TurnOff)
						builder.negativeText = res.getString(StringIds.Back)

						builder.positiveListener = RatingClickListener(this, 1)
						builder.flags = -3

						enqueueDialog(builder)
					}
					7 -> {

						//try anti-vip
						val res: Resources = resources
						val builder = DialogBuilderPool.obtain(res.getString(
							StringIds.TryAntiVipDialogQst
						))
						builder.positiveText = res.getString(StringIds.Enable)
						builder.negativeText = res.getString(StringIds.NotNow)

						builder.positiveListener = RatingClickListener(this, 2)
						builder.flags = -3

						enqueueDialog(builder)
					}
					-7 -> {

						//stop anti-vip
						val res: Resources = resources
						val builder = DialogBuilderPool.obtain(res.getString(
							StringIds.StopTryAntiVipDialogQst
						))
						builder.positiveText = res.getString(StringIds.TurnOff)
						builder.negativeText = res.getString(StringIds.Back)

						builder.positiveListener = RatingClickListener(this, 3)
						builder.flags = -3

						enqueueDialog(builder)
					}
					5 -> {

						//show activity
						startActivitySafe(VipActivity::class.java)
					}
					else -> {
						// Any other code, including codes this screen has no label for, is sent to
						// the server unchanged.
						showActionDialog(action.action)
					}
				}
			}
		}
	}

	// No dialog is shown here. It disables the buttons, clears pendingRestore, pauses the driver
	// service, and then sends the action code with the extra query params and pending entries
	// through MainRatingCallback.
	fun showActionDialog(action: Int) {
		setButtonsEnabled(false)
		pendingRestore = false
		pauseDriverService()

		val callback = MainRatingCallback(this)
		val entries = AppUtils.getPendingEntries()
		callback.sendPriorityAction(
			getExtraQueryParams(), action, entries
		)
	}

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The layout is set only if base setup did not already finish the activity; onPostCreate
		// checks contentViewSet for the same reason.
		if (!isFinishing) {
			setContentViewSafe(LayoutIds.my_rating)
		}
	}

	// Toggles every action button in holder.image2 and the restore row together with the busy
	// state. The arguments are false before network calls, showActionDialog and restore, and true
	// on error.
	fun setButtonsEnabled(enable: Boolean) {
		setBusy(!enable)

		val holder = ratingViews
		if (holder != null) {
			val list = holder.image2 as List<*>?
			if (list != null) {
				var i = list.size - 1
				while (i >= 0) {
					(list[i--] as LargeFontCondensedButton).setEnabled(enable)
				}
			}
			holder.bottomShadow.setEnabled(
				enable
			)
		}
	}

	// Here the column split follows isLandscapeMode, while updateWindowState uses the scroll
	// view's shape.
	public override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		val holder = ratingViews
		if (holder != null) {
			updateRatingViews(
				null,
				holder, isLandscapeMode()
			)
		}
	}

	/** Opens url, the page the server gave for the rating, in the browser. */
	fun huaweiStoreIntent(url: String) {
		openUrl(0, url)
	}

	/** The rating is asked for again once the page has been opened. */
	fun resetConnection() {
		// Clearing the guard first lets the request below actually go out.
		ratingRequested = false
		requestMyRating()
	}

	// At most one my_rating request is flagged at a time. Within this class only resetConnection
	// clears ratingRequested, so calls from onStartCheck or updateWindowState do nothing until
	// then.
	fun requestMyRating() {
		if (!ratingRequested) {
			ratingRequested = true
			RatingResultCallback(this, 0).enqueue(1, "my_rating", "")
		}
	}

	@JvmField
	var ratingRequested = false
	// Set to false whenever an action is sent through showActionDialog.
	@JvmField
	var pendingRestore = false

	// Runs only when the layout was set. It maps RatingViewHolder views onto the ResultViewHolder
	// slots that updateRatingViews reads: images is contentLayout, steps is content2, status is
	// ratingTitle, spare is the rating bar and changeCarButton is the restore comment.
	public override fun onPostCreate(savedInstanceState: Bundle?) {
		super.onPostCreate(savedInstanceState)
		if (!contentViewSet) return

		val container = findViewById<ViewGroup>(ResourceIds.Container)
		val textSize = App.textSize

		//find/init views
		val holder = ResultViewHolder()
		val holder2 = RatingViewHolder()
		holder2.bindViews(textSize, container)
		val scroll = holder2.scrollView
		holder.scroll = scroll
		holder.images = holder2.contentLayout
		holder.steps = holder2.content2
		holder.status = holder2.ratingTitle

		holder.imageContainer1 = holder2.rating1
		holder.imageContainer2 = holder2.rating2

		holder.or = holder2.ratingValue
		holder.label1 = holder2.ratingMax
		holder.spare = holder2.ratingBar
		holder.buttons = holder2.progress
		holder.label2 = holder2.progressText

		holder.bottomShadow = holder2.restoreRating
		holder.car = holder2.restoreTitle
		holder.changeCarButton = holder2.restoreComment
		holder.progress = holder2.restoreIcon
		holder.button = holder2.bottomShadow

		scroll.setIndicator(holder2.bottomShadow)
		ratingViews = holder

		//init rating bar color
		holder2.ratingBar.setSecondaryColor(
			resources.getColorCompat(if (darkTheme) ColorRes.background_black else ColorRes.background, theme)
		)
		holder.bottomShadow.setOnClickListener(this)

		//fit icon height to the comment text
		run {
			// The icon height becomes 80% of the comment text size, with padding removed: 20 px
			// text gives a 16 px icon.
			val v = holder.progress
			val lp = v.layoutParams
			if (lp != null) {
				v.setPadding(0, 0, 0, 0)
				lp.height = (holder.changeCarButton.textSize * 0.8f).toInt()
				v.layoutParams = lp
			}
		}
		setActivityTitle(if (App.pMax > 0) StringIds.MyPriority else StringIds.MyRating)
		// This first pass has no data, so readiness comes from the views' initial visibility.
		updateRatingViews(null, holder, isLandscapeMode())

		MainThread.runOnMainDelayed(VisibilityRestoreTask(holder.buttons), 667L)
	}

	/** Restore rating confirmed. */
	public override fun onClick(dialog: DialogInterface, id: Int) {
		// Buttons stay disabled while restore_rating is pending; it is sent with callback id 1,
		// where my_rating uses 0.
		setButtonsEnabled(false)
		RatingResultCallback(this, 1).enqueue(1, "restore_rating", "")
	}

	companion object {
		//
		// helpers
		//

		@JvmStatic
		fun moveChildrenTo(container: MaxWidthLinearLayout, parent: ViewGroup) {
			// Hides parent, then moves its children, last first, to what was the end index of
			// container. Each insert pushes the one before it right, so order is kept: steps
			// holding A, B, C after X in images gives X, A, B, C.
			setVisibilityIfChanged(View.GONE, parent)
			val pos = container.childCount
			var i = parent.childCount - 1
			while (i >= 0) {
				val view = parent.getChildAt(i)
				parent.removeViewAt(i)
				container.addView(view, pos)
				--i
			}
		}

		@JvmField var lastRestoreTime: Long = 0L
		@JvmField val serverFaultCode: Int = StringIds.ServerFault
		@JvmField val noConnectionCode: Int = StringIds.NoConnection
	}
}
