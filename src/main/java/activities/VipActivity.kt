/*
 * Shows the VIP priority screen and turns the server's VipInfo into the visibility and text of one
 * OrderStepsView holder. onCreate sets the layout, and onPostCreate builds the holder, wires
 * clicks and applies landscape row layout. updateWindowState then asks for the status once and
 * re-binds any stored info. onClick sends requests or opens other screens based on info.type,
 * disabling controls and setting the shared requestInFlight flag first. Views keep the resource id
 * or server text they were last given in their tag, so repeated binds skip text they already show.
 */
package activities

import activities.cars.CarsActivity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.App
import app.AppUtils.recordException
import app.ui4.MainThread
import app.ui4.TypefaceHelper
import app.model.VipInfo
import app.search.CodecState
import app.resources.ArrayResources
import app.resources.BoolIds
import app.resources.Dimens
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui.DelayedTask2
import app.ui.OrderStepsView
import app.ui.VipResultCallback
import app.ui.scratchBuilder
import app.ui.Utils2.setTextAndTag
import app.ui.setVisibilityIfChanged
import kotlin.math.min

class VipActivity : BaseActivity2(), View.OnClickListener {
	/**
	 * Same container id that onPostCreate uses to build the view holder.
	 */
	final override fun getSnackbarParentId() = ResourceIds.Container

	@JvmField
	var statusRequested = false
	@JvmField
	var accountConfirmIntent: Intent? = null
	@JvmField
	var fadeRunnable: DelayedTask2? = null

	@JvmField
	var vipInfo: VipInfo? = null
	@JvmField
	var viewHolder: OrderStepsView? = null

	@JvmField
	var stringArrayCache: SparseArray<Array<String>>? = null

	/**
	 * Picks resource ids (statusTag, stepsArrayTag, buttonTag) inside the type branch, then
	 * applies status, steps and button text after it. Server text from info always wins over these
	 * resource ids. The error path sets only statusTag and leaves the button untouched.
	 */
	fun bindVipState(holder: OrderStepsView, info: VipInfo?, state: CodecState?) {
		val status: TextView = holder.status
		val stepsView: ViewGroup = holder.steps
		val images = holder.images as LinearLayout
		val button = holder.spare as Button

		var statusTag: Int? = null
		var stepsArrayTag: Int? = null
		var buttonTag: Int? = null

		var statusText: String? = null
		var imagesArray: Array<String>? = null
		var buttonText: String? = null

		var carVisibility = View.GONE

		// By precedence this means a failed state or a missing info; with both info and state null
		// the inner block is skipped and the views stay as they were.
		if (state != null && !state.success || info == null) {
			if (state != null) {
				val progress = holder.progress
				if (status.visibility != View.VISIBLE || progress.visibility != View.GONE) {
					setVisibilityIfChanged(View.VISIBLE, progress)
					// Shows the server-fault or no-connection message in place of the steps.
					statusTag = if (state.serverFault) SERVER_FAULT else NO_CONNECTION
					setVisibilityIfChanged(View.VISIBLE, status)
					setVisibilityIfChanged(View.GONE, stepsView)
				}
			}

		} else {
			setVisibilityIfChanged(View.GONE, holder.progress)
			statusText = info.statusText
			// True for null or empty text; types 2 and 0 then hide the status view.
			val statusHidden = statusText == null || statusText.length == 0
			// Drops null entries (the array is edited in place); null when there are no steps or
			// every entry is null.
			imagesArray = info.steps?.toArrayNoNull()
			buttonText = info.buttonText

			val success = holder.success as ImageView
			val changeCarVisibility: Int
			// changeCarVisibility sets the change-car button and the main button's width below.
			// carVisibility gates the current-car line and stays GONE in the else branch.
			when (info.type) {
				4 -> {
					// The mask 0x60 on App.premium chooses between the two photo status constants.
					statusTag = if ((App.premium and 0x60) == 0) STATUS_VIP_PHOTOS else STATUS_VIP_PHOTOS_2
					setVisibilityIfChanged(View.VISIBLE, status)
					setVisibilityIfChanged(View.VISIBLE, stepsView)
					setVisibilityIfChanged(View.VISIBLE, button)
					setVisibilityIfChanged(View.VISIBLE, images)

					setVisibilityIfChanged(View.GONE, holder.or)

					val c1 = holder.imageContainer1
					setVisibilityIfChanged(View.VISIBLE, c1)
					c1.isEnabled = false
					setVisibilityIfChanged(View.GONE, holder.image1 as ImageView)
					setVisibilityIfChanged(View.GONE, holder.label1)

					val c2 = holder.imageContainer2
					setVisibilityIfChanged(View.VISIBLE, c2)
					c2.isEnabled = false
					setVisibilityIfChanged(View.GONE, holder.image2 as ImageView)
					setVisibilityIfChanged(View.GONE, holder.label2 as TextView)

					setVisibilityIfChanged(View.GONE, success)

					buttonTag = BUTTON_UPLOAD_PHOTOS
					stepsArrayTag = STEPS_VIP_PHOTOS
					changeCarVisibility = View.GONE
					carVisibility = View.VISIBLE
				}
				2 -> {
					setVisibilityIfChanged(View.VISIBLE, button)
					setVisibilityIfChanged(View.VISIBLE, images)

					setVisibilityIfChanged(View.GONE, holder.or)

					val c1 = holder.imageContainer1
					setVisibilityIfChanged(View.VISIBLE, c1)
					// The containers can be clicked only while no request is in flight;
					// requestInFlight lives in the companion, so every instance shares it.
					val enabled = !requestInFlight
					c1.isEnabled = enabled
					setVisibilityIfChanged(View.GONE, holder.image1 as ImageView)
					val label1 = holder.label1
					setVisibilityIfChanged(View.VISIBLE, label1)
					val check1Text = info.check1Text
					// With no server text, the label falls back to the resource string. The !==
					// check compares against the same boxed companion constant that was passed as
					// the tag, so an unchanged label is not reset.
					if (check1Text == null) {
						val checkTag = REQUEST_CHECK_1
						if (label1.tag !== checkTag) {
							setTextAndTag(checkTag, label1, checkTag)
						}
					} else if (!check1Text.contentEquals(label1.text)) {
						label1.text = check1Text
						label1.tag = null
					}

					val c2 = holder.imageContainer2
					// The second check appears only when info.count > 1 and App.pMax > 2;
					// otherwise its container is hidden and status is forced visible.
					if (info.count > 1 && App.pMax > 2) {
						setVisibilityIfChanged(if (statusHidden) View.GONE else View.VISIBLE, status)
						setVisibilityIfChanged(View.VISIBLE, stepsView)

						setVisibilityIfChanged(View.VISIBLE, c2)
						c2.isEnabled = enabled
						setVisibilityIfChanged(View.GONE, holder.image2 as ImageView)
						val label2 = holder.label2 as TextView
						setVisibilityIfChanged(View.VISIBLE, label2)
						val check2Text = info.check2Text
						if (check2Text == null) {
							val checkTag = REQUEST_CHECK_2
							if (label2.tag !== checkTag) {
								setTextAndTag(checkTag, label2, checkTag)
							}
						} else if (!check2Text.contentEquals(label2.text)) {
							label2.text = check2Text
							label2.tag = null
						}
					} else {
						setVisibilityIfChanged(View.VISIBLE, status)
						setVisibilityIfChanged(if (imagesArray == null) View.GONE else View.VISIBLE, stepsView)

						setVisibilityIfChanged(View.GONE, c2)
					}

					setVisibilityIfChanged(View.GONE, success)

					buttonTag = BUTTON_SEND_REQUEST
					statusTag = STATUS_REQUEST
					changeCarVisibility = View.VISIBLE
					carVisibility = View.VISIBLE
				}
				1 -> {
					setVisibilityIfChanged(View.VISIBLE, status)
					setVisibilityIfChanged(if (imagesArray == null) View.GONE else View.VISIBLE, stepsView)
					setVisibilityIfChanged(View.VISIBLE, button)
					setVisibilityIfChanged(View.VISIBLE, images)

					setVisibilityIfChanged(View.GONE, holder.or)

					val c1 = holder.imageContainer1
					setVisibilityIfChanged(View.VISIBLE, c1)
					c1.isEnabled = false
					val i1 = holder.image1 as ImageView
					setVisibilityIfChanged(View.VISIBLE, i1)
					// Both example constants are non-null, so the !! here cannot throw; the tag
					// check loads each drawable only once.
					val photoTag1 = PHOTO_EXAMPLE_1
					if (i1.tag !== photoTag1) {
						i1.setImageResource(photoTag1!!)
						i1.tag = photoTag1
					}
					setVisibilityIfChanged(View.GONE, holder.label1)

					val c2 = holder.imageContainer2
					setVisibilityIfChanged(View.VISIBLE, c2)
					c2.isEnabled = false
					val i2 = holder.image2 as ImageView
					setVisibilityIfChanged(View.VISIBLE, i2)
					val photoTag2 = PHOTO_EXAMPLE_2
					if (i2.tag !== photoTag2) {
						i2.setImageResource(photoTag2!!)
						i2.tag = photoTag2
					}
					setVisibilityIfChanged(View.GONE, holder.label2 as TextView)

					setVisibilityIfChanged(View.GONE, success)

					buttonTag = BUTTON_UPLOAD_PHOTOS
					statusTag = STATUS_CAR_PHOTOS
					changeCarVisibility = View.VISIBLE
					carVisibility = View.VISIBLE
				}
				0 -> {
					// With neither 0x60 bit set, shows the start steps with the "or" separator and
					// a continue button. Otherwise shows the success image, plus an upgrade button
					// only when App.pStar < App.pMax and count != 1. For example, pStar 1, pMax 3
					// and count 2 gives upgrade; count 1 gives the limited status with the button
					// hidden.
					if ((App.premium and 0x60) == 0) {
						setVisibilityIfChanged(if (statusHidden) View.GONE else View.VISIBLE, status)
						setVisibilityIfChanged(View.VISIBLE, stepsView)
						setVisibilityIfChanged(View.VISIBLE, button)
						setVisibilityIfChanged(View.VISIBLE, images)

						setVisibilityIfChanged(View.VISIBLE, holder.or)

						val c1 = holder.imageContainer1
						setVisibilityIfChanged(View.VISIBLE, c1)
						c1.isEnabled = false
						setVisibilityIfChanged(View.GONE, holder.image1 as ImageView)
						setVisibilityIfChanged(View.GONE, holder.label1)

						val c2 = holder.imageContainer2
						setVisibilityIfChanged(View.VISIBLE, c2)
						c2.isEnabled = false
						setVisibilityIfChanged(View.GONE, holder.image2 as ImageView)
						setVisibilityIfChanged(View.GONE, holder.label2 as TextView)

						setVisibilityIfChanged(View.GONE, success)

						stepsArrayTag = STEPS_START
						buttonTag = BUTTON_CONTINUE
					} else {
						setVisibilityIfChanged(View.GONE, images)
						val count = info.count
						if (App.pStar < App.pMax && count != 1) {
							setVisibilityIfChanged(View.VISIBLE, button)
							statusTag = STATUS_VIP_UPGRADE
							buttonTag = BUTTON_RAISE_PRIORITY
						} else {
							statusTag = if (count == 1) STATUS_VIP_LIMITED else STATUS_VIP
							setVisibilityIfChanged(View.GONE, button)
						}

						setVisibilityIfChanged(View.VISIBLE, status)
						setVisibilityIfChanged(if (imagesArray == null) View.GONE else View.VISIBLE, stepsView)

						setVisibilityIfChanged(View.VISIBLE, success)
						// The success drawable is set only while the view has none.
						if (success.drawable == null) {
							success.setImageResource(DrawableRes.vip_success)
						}
					}
					changeCarVisibility = View.VISIBLE
					carVisibility = View.VISIBLE
				}
				else -> {
					// Waiting state: no button, images or success mark. carVisibility keeps its
					// GONE default, so the current-car line is hidden too.
					setVisibilityIfChanged(View.GONE, button)
					setVisibilityIfChanged(View.GONE, images)
					setVisibilityIfChanged(View.GONE, success)
					setVisibilityIfChanged(View.VISIBLE, status)
					setVisibilityIfChanged(if (imagesArray == null) View.GONE else View.VISIBLE, stepsView)

					statusTag = STATUS_AWAIT
					changeCarVisibility = View.GONE
				}
			}

			val myStatus = App.myStatus
			val car = holder.car as TextView
			// The car line shows only for a non-empty App.myStatus in branches that allow it. The
			// tag holds the last status, so the string is reformatted only when it changes.
			if (myStatus != null && myStatus.length != 0 && carVisibility != View.GONE) {
				setVisibilityIfChanged(View.VISIBLE, car)
				if (myStatus != car.tag) {
					car.text = getString(StringIds.VipCurrentCarFormat, myStatus)
					car.tag = myStatus
				}
			} else {
				setVisibilityIfChanged(View.GONE, car)
			}

			val changeCarText = info.changeCarText
			val changeCar = holder.changeCar
			val buttonParams = button.layoutParams
			// When change-car is hidden the button wraps its content. When it is shown, the button
			// takes width 0 and weight 1 to share the row. The width checks avoid resetting
			// layoutParams when nothing changed.
			if (changeCarVisibility == View.GONE) {
				setVisibilityIfChanged(View.GONE, changeCar)
				if (buttonParams is LinearLayout.LayoutParams && buttonParams.width == 0) {
					buttonParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
					buttonParams.weight = 0f
					button.layoutParams = buttonParams
				}
			} else {
				setVisibilityIfChanged(View.VISIBLE, changeCar)
				if (buttonParams is LinearLayout.LayoutParams && buttonParams.width != 0) {
					buttonParams.width = 0
					buttonParams.weight = 1f
					button.layoutParams = buttonParams
				}

				// Server text is also stored as the tag. The resource fallback is reapplied when a
				// server text was shown (tag non-null) or the view is empty.
				if (changeCarText != null && changeCarText.length != 0) {
					if (!changeCarText.contentEquals(changeCar.text)) {
						changeCar.text = changeCarText
						changeCar.tag = changeCarText
					}
				} else if (changeCar.tag != null || changeCar.length() <= 0) {
					changeCar.setText(StringIds.ChangeCar)
					changeCar.tag = null
				}
			}
		}

		// A non-null statusText is applied even if empty, and it clears the tag so a later
		// resource text is set again.
		if (statusText != null) {
			if (!statusText.contentEquals(status.text)) {
				status.text = statusText
				status.tag = null
			}
		} else if (statusTag != null && status.tag != statusTag) {
			setTextAndTag(statusTag, status, statusTag)
		}

		// Used only when info supplied no steps and the branch chose an array. It tries the cache
		// first, then resources. A failed read is recorded and leaves imagesArray null, so the
		// steps are hidden below.
		if (imagesArray == null && stepsArrayTag != null) {
			val cache = stringArrayCache ?: SparseArray<Array<String>>().also { stringArrayCache = it }
			imagesArray = cache[stepsArrayTag]
			if (imagesArray == null) {
				try {
					imagesArray = resources.getStringArray(stepsArrayTag)
					cache.put(stepsArrayTag, imagesArray)
				} catch (t: Throwable) {
					recordException(t)
				}
			}
		}

		if (imagesArray == null) {
			setVisibilityIfChanged(View.GONE, stepsView)
		} else {
			// Reuses existing rows and changes only their text child. Missing rows are inflated
			// and numbered "n) ", and surplus rows are hidden. For example, 5 steps with 3 rows
			// updates 3 and inflates rows numbered "4) " and "5) "; 3 steps with 5 rows updates 3
			// and hides 2.
			try {
				val a = imagesArray.size
				val count = stepsView.childCount
				val min = min(a, count)
				for (i in 0 until min) {
					val view = stepsView.getChildAt(i) as ViewGroup
					setVisibilityIfChanged(View.VISIBLE, view)
					(view.getChildAt(1) as TextView).text = imagesArray[i]
				}
				if (a > min) {
					val inflater = layoutInflater
					val scale = App.textSize
					val sb = scratchBuilder
					for (i in min until a) {
						val child = inflater.inflate(LayoutIds._vip_step, stepsView, false) as ViewGroup
						val numberView = child.getChildAt(0) as TextView
						val stepText = child.getChildAt(1) as TextView
						TypefaceHelper.scaleRegular(scale, numberView, stepText)
						// scratchBuilder is shared, so it is cleared before each number is built.
						sb.setLength(0)
						sb.append(i + 1)
						sb.append(") ")
						numberView.text = sb.toString()
						stepText.text = imagesArray[i]
						stepsView.addView(child)
					}
				} else {
					for (i in min until count) {
						setVisibilityIfChanged(View.GONE, stepsView.getChildAt(i))
					}
				}
				// Holds the chosen array id, or null when the steps came from info.
				stepsView.tag = stepsArrayTag
			} catch (t: Throwable) {
				recordException(t)
				setVisibilityIfChanged(View.GONE, stepsView)
			}
		}

		// The steps take the images' top padding only when status sits above them, else 0.
		// onConfigurationChanged relies on this to tell whether the steps padding is in use.
		if (stepsView.visibility == View.VISIBLE) {
			val topPadding = if (status.visibility == View.VISIBLE) images.paddingTop else 0
			if (stepsView.paddingTop != topPadding) {
				stepsView.setPadding(stepsView.paddingLeft, topPadding, stepsView.paddingRight, stepsView.paddingBottom)
			}
		}

		// buttonTag is null on the error path and for the limited or plain VIP status, so the
		// button text is left alone there.
		if (buttonTag != null) {
			if (buttonText != null && buttonText.length != 0) {
				if (!buttonText.contentEquals(button.text)) {
					button.text = buttonText
					button.tag = null
				}
			} else if (button.tag !== buttonTag) {
				button.setText(buttonTag)
				button.tag = buttonTag
			}
		}
	}

	fun requestVipStatus() {
		// Skipped while finishing, while any request is in flight, or once a status request has
		// been sent.
		if (!isFinishing && !requestInFlight && !statusRequested) {
			val holder = viewHolder
			if (holder != null) {
				val progress = holder.progress
				// Fade the progress indicator in after a short delay while it is still hidden
				if (progress.visibility == View.INVISIBLE) {
					var fadeRunnable = this.fadeRunnable

					val mainHandler = MainThread.getMainHandler()
					if (fadeRunnable == null) {
						fadeRunnable = DelayedTask2(this, holder.status, progress, 1)
						this.fadeRunnable = fadeRunnable
					} else mainHandler.removeCallbacks(fadeRunnable)
					mainHandler.postDelayed(fadeRunnable, 667L)
				}
			}
			statusRequested = true

			// statusRequested is set before the call is enqueued, so a second updateWindowState
			// does not send it again.
			VipResultCallback(this, 1).enqueue(1, "get_vip_status", "")
		}
	}

	/**
	 * Marks the screen busy when disabling. The image containers are only ever disabled here;
	 * bindVipState re-enables them for type 2.
	 */
	fun setControlsEnabled(enabled: Boolean) {
		setBusy(!enabled)
		val holder = viewHolder
		if (holder != null) {
			holder.status.isEnabled = enabled
			holder.steps.isEnabled = enabled
			holder.or.isEnabled = enabled
			(holder.car as TextView).isEnabled = enabled
			holder.changeCar.isEnabled = enabled
			(holder.spare as Button).isEnabled = enabled
			if (!enabled) {
				holder.imageContainer1.isEnabled = false
				holder.imageContainer2.isEnabled = false
			}
		}
	}

	override fun onClick(view: View?) {
		if (view == null) return
		val id = view.id
		// Only the change-car and main button ids are matched; any other view id does nothing.
		if (id == ResourceIds.ChangeCar) {
			startActivityOrError(CarsActivity::class.java)
		} else if (id == ResourceIds.Button) {
			val info = vipInfo ?: return
			when (info.type) {
				// Opens account confirmation with "foc" set and "pme" chosen by type; if the start
				// fails, a retry error is shown.
				1, 4 -> {
					var intent = accountConfirmIntent
					if (intent == null) {
						intent = Intent(this, AccountConfirmActivity::class.java)
						intent.putExtra("foc", true)
						if (info.type == 4) {
							intent.putExtra("pme", "vip")
						} else {
							intent.putExtra("pme", "pre_vip")
						}
						accountConfirmIntent = intent
					}
					if (!startActivitySafe(intent)) {
						showError(StringIds.ErrorTryAgain)
					}
				}
				0 -> {
					val count = info.count
					// With neither 0x60 bit set, a pre-request is sent. Otherwise request_vip is
					// sent only under the same condition that showed the upgrade button, and any
					// other click does nothing. Controls are disabled and requestInFlight is set
					// before each enqueue to block repeat taps.
					if ((App.premium and 0x60) == 0) {
						setControlsEnabled(false)
						requestInFlight = true
						VipResultCallback(this, 0).enqueue(1, "pre_request_vip", "")
					} else if (count != 1 && App.pStar < App.pMax) {
						setControlsEnabled(false)
						requestInFlight = true
						VipResultCallback(this, 0).enqueue(1, "request_vip", "")
					}
				}
				2 -> {
					setControlsEnabled(false)
					requestInFlight = true
					VipResultCallback(this, 0).enqueue(1, "request_vip", "")
				}
			}
		}
	}

	/**
	 * Re-reads configuration-dependent dimensions and switches the image row between vertical and
	 * horizontal. Resource errors are recorded without stopping the orientation switch that
	 * follows.
	 */
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		val holder = viewHolder ?: return

		try {
			val res = resources

			val margin = res.getDimensionPixelOffset(Dimens.vip_margin)
			val images = holder.images as LinearLayout
			// The images' top padding serves as the marker: margins are reapplied only when it
			// differs from the current vip_margin.
			if (images.paddingTop != margin) {
				val success = holder.success as ImageView
				val successParams = success.layoutParams as? ViewGroup.MarginLayoutParams
				if (successParams != null) {
					successParams.topMargin = margin
					success.layoutParams = successParams
				}

				val steps = holder.steps
				val stepsPadding = steps.paddingTop
				// Padding of 0 means bindVipState hid the status above the steps, so only positive
				// padding is resized.
				if (stepsPadding > 0 && stepsPadding != margin) {
					steps.setPadding(steps.paddingLeft, margin, steps.paddingRight, steps.paddingBottom)
				}

				images.setPadding(images.paddingLeft, margin, images.paddingRight, images.paddingBottom)

				val car = holder.car as TextView
				car.setPadding(car.paddingLeft, margin, car.paddingRight, car.paddingBottom)

				val buttons = holder.buttons
				buttons.setPadding(buttons.paddingLeft, margin, buttons.paddingRight, buttons.paddingBottom)

				val carSingleLine = res.getBoolean(BoolIds.vip_car_single_line)

				// Toggles single-line only when the current max-lines state disagrees with the
				// resource flag.
				if ((car.maxLines == 1) xor carSingleLine) {
					car.setSingleLine(carSingleLine)
				}
			}

			val size = res.getDimensionPixelSize(Dimens.vip_preview_max_height)
			val i1 = holder.image1 as ImageView
			if (i1.maxHeight != size) i1.maxHeight = size
			val i2 = holder.image2 as ImageView
			if (i2.maxHeight != size) i2.maxHeight = size

		} catch (t: Throwable) {
			recordException(t)
		}

		val images = holder.images as LinearLayout
		if (isLandscapeMode()) {
			if (images.orientation == LinearLayout.VERTICAL) {
				setRowLayout(holder, images)
			}
		} else {
			// Undoes setRowLayout for portrait: images stack at full width and "or" becomes a
			// horizontal separator.
			if (images.orientation == LinearLayout.HORIZONTAL) {
				images.orientation = LinearLayout.VERTICAL
				val imagesParams = images.layoutParams
				if (imagesParams != null) {
					imagesParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
					images.layoutParams = imagesParams
				}
				val imageContainer1 = holder.imageContainer1
				val params1 = imageContainer1.layoutParams as? LinearLayout.LayoutParams
				if (params1 != null) {
					params1.weight = 0f
					params1.width = ViewGroup.LayoutParams.MATCH_PARENT
					imageContainer1.layoutParams = params1
				}
				val imageContainer2 = holder.imageContainer2
				val params2 = imageContainer2.layoutParams as? LinearLayout.LayoutParams
				if (params2 != null) {
					params2.weight = 0f
					params2.width = ViewGroup.LayoutParams.MATCH_PARENT
					imageContainer2.layoutParams = params2
				}
				val or = holder.or
				val orParams = or.layoutParams
				if (orParams != null) {
					orParams.width = ViewGroup.LayoutParams.MATCH_PARENT
					orParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
					or.layoutParams = orParams
				}
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The layout is set only if the activity is not already finishing; onPostCreate checks
		// contentViewSet for the same reason.
		if (!isFinishing) {
			setContentViewSafe(LayoutIds.vip)
		}
	}

	override fun onPostCreate(savedInstanceState: Bundle?) {
		super.onPostCreate(savedInstanceState)
		if (!contentViewSet) return
		setTitleRes(StringIds.VipPriority)

		val parent = findViewById<ViewGroup>(ResourceIds.Container)
		val holder = OrderStepsView(App.textSize, parent)

		// The shadow view becomes the scroll indicator. The two image containers, change-car and
		// the main button all report to onClick.
		holder.scroll.indicator = holder.shadow
		holder.imageContainer1.setOnClickListener(this)
		holder.imageContainer2.setOnClickListener(this)
		holder.changeCar.setOnClickListener(this)
		(holder.spare as Button).setOnClickListener(this)

		viewHolder = holder

		// Portrait needs no change here; landscape switches to the side-by-side row at once.
		if (isLandscapeMode()) {
			setRowLayout(holder, holder.images as LinearLayout)
		}
	}

	override fun onBeforeNetwork() {
		// Network calls from the base class disable every control first; onErrorHook enables them
		// again.
		setControlsEnabled(false)
	}

	final override fun updateWindowState(windowState: Int) {
		super.updateWindowState(windowState)
		// A non-positive App.pMax closes the screen. Otherwise the stored info is re-bound with a
		// null state, which never takes the error path when info exists.
		if (App.pMax <= 0) {
			finish()
		} else {
			requestVipStatus()
			val holder = viewHolder
			if (holder != null) {
				vipInfo?.let { bindVipState(holder, it, null) }
			}
		}
	}

	override fun onErrorHook() {
		setControlsEnabled(true)
	}

	companion object {
		@JvmField
		var lastRefreshMillis = 0L
		@JvmField
		var requestInFlight = false

		/**
		 * Boxed once as Int?, so the !== tag checks in bindVipState compare against these exact
		 * objects.
		 */
		@JvmField
		val PLEASE_WAIT: Int? = StringIds.PleaseWait
		@JvmField
		val NO_CONNECTION: Int? = StringIds.NoConnection
		@JvmField
		val SERVER_FAULT: Int? = StringIds.ServerFault
		@JvmField
		val STATUS_AWAIT: Int? = StringIds.VipStatusAwait
		@JvmField
		val STATUS_VIP_PHOTOS: Int? = StringIds.VipStatusVipPhotos
		@JvmField
		val STATUS_VIP_PHOTOS_2: Int? = StringIds.VipStatusVipPhotos
		@JvmField
		val STEPS_VIP_PHOTOS: Int? = ArrayResources.VipStatusVipPhotosSteps
		@JvmField
		val STATUS_REQUEST: Int? = StringIds.VipStatusRequest1
		@JvmField
		val STATUS_CAR_PHOTOS: Int? = StringIds.VipStatusCarPhotos
		@JvmField
		val STEPS_START: Int? = ArrayResources.VipStatusStartSteps
		@JvmField
		val STATUS_VIP: Int? = StringIds.VipStatusVip
		@JvmField
		val STATUS_VIP_LIMITED: Int? = StringIds.VipStatusVipLimited
		@JvmField
		val STATUS_VIP_UPGRADE: Int? = StringIds.VipStatusVipUpgrade
		@JvmField
		val REQUEST_CHECK_1: Int? = StringIds.VipRequestCheck1
		@JvmField
		val REQUEST_CHECK_2: Int? = StringIds.VipRequestCheck2
		@JvmField
		val BUTTON_CONTINUE: Int? = StringIds.Continue
		@JvmField
		val BUTTON_RAISE_PRIORITY: Int? = StringIds.RaisePriority
		@JvmField
		val BUTTON_UPLOAD_PHOTOS: Int? = StringIds.UploadPhotos
		@JvmField
		val BUTTON_SEND_REQUEST: Int? = StringIds.SendRequest
		@JvmField
		val PHOTO_EXAMPLE_1: Int? = DrawableRes.photo_example_501
		@JvmField
		val PHOTO_EXAMPLE_2: Int? = DrawableRes.photo_example_502

		@JvmStatic
		fun setRowLayout(holder: OrderStepsView, images: LinearLayout) {
			images.orientation = LinearLayout.HORIZONTAL
			val imagesParams = images.layoutParams
			if (imagesParams != null) {
				imagesParams.width = ViewGroup.LayoutParams.MATCH_PARENT
				images.layoutParams = imagesParams
			}
			val imageContainer1 = holder.imageContainer1
			val params1 = imageContainer1.layoutParams as? LinearLayout.LayoutParams
			if (params1 != null) {
				params1.weight = 1f
				params1.width = 0
				imageContainer1.layoutParams = params1
			}
			val imageContainer2 = holder.imageContainer2
			val params2 = imageContainer2.layoutParams as? LinearLayout.LayoutParams
			if (params2 != null) {
				params2.weight = 1f
				params2.width = 0
				imageContainer2.layoutParams = params2
			}
			val or = holder.or
			val orParams = or.layoutParams
			if (orParams != null) {
				orParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
				orParams.height = ViewGroup.LayoutParams.MATCH_PARENT
				or.layoutParams = orParams
			}
		}

		// Moves the non-null entries to the front in place; returns null when none remain
		private fun Array<String?>.toArrayNoNull(): Array<String>? {
			// Swaps each non-null item into the next front slot. Everything between count and i is
			// null, so the original order holds. For example, [a, null, b] becomes [a, b, null]
			// with count 2, and copyOf(2) returns [a, b].
			var count = 0
			for (i in indices) {
				val item = this[i]
				if (item != null) {
					if (count < i) {
						this[i] = this[count]
						this[count] = item
					}
					count++
				}
			}
			@Suppress("UNCHECKED_CAST")
			return if (count == 0) {
				null
			} else if (count != size) {
				// The first count entries are all non-null, so the cast holds. An all-non-null
				// array is returned as the same object without copying.
				copyOf(count) as Array<String>
			} else {
				this as Array<String>
			}
		}
	}
}
