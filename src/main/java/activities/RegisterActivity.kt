package activities

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.XAlertDialog
import androidx.lifecycle.lifecycleScope

import app.App
import app.AppUtils

import app.sound.DeviceConstants
import app.sound.DialogBuilderPool
import app.sound.LocationCallback

import app.download2.DownloadHelper

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Locale

import kankan.wheel.widget.WheelView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.model.DriverProfile
import app.model.CityLocation

import app.search.CodecState
import app.search.NetInfo
import app.search.PlateKind
import app.search.PlateKindList
import app.search.PlateFormatter
import app.search.PrefsHelper
import app.search.RequestEntry

import app.resources.BoolIds
import app.resources.Dimens
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds

import app.ui4.AppUtils as UiAppUtils
import app.ui4.TextFormat
import app.ui4.EmptyCallback
import app.ui4.EmptyCallbackHolder
import app.ui4.Marker

import app.ui.ActionClickListener
import app.ui.DialogButtonListener
import activities.BaseActivity
import app.ui.BaseTagActivity
import app.ui.ButtonEnablingTextWatcher
import app.ui.CalendarDayAdapter
import app.ui.CancelListener
import ui.CarFormViews
import app.ui.CityDropdownAdapter
import app.ui.ClickDispatcher
import app.ui.ResponseCallback
import app.ui.DialogClickHandler2
import app.ui.FieldEnterAction
import app.ui.FieldFocusListener
import app.ui.CheckedClickListener
import app.ui.ItemActionListener
import app.ui.DeferredClickAction
import app.ui.PhoneSubmitListener
import app.ui.ViewActionRunnable
import app.ui.DateSetClickListener
import app.ui.DialogClickListener3
import app.ui.DrivingExperienceAdapter
import app.ui.FocusTouchListener
import app.ui.GlobalState
import app.ui.HintSpinnerAdapter
import app.ui.InputCheckTask
import app.ui.FocusedFieldRevealListener
import ui.LastFieldAction
import app.ui.ManagerCache
import app.ui.MessengerActivity
import app.model.RouteGeometry
import app.ui.NearestRouteTask
import app.ui.NicknameLoader
import app.ui.NicknameSpinnerListener
import ui.NoSmsClickListener
import app.ui.OfferConfirmCallback
import app.ui.PhoneNumberWatcher
import app.ui.RegisterCallback
import app.ui.RegisterClickListener
import app.ui.RegisterFieldWatcher
import app.ui.RegisterViews
import app.ui.ScrollOnFocusListener
import app.ui.SpinnerSelectionListener
import app.ui.Tags
import app.ui.TextCellAdapter
import app.ui.markError
import app.ui.scratchBuilder
import app.ui.setVisibilityIfChanged
import util.XScrollView2

/**
 * Экран регистрации нового водителя.
 *
 * Страницы:
 *  1 — pageConfidential
 *  2 — pagePersonal — ФИО, дата рождения, опыт вождения, город
 *  3 — pageCar — марка, модель (или комментарий), цвет, год и номер автомобиля
 *  4 — pageNickname — никнейм
 *  5 — pagePhone — номер телефона и пароль
 */
class RegisterActivity : BaseTagActivity(), DialogInterface.OnClickListener, LocationCallback, Marker {

    /**
     * Adapter of the city spinner, created by setupCityAdapter once AppUtils.getPointList() is
     * non-empty. Position 0 of the spinner is the hint, so point list index i sits at spinner
     * position i + 1. It is nulled in onDestroy.
     */
    var cityAdapter: CityDropdownAdapter? = null
    /**
     * Adapter of the driving experience spinner, created the first time page 2 is shown. A spinner
     * position equals the experience id plus one, and position 0 means nothing is chosen, which
     * submitForm rejects.
     */
    var experienceAdapter: DrivingExperienceAdapter? = null
    /**
     * Adapter of the nickname spinner, built by setupNicknameAdapter from the nickname list of the
     * chosen city; bindContent pushes the server's nickname into it through setValue and
     * selectedValue.
     */
    var nicknameAdapter: HintSpinnerAdapter? = null
    /**
     * The nickname last received from the server; bindContent sets it to null when the server
     * sends an empty one. It is saved under "original" and used by setupNicknameAdapter when no
     * local nickname is set.
     */
    var originalNickname: String? = null
    /**
     * Kept so loadNicknames can call onItemSelected for the current item again when the nickname
     * list is already loaded.
     */
    var nicknameSelectListener: NicknameSpinnerListener? = null
    /**
     * True from the moment submitForm enqueues a register request. While it is set, canShowOffer
     * returns false and bindContent leaves the form disabled; onLoginRequired clears it.
     */
    @JvmField
    var requestInProgress = false
    /**
     * Set when the phone page starts authorization through OfferConfirmCallback. While set,
     * canShowDialog returns false and bindContent keeps the form disabled; showPhonePage and
     * resetConnection clear it.
     */
    var loginPending = false
    /**
     * Incremented for each RegisterCallback, which receives the new value, and also in
     * onLoginRequired and onDestroy, so the value changes every time the form is reset or torn
     * down.
     */
    @JvmField
    var requestCounter = 0
    /**
     * The running countdown task of the password resend button; startResendTimer cancels the
     * previous one before starting, so at most one is kept here.
     */
    var resendTimer: InputCheckTask? = null
    /**
     * One-shot guard: requestLocation sends its NearestRouteTask only the first time it runs in
     * this activity instance.
     */
    @JvmField
    var locationRequested = false
    /**
     * When true, onResumeSession shows the wait dialog again. onClick and onLoginRequired clear
     * it, close the dialog and call scheduleUpdate.
     */
    @JvmField
    var waitDialogShown = false
    /**
     * Set when a phone-page submit finds requestInFlight still set. The next bindContent then
     * submits again if the phone page is visible, or shows it; onLoginRequired and onLeaveScreen
     * drop the flag and only show the phone page.
     */
    var pendingSubmit = false
    /**
     * Created lazily by getSelfReference and reused, so onLocationUpdate can compare
     * App.locationCallbackRef with it by identity.
     */
    var activityRef: WeakReference<RegisterActivity>? = null
    /**
     * Holds the elapsedRealtime value before which shouldRetryConnect shows no further connection
     * error; each shown error moves it 5000 ms ahead.
     */
    var lastOfferTime = 0L
    /**
     * Raised when a NicknameLoader is launched; showPage(4) does not call loadNicknames while it
     * is set.
     */
    var nicknamesLoading = false
    /**
     * Views of the register layout, filled in onPostCreate and set to null in onDestroy. Methods
     * read it once into a local and return or skip their view work when it is null.
     */
    @JvmField
    var form: RegisterViews? = null
    /**
     * Set from the "car_next" intent extra. When page 3 is shown with any car field filled,
     * submitForm runs at once; showing any other positive page, or an empty car page, clears it.
     */
    var carNextPending = false
    /**
     * Experience spinner position (experience id + 1), 0 for none. It is kept apart from the
     * spinner because the spinner has no adapter before page 2 is first shown; that first showing
     * selects this position.
     */
    @JvmField
    var savedExperience = 0
    /**
     * City id from the server or from saved state, 0 when unknown. bindContent sets it only when
     * bit 2 of the profile flags is clear and zeroes it otherwise; it takes precedence over the
     * spinner in refreshContent and onSaveInstanceState.
     */
    @JvmField
    var cityId = 0
    /** The account state (Tags) the last registration reply was sent with. */
    @JvmField
    var accountState: Tags? = null

    /** While busy, the screen shows its progress. */
    fun setBusy(busy: Boolean) {
        showProgress(busy)
    }
    /**
     * Nickname to send from page 4. When non-empty it is preferred over the spinner's selected
     * item in refreshContent and onSaveInstanceState.
     */
    @JvmField
    var nickname: String? = null
    /**
     * The page the user reached. showPage sets it for positive numbers, onPostCreate from the
     * "tag" extra, and onLoginRequired sets 0. bindContent never moves to a higher page than this
     * one when it lies between 1 and the page it computed.
     */
    @JvmField
    var page = 1

    /**
     * GlobalState.submitPending marks a submit that waited for a request. On the personal page the
     * submit finishes now if the offer is confirmed; otherwise the offer dialog opens. On any
     * other page the wait is cancelled.
     */
    override fun onAfterLogin() {
        if (GlobalState.submitPending) {
            GlobalState.submitPending = false
            val form = this.form
            if (form != null && form.pagePersonal.visibility == 0) {
                val offer = BaseTagActivity.confirmedOffer
                if (offer != null && offer.length != 0) {
                    dismissDialog()
                    // An empty offer version leaves the stored confirmation as it is; a non-empty
                    // one replaces it, so the offer != version check in submitForm passes on this
                    // call.
                    val version = AppUtils.offerVersion(this)
                    if (version.length > 0) {
                        setConfirmedOffer(version)
                    }
                    submitForm()
                } else {
                    showOfferDialog()
                }
            } else {
                // A non-zero dialogDeadlineMillis is taken as an open dialog, which is closed
                // before the update is rescheduled.
                if (dialogDeadlineMillis != 0L) {
                    dismissDialog()
                }
                scheduleUpdate()
            }
        }
    }

    /**
     * Shows a connection error only while no profile has been seen (lastTiming null or its
     * lastSeen 0), and at most once per 5 seconds. Example: an error at 10 000 ms sets the limit
     * to 15 000 ms, so a failure at 12 000 ms shows nothing and one at 15 001 ms shows again. The
     * retry decision itself comes from the base class.
     */
    override fun shouldRetryConnect(op: CodecState): Boolean {
        val profile = lastTiming
        val now = SystemClock.elapsedRealtime()
        if ((profile == null || profile.lastSeen == 0L) && now > lastOfferTime) {
            lastOfferTime = now + 5000
            NetInfo.showConnectionError(this, op)
        }
        return super.shouldRetryConnect(op)
    }

    /**
     * loginPending is cleared before the base reset, so canShowDialog and bindContent stop
     * treating a login as running.
     */
    override fun resetConnection() {
        loginPending = false
        super.resetConnection()
    }

    /**
     * Puts the screen back into a blank state: request bookkeeping is dropped, the offer
     * confirmation is forgotten in memory and in the "offer_confirmed" preference, each field is
     * emptied and page 0 (progress) is shown until the next profile arrives.
     */
    override fun onLoginRequired() {
        cancelRefresh()
        tags = null
        requestInFlight = false
        requestState = 0
        // destroyCount and requestCounter both change during this reset, so numbers handed to
        // callbacks before it no longer equal the current values.
        destroyCount++
        lastTiming = null
        // The login request goes out right away only while the activity is not paused.
        if (!paused)
            sendLoginRequest()
        GlobalState.submitPending = false
        BaseTagActivity.confirmedOffer = ""
        PrefsHelper.removePref(this, "offer_confirmed")
        // A phone submit that waited for a request is dropped; the phone page is shown with the
        // form enabled instead.
        if (pendingSubmit) {
            pendingSubmit = false
            showPhonePage()
        }
        // The wait dialog of a pending personal-page submit is closed, since
        // GlobalState.submitPending was cleared above.
        if (waitDialogShown) {
            waitDialogShown = false
            dismissDialog()
            scheduleUpdate()
        }
        val f = form
        if (f != null) {
            if (f.name.length() > 0) f.name.setText("")
            if (f.surname.length() > 0) f.surname.setText("")
            if (f.patronymic.length() > 0) f.patronymic.setText("")
            // A spinner is moved back to its hint at position 0 only when it holds more than one
            // item and another position is selected. Each ignore flag is raised right before its
            // programmatic setSelection, the pairing used throughout this class.
            if (f.experience.count > 1 && f.experience.selectedItemPosition != 0) {
                ignoreExperienceSelection = true
                f.experience.setSelection(0)
            }
            if (f.city.count > 1 && f.city.selectedItemPosition != 0) {
                ignoreCitySelection = true
                f.city.setSelection(0)
            }
            // The date view shows the formatted date while its tag holds the value that is sent;
            // both are cleared together, and the tag alone decides whether a date exists.
            if (f.dateOfBirth.tag != null) {
                f.dateOfBirth.text = ""
                f.dateOfBirth.tag = null
            }
            val cf = f.carForm
            // The number tag holds the plate region and the model tag marks that the model field
            // holds a comment, so both tags are cleared even when the text is already empty.
            if (cf.number.length() > 0) cf.number.text = ""
            cf.number.tag = null
            if (cf.brand.length() > 0) cf.brand.text = ""
            if (cf.model.length() > 0) cf.model.text = ""
            cf.model.tag = null
            // The model field is hidden when the brand field holds a comment; it is made visible
            // again because the brand is being cleared.
            setVisibilityIfChanged(0, cf.model)
            if (cf.color.length() > 0) cf.color.text = ""
            if (cf.year.length() > 0) cf.year.text = ""
            if (f.nickname.count > 1 && f.nickname.selectedItemPosition != 0) {
                ignoreNicknameSelection = true
                f.nickname.setSelection(0)
            }
            if (f.phone.length() > 0) f.phone.setText("")
            // The get-password button gets back its send text, which bindContent may have replaced
            // with NoPasswordQst.
            f.getPassword.setText(StringIds.SendPassword)
            if (f.password.length() > 0) f.password.setText("")
        }
        savedExperience = 0
        cityId = 0
        nickname = null
        requestInProgress = false
        // requestCounter is bumped with the reset, like destroyCount above.
        requestCounter++
        page = 0
        showPage(0, false)
    }

    /**
     * No offer dialog while a register submit waits for its reply.
     */
    override fun canShowOffer(): Boolean = !requestInProgress

    /**
     * Builds a form-encoded list of the visible page's fields that differ from lastTiming, the
     * last profile received, and sends it as register_set. A field is looked at only when tags is
     * null or the local saved counter for it (BaseTagActivity.savedSecond and so on) is above the
     * one in tags. A cleared field whose profile value is non-empty is sent as an empty pair such
     * as "surname=", so the value is removed too.
     */
    override fun refreshContent() {
        val f = form ?: return
        val timing = lastTiming
        val sb = scratchBuilder
        // scratchBuilder is shared, so it is emptied before this method writes into it.
        sb.setLength(0)
        // Pages 1 and 5 and the progress view fall to the else branch and send nothing.
        val currentPage = pageOf(f)
        val token: Tags?
        var changed: Boolean
        when (currentPage) {
            2 -> {
                token = tags
                // Example: the field holds Ivanov and the profile Petrov, giving "surname=Ivanov";
                // an empty field with profile Petrov gives "surname="; both empty or equal gives
                // nothing and leaves changed false.
                if (token == null || BaseTagActivity.savedSecond > token.second) {
                    val surname = f.surname.text
                    val lastSurname = timing?.surname
                    if (surname != null && surname.length != 0) {
                        if (lastSurname != null && lastSurname.contentEquals(surname)) {
                            changed = false
                        } else {
                            sb.append("surname=")
                            sb.append(Uri.encode(surname.toString()))
                            changed = true
                        }
                    } else if (lastSurname == null || lastSurname.length == 0) {
                        changed = false
                    } else {
                        sb.append("surname=")
                        changed = true
                    }
                } else {
                    changed = false
                }
                if (token == null || BaseTagActivity.savedThird > token.third) {
                    val name = f.name.text
                    val lastName = timing?.name
                    if (name != null && name.length != 0) {
                        if (lastName == null || !lastName.contentEquals(name)) {
                            // '&' only goes between pairs: the first pair written sets changed,
                            // and each later pair writes '&' first.
                            if (changed) sb.append('&') else changed = true
                            sb.append("name=")
                            sb.append(Uri.encode(name.toString()))
                        }
                    } else if (lastName != null && lastName.length != 0) {
                        if (changed) sb.append('&') else changed = true
                        sb.append("name=")
                    }
                }
                if (token == null || BaseTagActivity.savedFourth > token.fourth) {
                    val patronymic = f.patronymic.text
                    val lastPatronymic = timing?.patronymic
                    if (patronymic != null && patronymic.length != 0) {
                        if (lastPatronymic == null || !lastPatronymic.contentEquals(patronymic)) {
                            if (changed) sb.append('&') else changed = true
                            sb.append("patronymic=")
                            sb.append(Uri.encode(patronymic.toString()))
                        }
                    } else if (lastPatronymic != null && lastPatronymic.length != 0) {
                        if (changed) sb.append('&') else changed = true
                        sb.append("patronymic=")
                    }
                }
                if (token == null || BaseTagActivity.savedFifth > token.fifth) {
                    // Only a non-empty date in the tag is sent; clearing the date writes no
                    // date_of_birth pair.
                    val dob = f.dateOfBirth.tag as? String
                    if (dob != null && dob.length != 0) {
                        if (changed) sb.append('&') else changed = true
                        sb.append("date_of_birth=")
                        sb.append(Uri.encode(dob))
                    }
                }
                if (token == null || BaseTagActivity.savedSixth > token.sixth) {
                    // savedExperience wins over the spinner, and the id sent is the position minus
                    // one. Example: position 3 gives "experience=2", written only when the
                    // profile's experience is not already 2; position 0 sends nothing.
                    var position = savedExperience
                    if (position <= 0) {
                        position = f.experience.selectedItemPosition
                    }
                    if (position > 0) {
                        val experienceId = position - 1
                        if (timing == null || experienceId != timing.experience) {
                            if (changed) sb.append('&') else changed = true
                            sb.append("experience=")
                            sb.append(experienceId)
                        }
                    }
                }
                // Skipped while bit 2 of MessengerActivity.userId is set, the same bit that lets
                // submitForm go without a city. A non-zero this.cityId that differs from the
                // profile is sent; otherwise the selected CityLocation's id is used, and a hint or
                // equal id sends nothing.
                if ((MessengerActivity.userId and 2) == 0 && (token == null || BaseTagActivity.savedSeventh > token.seventh)) {
                    val cityId = this.cityId
                    val cityItem = f.city.selectedItem as? CityLocation
                    if (cityId != 0 && (timing == null || cityId != timing.cityId)) {
                        if (changed) sb.append('&') else changed = true
                        sb.append("city=")
                        sb.append(cityId)
                    } else if (cityItem != null) {
                        val id = cityItem.id
                        if (id != 0 && (timing == null || id != timing.cityId)) {
                            if (changed) sb.append('&') else changed = true
                            sb.append("city=")
                            sb.append(id)
                        }
                    }
                }
            }
            // Brand and model have three shapes. Brand plus model (both tags null) sends car_model
            // with an empty comment; brand plus a comment in the model field (model tag set) sends
            // comment with an empty car_model; a comment alone in the brand field (brand tag set,
            // model hidden) sends comment with empty car_model and car_brand. Writing all the keys
            // each time lets a switch between shapes overwrite the keys of the previous one.
            3 -> {
                token = tags
                val cf = f.carForm
                // changed starts false for the car page; only this brand block can make it true
                // before the color, year and number pairs.
                if (token == null || BaseTagActivity.savedEighth > token.eighth) {
                    val brandView = cf.brand
                    val text = brandView.text
                    if (text != null && text.length != 0) {
                        // A null brand tag means the brand field holds a real brand and the model
                        // field is in use.
                        if (brandView.tag == null) {
                            val modelView = cf.model
                            val modelText = modelView.text
                            if (modelText != null && modelText.length != 0) {
                                // Example: model Focus while the profile has model Focus and
                                // comment "grey" gives "comment=&car_model=Focus", clearing the
                                // comment; with no profile comment nothing is sent for the pair.
                                if (modelView.tag == null) {
                                    val lastModel = timing?.carModel
                                    if (timing != null && lastModel != null && lastModel.contentEquals(modelText)) {
                                        val lastComment = timing.comment
                                        if (lastComment == null || lastComment.length == 0) {
                                            changed = false
                                        } else {
                                            // The comment left in the profile is cleared while the
                                            // same model is sent again.
                                            sb.append("comment=&car_model=")
                                            sb.append(Uri.encode(modelText.toString()))
                                            changed = true
                                        }
                                    } else {
                                        sb.append("comment=&car_model=")
                                        sb.append(Uri.encode(modelText.toString()))
                                        changed = true
                                    }
                                } else {
                                    // The model field holds a comment; nothing is sent only when
                                    // the profile already has this comment and no model.
                                    val lastComment = timing?.comment
                                    if (timing != null && lastComment != null && lastComment.contentEquals(modelText) &&
                                        timing.carModel.isNullOrEmpty()
                                    ) {
                                        changed = false
                                    } else {
                                        sb.append("comment=")
                                        sb.append(Uri.encode(modelText.toString()))
                                        sb.append("&car_model=")
                                        changed = true
                                    }
                                }
                            } else if (timing == null) {
                                // No model text and no profile yet: nothing to clear.
                                changed = false
                            } else {
                                val lastModel = timing.carModel
                                if (lastModel == null || lastModel.length == 0) {
                                    val lastComment = timing.comment
                                    if (lastComment == null || lastComment.length == 0) {
                                        changed = false
                                    } else {
                                        sb.append("comment=&car_model=")
                                        changed = true
                                    }
                                } else {
                                    sb.append("comment=&car_model=")
                                    changed = true
                                }
                            }
                            // When the model/comment pair changed, car_brand is written as well
                            // even if the brand is unchanged, so the pair and the brand go out
                            // together.
                            val lastBrand = timing?.carBrand
                            if (changed || lastBrand == null || !lastBrand.contentEquals(text)) {
                                if (changed) sb.append('&') else changed = true
                                sb.append("car_brand=")
                                sb.append(Uri.encode(text.toString()))
                            }
                        } else {
                            // The brand tag is set, so the brand field holds a comment and brand
                            // and model are cleared together with it.
                            val lastComment = timing?.comment
                            if (lastComment != null && lastComment.contentEquals(text)) {
                                changed = false
                            } else {
                                sb.append("comment=")
                                sb.append(Uri.encode(text.toString()))
                                sb.append("&car_model=&car_brand=")
                                changed = true
                            }
                        }
                    } else if (timing == null) {
                        // An empty brand field with no profile yet sends nothing.
                        changed = false
                    } else {
                        // An empty brand field clears comment, model and brand together whenever
                        // the profile has any of the three.
                        val lastBrand = timing.carBrand
                        if (lastBrand == null || lastBrand.length == 0) {
                            val lastModel = timing.carModel
                            if (lastModel == null || lastModel.length == 0) {
                                val lastComment = timing.comment
                                if (lastComment == null || lastComment.length == 0) {
                                    changed = false
                                } else {
                                    sb.append("comment=&car_model=&car_brand=")
                                    changed = true
                                }
                            } else {
                                sb.append("comment=&car_model=&car_brand=")
                                changed = true
                            }
                        } else {
                            sb.append("comment=&car_model=&car_brand=")
                            changed = true
                        }
                    }
                } else {
                    changed = false
                }
                // Color is compared ignoring case and sent in lower case with Locale.ROOT.
                // Example: field "Red" and profile "red" send nothing; field "Blue" sends
                // "car_color=blue".
                if (token == null || BaseTagActivity.savedNinth > token.ninth) {
                    val colorText = cf.color.text
                    val lastColor = timing?.carColor
                    if (colorText != null && colorText.length != 0) {
                        val colorString = colorText.toString()
                        if (!colorString.equals(lastColor, ignoreCase = true)) {
                            if (changed) sb.append('&') else changed = true
                            sb.append("car_color=")
                            sb.append(Uri.encode(colorString.lowercase(Locale.ROOT)))
                        }
                    } else if (lastColor != null && lastColor.length != 0) {
                        if (changed) sb.append('&') else changed = true
                        sb.append("car_color=")
                    }
                }
                // Year text is compared and sent as typed, with no trimming or number check here.
                if (token == null || BaseTagActivity.savedTenth > token.tenth) {
                    val yearText = cf.year.text
                    val lastYear = timing?.carYear
                    if (yearText != null && yearText.length != 0) {
                        if (lastYear == null || !lastYear.contentEquals(yearText)) {
                            if (changed) sb.append('&') else changed = true
                            sb.append("car_year=")
                            sb.append(Uri.encode(yearText.toString()))
                        }
                    } else if (lastYear != null && lastYear.length != 0) {
                        if (changed) sb.append('&') else changed = true
                        sb.append("car_year=")
                    }
                }
                // The plate number is compared ignoring case with the profile's car_number,
                // including the region prefix.
                if (token == null || BaseTagActivity.savedEleventh > token.eleventh) {
                    val numberView = cf.number
                    var numberText: CharSequence? = numberView.text
                    val lastNumber = timing?.carNumber
                    if (numberText != null && numberText.length != 0) {
                        // A region in the tag is joined as region, '_' and the typed text.
                        // Example: tag "AB" and text "X123" give "AB_X123", which matches a
                        // profile "ab_x123" since the case is ignored.
                        val regionStr = numberView.tag as? String
                        if (regionStr != null && regionStr.length != 0) {
                            // GlobalState.buffer is shared, so it is emptied first; the joined
                            // value is turned into a String before the buffer is used again.
                            val buffer = GlobalState.buffer
                            buffer.setLength(0)
                            buffer.append(regionStr)
                            buffer.append('_')
                            buffer.append(numberText)
                            numberText = buffer
                        }
                        val combined = numberText.toString()
                        if (!combined.equals(lastNumber, ignoreCase = true)) {
                            if (changed) sb.append('&') else changed = true
                            sb.append("car_number=")
                            sb.append(Uri.encode(combined))
                        }
                    } else if (lastNumber != null && lastNumber.length != 0) {
                        if (changed) sb.append('&') else changed = true
                        sb.append("car_number=")
                    }
                }
            }
            4 -> {
                token = tags
                // The nickname field wins when non-empty and different from the profile; otherwise
                // the spinner's item is sent unless it is empty or equals the profile's nickname.
                if (token == null || BaseTagActivity.savedThirteenth > token.thirteenth) {
                    val nick = nickname
                    if (nick != null && nick.length != 0 && (timing == null || nick != timing.nickname)) {
                        sb.append("nickname=")
                        sb.append(Uri.encode(nick))
                        changed = true
                    } else {
                        val selected = f.nickname.selectedItem as? String
                        if (selected == null || selected.length == 0 || timing != null && selected == timing.nickname) {
                            changed = false
                        } else {
                            sb.append("nickname=")
                            sb.append(Uri.encode(selected))
                            changed = true
                        }
                    }
                } else {
                    changed = false
                }
            }
            else -> return
        }
        // requestState 1 becomes 2 while an update is sent. With nothing left to send, 2 becomes 4,
        // and the pending update finishes at once.
        if (changed) {
            // The new Tags is derived from the current tags with a flag for the page sent (2, 3 or
            // 4), and the callback gets the incremented destroyCount.
            val registerTags = Tags(token, currentPage == 2, currentPage == 3, currentPage == 4, false)
            val content = sb.toString()
            if (requestState == 1) requestState = 2
            requestInFlight = true
            ResponseCallback(this, ++destroyCount, registerTags).enqueue(1, "register_set", content)
        } else if (requestState == 2) {
            // Nothing differs while an update waits in state 2: the state moves to 4 and
            // finishPendingUpdate runs.
            requestState = 4
            finishPendingUpdate()
        }
    }

    /**
     * Before any profile has been seen, the form is disabled and the progress view shown while the
     * base class builds the request extra.
     */
    override fun getRequestExtra(): Tags {
        val timing = lastTiming
        if (timing == null || timing.lastSeen == 0L) {
            setFormEnabled(false)
            showProgress(false)
            showPage(0, false)
        }
        return super.getRequestExtra()
    }

    override fun bindContent(profile: DriverProfile, profileTags: Tags) {
        // Bit 2 of the profile flags hides the city row and forces cityId to 0; when it is clear
        // the server's city id is taken, as long as its counter is not older than the local one.
        val registrationState = profile.flags and 2
        if (!requestInProgress && !loginPending) {
            setFormEnabled(true)
            showProgress(false)
        }
        // Read before the branch so the check further down can send the user to page 2 when the
        // city is still 0.
        val cityFromServer = profile.cityId
        if (registrationState == 0) {
            if (profileTags.seventh >= BaseTagActivity.savedSeventh)
                this.cityId = cityFromServer
        } else {
            this.cityId = 0
        }
        val f = form
        if (f != null) {
            // applyingServerData stays raised while fields are written from the profile and is
            // lowered after the phone block.
            applyingServerData = true
            // setTextIfChanged returns true whenever the profile has the value, even when the
            // local counter kept the field from being written, so pageChanged here means the
            // profile holds personal data, not that any text changed.
            var pageChanged = setTextIfChanged(f.surname, profile.surname, profileTags.second >= BaseTagActivity.savedSecond)
            if (setTextIfChanged(f.name, profile.name, profileTags.third >= BaseTagActivity.savedThird))
                pageChanged = true
            if (setTextIfChanged(f.patronymic, profile.patronymic, profileTags.fourth >= BaseTagActivity.savedFourth))
                pageChanged = true
            val dob = profile.dateOfBirth
            if (dob != null && dob.length != 0 &&
                applyDateOfBirth(f.dateOfBirth, dob, profileTags.fifth >= BaseTagActivity.savedFifth)
            ) {
                pageChanged = true
            }
            // A negative experience means the profile has none; any value 0 or above counts as
            // personal data even when its counter blocks the spinner update.
            val experience = profile.experience
            if (experience >= 0) {
                if (profileTags.sixth >= BaseTagActivity.savedSixth) {
                    val expIndex = experience + 1
                    savedExperience = expIndex
                    val expSpinner = f.experience
                    if (expSpinner.selectedItemPosition != expIndex)
                        expSpinner.setSelection(expIndex)
                }
                pageChanged = true
            }
            // 0 is View.VISIBLE and 8 is View.GONE.
            setVisibilityIfChanged(if (registrationState == 0) 0 else 8, f.cityContainer)
            var savedPage = page
            var targetPage: Int
            // Personal data moves the target to the car page. Example: page 1 with a profile that
            // has a surname gives savedPage 0 and target 3, so the confidential page does not hold
            // the user back later; with no personal data the saved page, or else 1, is kept.
            if (pageChanged) {
                pageChanged = false
                if (savedPage == 1) savedPage = 0
                targetPage = 3
            } else if (savedPage > 0) {
                targetPage = savedPage
            } else {
                targetPage = 1
            }
            // A null number means no plate; an empty number still counts as a plate for
            // hasCarNumber.
            val rawNumber = profile.carNumber
            val cf = f.carForm
            val hasCarNumber: Boolean
            if (rawNumber == null) {
                hasCarNumber = false
            } else {
                if (profileTags.eleventh >= BaseTagActivity.savedEleventh) {
                    val numberView = cf.number
                    var rawLen = rawNumber.length
                    // A number with a region arrives as two characters, '_' and the rest. Example:
                    // "AB_X123" puts "X123" in the text and "AB" in the tag; "AB_" alone clears
                    // both; any other shape is shown whole with no tag, compared ignoring case.
                    if (rawLen > 2 && rawNumber[2] == '_') {
                        if (rawLen > 3) {
                            val currentText = numberView.text
                            val currentTag = numberView.tag as? String
                            val currentLen = currentText.length
                            rawLen -= 3
                            // The text and tag are written only when the length, the ending or the
                            // region prefix differ from what the view already holds.
                            if (currentLen != rawLen || !rawNumber.endsWith(currentText) ||
                                currentTag == null || currentTag.length == 0 ||
                                !rawNumber.startsWith(currentTag, false)
                            ) {
                                numberView.text = rawNumber.substring(3)
                                numberView.tag = rawNumber.substring(0, 2)
                            }
                        } else {
                            // A region with no number after it empties the field and drops the
                            // tag.
                            if (numberView.length() > 0) numberView.text = ""
                            numberView.tag = null
                        }
                    } else {
                        // The comparison ignores case, so the field keeps the user's casing when
                        // only the case differs.
                        val currentText = numberView.text
                        if (!currentText.contentEquals(rawNumber, ignoreCase = true))
                            numberView.text = rawNumber
                        numberView.tag = null
                    }
                }
                hasCarNumber = true
            }
            // All three car-name fields are written only when the brand counter allows it, but
            // hasCar is decided from the profile either way.
            val carBrandEditable = profileTags.eighth >= BaseTagActivity.savedEighth
            val carBrand = profile.carBrand
            val commentText = profile.comment
            val modelView = cf.model
            val carBrandView = cf.brand
            var hasCar: Boolean
            // A brand puts brand and model or comment back in the two-field shape; the model
            // view's tag is set to the comment when the model field holds one.
            if (carBrand != null && carBrand.length != 0) {
                if (carBrandEditable) {
                    carBrandView.text = carBrand
                    carBrandView.tag = null
                    setVisibilityIfChanged(0, modelView)
                    val modelText = profile.carModel
                    if (modelText != null && modelText.length != 0) {
                        if (!modelText.contentEquals(modelView.text)) {
                            modelView.text = modelText
                        }
                        modelView.tag = null
                    } else if (commentText != null && commentText.length != 0) {
                        if (!commentText.contentEquals(modelView.text)) {
                            modelView.text = commentText
                        }
                        modelView.tag = commentText
                    } else {
                        modelView.text = ""
                        modelView.tag = null
                    }
                }
                hasCar = true
            } else if (commentText == null || commentText.length == 0) {
                // With no brand and no comment, only a model makes the car count; otherwise hasCar
                // takes pageChanged, and the car fields are emptied when the counter allows.
                val modelText = profile.carModel
                hasCar = if (modelText != null && modelText.length != 0) true else pageChanged
                if (carBrandEditable) {
                    carBrandView.text = ""
                    carBrandView.tag = null
                    setVisibilityIfChanged(0, modelView)
                    modelView.text = ""
                    modelView.tag = null
                }
            } else {
                // A comment without a brand goes into the brand field, tagged with itself, and the
                // model field is hidden, the same shape onPostCreate restores.
                if (carBrandEditable) {
                    carBrandView.text = commentText
                    carBrandView.tag = commentText
                    setVisibilityIfChanged(8, modelView)
                }
                hasCar = true
            }
            // Any non-null color or year counts as a car detail, even an empty string.
            val carColor = profile.carColor
            val carColorEditable = profileTags.ninth >= BaseTagActivity.savedNinth
            val colorView = cf.color
            if (carColor != null) {
                if (carColorEditable && !carColor.contentEquals(colorView.text)) {
                    colorView.text = carColor
                }
                hasCar = true
            }
            val carYearText = profile.carYear
            val carYearEditable = profileTags.tenth >= BaseTagActivity.savedTenth
            val yearView = cf.year
            if (carYearText != null) {
                if (carYearEditable && !carYearText.contentEquals(yearView.text)) {
                    yearView.text = carYearText
                }
                hasCar = true
            }
            // A plate plus any car detail moves the target to the nickname page.
            var carComplete = hasCarNumber and hasCar
            if (carComplete) {
                targetPage = 4
                carComplete = false
            }
            // Any non-null nickname from the server moves the target to the phone page, whether or
            // not its counter lets the spinner be updated.
            val serverNickname = profile.nickname
            if (serverNickname != null) {
                if (profileTags.thirteenth >= BaseTagActivity.savedThirteenth) {
                    val spinner = f.nickname
                    val adapter = nicknameAdapter
                    // An empty nickname clears both local nickname fields and sends the spinner
                    // back to its hint.
                    if (serverNickname.length == 0) {
                        nickname = null
                        originalNickname = null
                        if (adapter != null) {
                            adapter.selectedValue = null
                            adapter.selectedIndex = -1
                            if (spinner.selectedItemPosition != 0) {
                                ignoreNicknameSelection = true
                                spinner.setSelection(0)
                            }
                        }
                    } else {
                        originalNickname = serverNickname
                        nickname = serverNickname
                        if (adapter != null) {
                            // With an empty adapter setValue still stores the value and the
                            // spinner goes back to position 0; with items, it goes back only when
                            // setValue returns true.
                            if (adapter.count <= 0) {
                                adapter.setValue(serverNickname)
                                if (spinner.selectedItemPosition != 0) {
                                    ignoreNicknameSelection = true
                                    spinner.setSelection(0)
                                }
                            } else if (adapter.setValue(serverNickname) && spinner.selectedItemPosition != 0) {
                                ignoreNicknameSelection = true
                                spinner.setSelection(0)
                            }
                        }
                    }
                }
                // Page 5 from a nickname is still capped below by page and by step.
                targetPage = 5
            } else if (carComplete) {
                targetPage = 5
            }
            // With the city required and none known, the target becomes page 2 regardless of what
            // else the profile holds.
            if (registrationState == 0 && cityFromServer == 0) {
                targetPage = 2
            }
            // Only an 11-character phone whose counter is not older than the local one is applied;
            // the field gets the last ten characters, since the first digit is the one submitForm
            // prepends.
            val phone = profile.phone
            val hasPhone = phone != null && phone.length == 11 && profileTags.fourteenth >= BaseTagActivity.savedFourteenth
            if (phone != null && hasPhone) {
                val phoneView = f.phone
                // Example: a phone of 7 followed by ten digits fills the field with those ten
                // digits and puts the cursor at the end.
                val local = phone.substring(1, 11)
                if (!local.contentEquals(phoneView.text)) {
                    phoneView.setText(local)
                    phoneView.setSelection(phoneView.length())
                }
                // A known phone can't be edited anymore; the get-password button, if enabled,
                // changes to NoPasswordQst.
                if (phoneView.isEnabled) {
                    phoneView.isEnabled = false
                    val getButton = f.getPassword
                    if (getButton.isEnabled)
                        getButton.setText(StringIds.NoPasswordQst)
                }
                f.phonePrefix.isEnabled = false
            }
            applyingServerData = false
            // The shown page serves as the cap when the saved page is 0.
            val shownPage = pageOf(f)
            if (savedPage == 0) {
                savedPage = shownPage
            }
            // The saved page caps the target. Example: the user is on page 3 and the profile
            // points to 5, so 3 is kept; a saved page above the target does not raise it.
            if (1 <= savedPage && savedPage < targetPage)
                targetPage = savedPage
            // A completed step caps the target at the next step. Example: step 1 limits the target
            // to page 2.
            val completedStep = profile.step
            if (completedStep > 0) {
                val nextStep = completedStep + 1
                if (nextStep < targetPage)
                    targetPage = nextStep
            }
            // When the page stays the same, only the no-SMS hints are refreshed, and only when one
            // of them is already visible.
            if (targetPage == shownPage) {
                val noSmsView = f.noSms
                val noSms1View = f.noSms1
                val noSms2Button = f.noSms2
                if (noSmsView.visibility == 0 || noSms1View.visibility == 0 || noSms2Button.visibility == 0) {
                    // A non-empty smsHelp shows the noSms1 text and the noSms2 button; otherwise
                    // the noSms text is filled once with the support address and shown alone.
                    val smsHelp = profile.smsHelp
                    if (smsHelp != null && smsHelp.length != 0) {
                        setVisibilityIfChanged(8, noSmsView)
                        setVisibilityIfChanged(0, noSms1View)
                        setVisibilityIfChanged(0, noSms2Button)
                    } else {
                        if (noSmsView.length() <= 0) {
                            val resources = resources
                            noSmsView.text = resources.getString(
                                StringIds.RegisterNoSms,
                                resources.getString(StringIds.support_email)
                            )
                        }
                        setVisibilityIfChanged(0, noSmsView)
                        setVisibilityIfChanged(8, noSms1View)
                        setVisibilityIfChanged(8, noSms2Button)
                    }
                }
                if (registrationState == 0 && targetPage == 2)
                    updateCityVisibility(f)
            } else {
                showPage(targetPage, hasPhone)
            }
        }
        // With cities already loaded, the one-shot location request can run.
        if (AppUtils.getPointList().isNotEmpty())
            requestLocation()
        // A phone submit deferred for a running request is resumed now that a reply arrived.
        if (pendingSubmit) {
            pendingSubmit = false
            if (f != null && f.pagePhone.visibility == 0) {
                submitForm()
            } else {
                showPhonePage()
            }
        }
    }

    /** A reply was accepted without a profile, or failed: the form is refreshed again later. */
    fun scheduleRetry() {
        scheduleRefresh()
    }

    /** The error message for the form. */
    fun showError(messageId: Int) {
        showFieldError(messageId)
    }

    /**
     * The offer dialog's Continue: the next requests are sent with the device's token, and the
     * offer counts as confirmed under it until submitForm puts the server's offer version there.
     */
    fun setToken(token: String) {
        MessengerActivity.pushToken = token
        setConfirmedOffer(token)
    }

    /** A field changed: the form is refreshed (urgent raises the request state, see requestRefresh). */
    fun refreshForm(urgent: Boolean) {
        requestRefresh(urgent)
    }

    /** Picks the city called cityName in the city spinner, as the user would. */
    fun selectCity(cityName: String) {
        val f = form ?: return
        val cities = AppUtils.getPointList()
        for (index in cities.indices) {
            if (cityName == cities[index].name) {
                // Spinner position is the list index plus one because of the hint at 0; a name not
                // in the list leaves the selection unchanged, and a position beyond the adapter is
                // ignored.
                val position = index + 1
                if (position < f.city.count && position != f.city.selectedItemPosition) {
                    f.city.setSelection(position)
                }
                return
            }
        }
    }

    /**
     * Ends a login wait: loginPending is cleared, the form re-enabled, progress hidden and page 5
     * shown without touching the no-SMS hints.
     */
    fun showPhonePage() {
        loginPending = false
        setFormEnabled(true)
        showProgress(false)
        showPage(5, false)
    }

    /**
     * Enables or disables every input together; the three adapters switch to dark mode while the
     * form is disabled.
     */
    fun setFormEnabled(enabled: Boolean) {
        cityAdapter?.setDarkMode(!enabled)
        experienceAdapter?.setDarkMode(!enabled)
        nicknameAdapter?.setDarkMode(!enabled)
        val f = form ?: return
        f.city.isEnabled = enabled
        f.surname.isEnabled = enabled
        f.name.isEnabled = enabled
        f.patronymic.isEnabled = enabled
        f.dateOfBirth.isEnabled = enabled
        f.experience.isEnabled = enabled
        val cf = f.carForm
        cf.brand.isEnabled = enabled
        cf.model.isEnabled = enabled
        cf.color.isEnabled = enabled
        cf.year.isEnabled = enabled
        cf.number.isEnabled = enabled
        f.nicknameHint.isEnabled = enabled
        f.nickname.isEnabled = enabled
        f.nicknameExampleHead.isEnabled = enabled
        f.nicknameExample.isEnabled = enabled
        f.nicknameNote.isEnabled = enabled
        val phoneInput = f.phone
        val passInput = f.password
        f.phonePrefix.isEnabled = enabled
        phoneInput.isEnabled = enabled
        f.noPassword.isEnabled = enabled
        // Login needs text in both phone and password fields.
        f.login.isEnabled = enabled && phoneInput.length() > 0 && passInput.length() > 0
        // App.cityName holds the phone number the resend countdown runs for. The get-password
        // button stays disabled while that number equals the field and App.lastUpdateTime has not
        // passed.
        val pendingPhone = App.cityName
        f.getPassword.isEnabled = enabled && (pendingPhone == null || pendingPhone.length == 0 ||
            !pendingPhone.contentEquals(phoneInput.text) || SystemClock.elapsedRealtime() >= App.lastUpdateTime)
        passInput.isEnabled = enabled
        // Back stays disabled on the confidential page, which is the first page.
        f.back.isEnabled = enabled && f.pageConfidential.visibility != 0
        f.next.isEnabled = enabled
    }

    /**
     * The resend task is cancelled once tickResendCountdown refuses it. A tick from any other task
     * stops that task and purges the timer.
     */
    override fun onTimerTick(task: InputCheckTask) {
        if (task == resendTimer) {
            if (!tickResendCountdown(task)) {
                cancelResendTimer()
            }
        } else {
            task.cancel()
            UiAppUtils.clearTimers()
        }
    }

    /**
     * Shows exactly one page by visibility, with 0 meaning the progress view, ticks the check
     * marks of every page up to pageNum and runs the page's setup work. Only a positive pageNum
     * changes page.
     */
    fun showPage(pageNum: Int, phoneKnown: Boolean) {
        // Moving to any page other than 3 drops a pending car submit.
        if (pageNum > 0) {
            page = pageNum
            if (pageNum != 3) carNextPending = false
        }
        val f = form ?: return
        // Past page 2, a non-empty offer version becomes the confirmed offer.
        val offer = AppUtils.offerVersion(this)
        if (pageNum > 2 && offer.length > 0) setConfirmedOffer(offer)
        setVisibilityIfChanged(if (pageNum == 0) 0 else 8, f.progress)
        setVisibilityIfChanged(if (pageNum == 1) 0 else 8, f.pageConfidential)
        setVisibilityIfChanged(if (pageNum == 2) 0 else 8, f.pagePersonal)
        setVisibilityIfChanged(if (pageNum == 3) 0 else 8, f.pageCar)
        setVisibilityIfChanged(if (pageNum == 4) 0 else 8, f.pageNickname)
        setVisibilityIfChanged(if (pageNum == 5) 0 else 8, f.pagePhone)
        // Example: pageNum 3 ticks check1 to check3 and clears check4 and check5.
        f.check1.isChecked = pageNum >= 1
        f.check2.isChecked = pageNum >= 2
        f.check3.isChecked = pageNum >= 3
        f.check4.isChecked = pageNum >= 4
        f.check5.isChecked = pageNum >= 5
        val backButton = f.back
        val nextButton = f.next
        // 4 is View.INVISIBLE, so the buttons keep their space when hidden.
        setVisibilityIfChanged(if (pageNum >= 0) 0 else 4, backButton)
        // Back is enabled on pages 2 to 5 and next on pages 1 to 4; on page 5 next is hidden and
        // login takes over.
        backButton.isEnabled = pageNum in 2..5
        setVisibilityIfChanged(if (pageNum < 5) 0 else 4, nextButton)
        nextButton.isEnabled = pageNum in 1..4
        when (pageNum) {
            2 -> {
                updateCityVisibility(f)
                // The experience adapter is built only once, on the first visit to page 2,
                // selecting savedExperience when it lies within the spinner's items.
                if (experienceAdapter == null) {
                    val views = form
                    if (views != null) {
                        val expSpinner = views.experience
                        ignoreExperienceSelection = true
                        val expAdapter = DrivingExperienceAdapter(this)
                        experienceAdapter = expAdapter
                        if (!expSpinner.isEnabled)
                            expAdapter.setDarkMode(true)
                        expSpinner.adapter = expAdapter
                        val expSelected = savedExperience
                        if (expSelected >= 0 && expSelected < expSpinner.count &&
                            expSelected != expSpinner.selectedItemPosition
                        ) {
                            ignoreExperienceSelection = true
                            expSpinner.setSelection(expSelected)
                        }
                    }
                }
                // The focus ids point the keypad's left and up moves from the buttons to the
                // page's last field.
                backButton.nextFocusLeftId = ResourceIds.Patronymic
                backButton.nextFocusUpId = ResourceIds.Patronymic
                nextButton.nextFocusLeftId = ResourceIds.Patronymic
                nextButton.nextFocusUpId = ResourceIds.Patronymic
                cancelResendTimer()
            }
            3 -> {
                backButton.nextFocusLeftId = ResourceIds.Comment
                backButton.nextFocusUpId = ResourceIds.Comment
                nextButton.nextFocusLeftId = ResourceIds.Back
                nextButton.nextFocusUpId = ResourceIds.Comment
                val carForm = f.carForm
                // A fully empty car page opens the car input screen, unless the one-shot
                // GlobalState.ignoreCarFormOnce flag is set. In that case the flag is consumed instead.
                if (carForm.brand.text.isNullOrEmpty() &&
                    carForm.model.text.isNullOrEmpty() &&
                    carForm.color.text.isNullOrEmpty() &&
                    carForm.year.text.isNullOrEmpty() &&
                    carForm.number.text.isNullOrEmpty()
                ) {
                    // A fully empty car page drops the pending car submit before deciding whether
                    // the car screen opens.
                    carNextPending = false
                    if (GlobalState.ignoreCarFormOnce) {
                        GlobalState.ignoreCarFormOnce = false
                    } else {
                        openInputCarActivity(0)
                    }
                } else if (carNextPending) {
                    carNextPending = false
                    submitForm()
                }
                cancelResendTimer()
            }
            4 -> {
                // A load already started is not launched twice.
                if (!nicknamesLoading) loadNicknames()
                backButton.nextFocusLeftId = ResourceIds.Nickname
                backButton.nextFocusUpId = ResourceIds.Nickname
                nextButton.nextFocusLeftId = ResourceIds.Back
                nextButton.nextFocusUpId = ResourceIds.Nickname
                cancelResendTimer()
            }
            5 -> {
                // The resend countdown resumes for a non-empty App.cityName; startResendTimer
                // itself checks that it matches the phone field.
                var pendingPhone = App.cityName
                if (pendingPhone != null) {
                    if (pendingPhone.length <= 0) pendingPhone = null
                    if (pendingPhone != null) startResendTimer(pendingPhone)
                }
                backButton.nextFocusLeftId = ResourceIds.Password
                backButton.nextFocusUpId = ResourceIds.Password
                nextButton.nextFocusLeftId = ResourceIds.Back
                nextButton.nextFocusUpId = ResourceIds.Password
                // With a known phone, an empty offer version shows the noSms text with the support
                // address, and any other version shows noSms1 and the noSms2 button.
                if (phoneKnown) {
                    val noSmsView = f.noSms
                    val noSms1View = f.noSms1
                    val noSms2Button = f.noSms2
                    if (AppUtils.offerVersion(this).length == 0) {
                        if (noSmsView.length() <= 0) {
                            val resources = resources
                            noSmsView.text = resources.getString(
                                StringIds.RegisterNoSms,
                                resources.getString(StringIds.support_email)
                            )
                        }
                        setVisibilityIfChanged(0, noSmsView)
                        setVisibilityIfChanged(8, noSms1View)
                        setVisibilityIfChanged(8, noSms2Button)
                    } else {
                        setVisibilityIfChanged(8, noSmsView)
                        setVisibilityIfChanged(0, noSms1View)
                        setVisibilityIfChanged(0, noSms2Button)
                    }
                }
            }
            else -> {
                // Pages outside 2 to 5 clear the focus links and stop the resend countdown.
                backButton.nextFocusLeftId = -1
                backButton.nextFocusUpId = -1
                nextButton.nextFocusLeftId = -1
                nextButton.nextFocusUpId = -1
                cancelResendTimer()
            }
        }
    }

    /**
     * Works only while the city row is visible: the reload button is hidden, a loading view stands
     * in for the spinner while the point list is empty, and the adapter is built once when cities
     * exist. requestLocation then runs, but it sends only once per instance.
     */
    fun updateCityVisibility(f: RegisterViews) {
        if (f.cityContainer.visibility == 0) {
            setVisibilityIfChanged(8, f.reloadCities)
            if (AppUtils.getPointList().isEmpty()) {
                setVisibilityIfChanged(4, f.city)
                setVisibilityIfChanged(0, f.loadingCities)
            } else if (cityAdapter == null) {
                setupCityAdapter(f)
            }
            requestLocation()
        }
    }

    /**
     * lastSeen 0 makes shouldRetryConnect and getRequestExtra treat the profile as not yet seen
     * when the screen is used again.
     */
    override fun onLeaveScreen() {
        super.onLeaveScreen()
        lastTiming?.lastSeen = 0L
        if (pendingSubmit) {
            pendingSubmit = false
            showPhonePage()
        }
        cancelResendTimer()
    }

    /**
     * Finds the city's nickname list, or starts loading it. The city comes from the spinner when a
     * real city is chosen (position above 0), otherwise from this.cityId.
     */
    fun loadNicknames() {
        val f = form ?: return
        val spinnerPos = f.city.selectedItemPosition
        val adapter = cityAdapter
        // A position past the adapter's items gives a null item, and this.cityId is used.
        val cityItem = adapter?.getItem(spinnerPos)
        val cityId = if (spinnerPos > 0 && cityItem != null) (cityItem as RouteGeometry).id else this.cityId
        // Missing list: the spinner is hidden, the loading view shown and a NicknameLoader runs on
        // the IO dispatcher within lifecycleScope, which is cancelled when the activity is
        // destroyed.
        val nicks = AppUtils.nicknameLists.value.get(cityId)
        if (nicks == null) {
            setVisibilityIfChanged(4, f.nickname)
            setVisibilityIfChanged(0, f.loadingNicknames)
            nicknamesLoading = true
            lifecycleScope.launch(Dispatchers.IO) { NicknameLoader(this@RegisterActivity, this@RegisterActivity, cityId).load() }
        } else if (nicknameAdapter == null) {
            setupNicknameAdapter(nicks)
        } else {
            // List and adapter both exist: the current selection is replayed through the stored
            // listener.
            val spinner = f.nickname
            val position = spinner.selectedItemPosition
            if (position >= 0) {
                nicknameSelectListener?.onItemSelected(spinner, spinner.selectedView, position, position.toLong())
            }
        }
    }

    /**
     * Wraps the point list in a CityDropdownAdapter, selects the city matching cityId if one is
     * known, and shows the reload button only when the adapter holds one item or none.
     */
    fun setupCityAdapter(f: RegisterViews) {
        ignoreCitySelection = true
        val cities = AppUtils.getPointList()
        val size = cities.size
        // The point list is copied into an array, so later changes to the list do not reach this
        // adapter.
        val source = Array<Any>(size) { cities[it] }
        val adapter = CityDropdownAdapter(this, 1, source, 1.0f)
        cityAdapter = adapter
        val citySpinner = f.city
        if (!citySpinner.isEnabled)
            adapter.setDarkMode(true)
        citySpinner.adapter = adapter
        val cityId = this.cityId
        val cityCount = cities.size
        // The first list entry whose id equals cityId is selected at its index plus one; with no
        // match the spinner stays where it is.
        if (cityId != 0 && cityCount > 0) {
            for (index in 0 until cityCount) {
                if (cityId == cities[index].id) {
                    val position = index + 1
                    if (position < citySpinner.count && position != citySpinner.selectedItemPosition) {
                        ignoreCitySelection = true
                        citySpinner.setSelection(position)
                    }
                    break
                }
            }
        }
        setVisibilityIfChanged(if (adapter.count > 1) 8 else 0, f.reloadCities)
    }

    /**
     * Builds the nickname spinner from nicks and selects the nickname in use, then swaps the
     * loading view for the spinner.
     */
    fun setupNicknameAdapter(nicks: List<String>) {
        val f = form ?: return
        val spinner = f.nickname
        ignoreNicknameSelection = true
        var nick = nickname
        val originalNick = originalNickname
        // An empty local nickname falls back to originalNickname, with an empty original treated
        // as none. Example: nickname null and original "Ace" gives "Ace"; both empty gives null
        // and no selection.
        if (nick == null || nick.length == 0) {
            nick = if (originalNick != null && originalNick.length == 0) null else originalNick
        }
        val adapter = HintSpinnerAdapter(this, nicks, nick)
        nicknameAdapter = adapter
        // A non-empty server nickname is also handed to setValue, so the adapter knows it even
        // when the local choice differs.
        if (originalNick != null && originalNick.length != 0)
            adapter.setValue(originalNick)
        if (!spinner.isEnabled)
            adapter.setDarkMode(true)
        spinner.adapter = adapter
        // The spinner moves only when the chosen nickname is found in the adapter and is not
        // already selected.
        val selectedPos = adapter.findPosition(nick)
        if (nick != null && selectedPos >= 0 && selectedPos != spinner.selectedItemPosition) {
            ignoreNicknameSelection = true
            spinner.setSelection(selectedPos)
        }
        setVisibilityIfChanged(4, f.loadingNicknames)
        setVisibilityIfChanged(0, spinner)
    }

    override fun onArrived() {
    }

    /**
     * After a resumed session, the work of the visible page runs again: cities on page 2,
     * nicknames on page 4, the resend countdown on page 5.
     */
    override fun onResumeSession() {
        super.onResumeSession()
        // Nothing is touched when the layout was not set or the activity is finishing.
        if (!contentViewSet || isFinishing) return
        val f = form
        if (f != null) {
            if (f.pagePersonal.visibility == 0) {
                updateCityVisibility(f)
            } else if (f.pageNickname.visibility == 0) {
                loadNicknames()
            } else if (f.pagePhone.visibility == 0) {
                var pendingPhone = App.cityName
                if (pendingPhone != null) {
                    if (pendingPhone.length <= 0) pendingPhone = null
                    if (pendingPhone != null) startResendTimer(pendingPhone)
                }
            }
        }
        // The wait dialog closed on pause is shown again while a submit still waits.
        if (waitDialogShown) showWaitDialog(StringIds.PleaseWait)
    }

    /**
     * No dialog while a login runs, whatever the base class allows.
     */
    override fun canShowDialog(): Boolean = !loginPending && super.canShowDialog()

    /**
     * The next and login action: checks the visible page and sends it. Page 1 only moves to 2;
     * pages 2, 3 and 4 send a full register request through RegisterCallback with 3, 4 or 5 and
     * device parameters; page 5 starts phone authorization. Each request disables the form, shows
     * progress, bumps destroyCount and requestCounter and cancels the pending refresh.
     */
    fun submitForm() {
        val f = form ?: return
        // On page 1 no request is sent; page 2 is shown.
        if (f.pageConfidential.visibility == 0) {
            showPage(2, false)
        } else if (f.pagePersonal.visibility == 0) {
            // Page 2 does nothing until the city adapter exists, unless bit 2 of
            // MessengerActivity.userId removes the city requirement.
            val cityAdapter = cityAdapter
            val noCityNeeded = 2 and MessengerActivity.userId
            if (noCityNeeded != 0 || cityAdapter != null) {
                val surnameEdit = f.surname
                // Fields are checked in a fixed order: surname, name, patronymic, date,
                // experience, city. The first failure shows its message, marks the field and
                // returns, so only one error shows at a time.
                val surname = TextFormat.trimmed(surnameEdit.text)
                if (surname.length == 0) {
                    showFieldError(StringIds.InputSurname)
                    surnameEdit.requestFocus()
                    surnameEdit.setSelection(surnameEdit.length())
                    markError(surnameEdit, true)
                    return
                }
                val nameEdit = f.name
                val name = TextFormat.trimmed(nameEdit.text)
                if (name.length == 0) {
                    showFieldError(StringIds.InputName)
                    nameEdit.requestFocus()
                    nameEdit.setSelection(nameEdit.length())
                    markError(nameEdit, true)
                    return
                }
                val patronymicEdit = f.patronymic
                val patronymic = TextFormat.trimmed(patronymicEdit.text)
                if (patronymic.length == 0) {
                    showFieldError(StringIds.InputPatronymic)
                    patronymicEdit.requestFocus()
                    patronymicEdit.setSelection(patronymicEdit.length())
                    markError(patronymicEdit, true)
                    return
                }
                val dobView = f.dateOfBirth
                val dob = dobView.tag as? String
                // The date is taken from the view's tag, not its text; an unset date has a null
                // tag.
                if (dob == null) {
                    showFieldError(StringIds.SpecifyDateOfBirth)
                    markError(dobView, true)
                    f.focus1.requestFocus()
                    return
                }
                // The experience sent is the spinner position minus one; position 0 is the hint.
                val expSpinner = f.experience
                val expPos = expSpinner.selectedItemPosition
                if (expPos <= 0) {
                    showFieldError(StringIds.SpecifyDrivingExperience)
                    markError(expSpinner, true)
                    f.focus1.requestFocus()
                    return
                }
                val experience = expPos - 1
                val cityId: Int
                // Position 0 (the hint), a position outside the adapter or a null item each fail
                // with SelectCity.
                if (noCityNeeded == 0) {
                    val citySpinner = f.city
                    val cityPos = citySpinner.selectedItemPosition
                    if (cityPos <= 0) {
                        showFieldError(StringIds.SelectCity)
                        markError(citySpinner, true)
                        f.focus1.requestFocus()
                        return
                    }
                    if (cityPos >= cityAdapter!!.count) {
                        showFieldError(StringIds.SelectCity)
                        markError(citySpinner, true)
                        f.focus1.requestFocus()
                        return
                    }
                    val cityItem = cityAdapter.getItem(cityPos)
                    if (cityItem == null) {
                        showFieldError(StringIds.SelectCity)
                        markError(citySpinner, true)
                        f.focus1.requestFocus()
                        return
                    }
                    cityId = (cityItem as RouteGeometry).id
                } else {
                    cityId = 0
                }
                // The offer must be confirmed for the current version. While a profile request
                // runs, GlobalState.submitPending is raised and the wait dialog is shown, so
                // onAfterLogin can finish the submit.
                val offer = BaseTagActivity.confirmedOffer
                val version = AppUtils.offerVersion(this)
                if (offer == null || offer.length == 0 || offer != version) {
                    // Пока идёт запрос, отправка формы продолжится после его завершения
                    if (requestState > 0) {
                        GlobalState.submitPending = true
                        showWaitDialog(StringIds.PleaseWait)
                        refreshContent()
                        return
                    }
                    // No confirmation at all: the offer dialog opens and submitPending is lowered,
                    // so onAfterLogin won't finish this submit.
                    if (offer == null || offer.length == 0) {
                        GlobalState.submitPending = false
                        showOfferDialog()
                        return
                    }
                    // A confirmation that differs from the version, for example the token stored
                    // by setToken, is replaced by a non-empty version and the submit goes on.
                    if (version.length > 0) setConfirmedOffer(version)
                }
                // From here the request is sent; requestInProgress stays set until onLoginRequired
                // clears it.
                setFormEnabled(false)
                showProgress(true)
                destroyCount++
                requestInProgress = true
                requestInFlight = false
                // A rejected push token is not sent as the device id.
                val deviceIdParam = if (MessengerActivity.tokenRejected) null else MessengerActivity.pushToken
                // The callback gets a Tags derived from the current one with the personal-page
                // flag set, and the incremented requestCounter.
                val cb = RegisterCallback(
                    this,
                    ++requestCounter,
                    3,
                    Tags(tags, true, false, false, false),
                    ManagerCache.latestTimestamp(),
                    deviceIdParam
                )
                val gpsEnabled = UiAppUtils.isGpsEnabled(this)
                val cacheTimestamp = ManagerCache.latestTimestamp()
                val connState = MessengerActivity.pushRegistrationState
                val tokenType = MessengerActivity.tokenType
                val sb = NetInfo.paramsBuilder
                sb.setLength(0)
                // city_id goes out with an empty value when no city is needed.
                sb.append("city_id=")
                if (cityId != 0) sb.append(cityId)
                sb.append("&surname=")
                sb.append(Uri.encode(surname))
                sb.append("&name=")
                sb.append(Uri.encode(name))
                sb.append("&patronymic=")
                sb.append(Uri.encode(patronymic))
                sb.append("&date_of_birth=")
                sb.append(Uri.encode(dob))
                sb.append("&experience=")
                sb.append(experience)
                sb.append("&gps=")
                sb.append(if (gpsEnabled) '1' else '0')
                // The device parameters follow the form pairs after this '&'.
                sb.append('&')
                val ctx = cb.context
                NetInfo.appendDeviceParams(ctx, sb)
                NetInfo.appendDeviceState(ctx, sb, cacheTimestamp, deviceIdParam, connState, tokenType)
                // cancelRefresh stops a queued register_set so it does not race this full request.
                cb.enqueue(0, "register", sb.toString())
                cancelRefresh()
            }
        } else if (f.pageCar.visibility == 0) {
            // carBrand stays empty when the brand field holds a comment.
            var carBrand = ""
            val cf = f.carForm
            val brandView = cf.brand
            val brandText = brandView.text
            // The brand field is checked first, then the model, color, number and year.
            val brand = if (brandText != null) TextFormat.trimmed(brandText) else null
            if (brand == null || brand.length == 0) {
                showCarError(StringIds.SpecifyCarBrand, ResourceIds.CarBrand)
                return
            }
            val modelView = cf.model
            val modelText = modelView.text
            val carModel: String
            val comment: String
            // Brand with model, or brand with a comment in the model field, each need non-empty
            // model text. Example: brand Lada, model field "grey hatch" with its tag set sends
            // comment "grey hatch" and an empty car_model.
            if (brandView.tag == null) {
                val model = if (modelText != null) TextFormat.trimmed(modelText) else null
                if (model == null || model.length == 0) {
                    showCarError(StringIds.SpecifyCarModel, ResourceIds.CarModel)
                    return
                }
                if (modelView.tag == null) {
                    carModel = model
                    comment = ""
                } else {
                    comment = model
                    carModel = ""
                }
                carBrand = brand
            } else {
                // A comment in the brand field needs no model; brand and model are sent empty.
                comment = brand
                carModel = ""
            }
            val colorText = cf.color.text
            val color = if (colorText != null) TextFormat.trimmed(colorText) else null
            if (color == null || color.length == 0) {
                showCarError(StringIds.SpecifyCarColor, ResourceIds.CarColor)
                return
            }
            val numberView = cf.number
            val numberText = numberView.text
            var number = if (numberText != null) TextFormat.trimmed(numberText) else null
            if (number == null || number.length == 0) {
                showCarError(StringIds.InputCarNumberRegister, ResourceIds.CarNumber)
                return
            }
            var region = numberView.tag as? String
            // With a region, the plate kinds are searched from the last down to index 1 for one
            // whose codes contain the region; index 0 is not searched. Without a region, kinds[0]
            // is used.
            val kinds = PlateKindList.all()
            var kind: PlateKind?
            if (region != null && region.length != 0) {
                kind = null
                var k = kinds.size - 1
                while (k > 0) {
                    val currentKind = kinds[k]
                    val codes = currentKind.codes
                    if (codes != null && codes.indexOf(region) >= 0) {
                        kind = currentKind
                        break
                    }
                    k--
                }
            } else {
                // A number without a region is checked against kinds[0] and sent without a prefix.
                kind = kinds[0]
                region = null
            }
            // A region that no kind lists takes the last kind and its first code as the region,
            // and the length and pattern checks are skipped.
            if (kind == null) {
                kind = kinds[kinds.size - 1]
                region = kind.codes!![0]
            } else {
                // The number must reach the kind's minimum length and match its pattern when it
                // has one.
                if (number.length < kind.minLength) {
                    showCarError(StringIds.InputFullCarNumberRegister, ResourceIds.CarNumber)
                    return
                }
                val pattern = kind.matcher
                if (pattern != null && !pattern.reset(number).matches()) {
                    showCarError(StringIds.InputValidCarNumberRegister, ResourceIds.CarNumber)
                    return
                }
            }
            val yearText = cf.year.text
            val year = if (yearText != null) TextFormat.trimmed(yearText) else null
            if (year == null || year.length == 0) {
                showCarError(StringIds.SpecifyCarYear, ResourceIds.CarYear)
                return
            }
            // Before a region is joined, a PlateFormatter with variant 0 has its length checked
            // again.
            if (region != null && region.length != 0) {
                if ((kind as? PlateFormatter)?.variant == 0 && number.length < kind.minLength) {
                    showCarError(StringIds.InputFullCarNumberRegister, ResourceIds.CarNumber)
                    return
                }
                val buffer = scratchBuilder
                buffer.setLength(0)
                // Example: region "AB" and number "x123" become "AB_x123", sent upper case as
                // "AB_X123".
                number = buffer.append(region).append('_').append(number).toString()
            }
            setFormEnabled(false)
            showProgress(true)
            destroyCount++
            requestInProgress = true
            requestInFlight = false
            val deviceIdParam = if (MessengerActivity.tokenRejected) null else MessengerActivity.pushToken
            val cb = RegisterCallback(
                this,
                ++requestCounter,
                4,
                Tags(tags, false, true, false, false),
                ManagerCache.latestTimestamp(),
                deviceIdParam
            )
            // The number is upper-cased and appended without Uri.encode; the color is sent lower
            // case.
            val formattedNumber = number.uppercase(Locale.ROOT)
            val lowerColor = color.lowercase(Locale.ROOT)
            val gpsEnabled = UiAppUtils.isGpsEnabled(this)
            val cacheTimestamp = ManagerCache.latestTimestamp()
            val connState = MessengerActivity.pushRegistrationState
            val tokenType = MessengerActivity.tokenType
            val sb = NetInfo.paramsBuilder
            sb.setLength(0)
            sb.append("car_number=")
            sb.append(formattedNumber)
            sb.append("&car_year=")
            sb.append(Uri.encode(year))
            sb.append("&car_brand=")
            sb.append(Uri.encode(carBrand))
            sb.append("&car_model=")
            sb.append(Uri.encode(carModel))
            sb.append("&car_color=")
            sb.append(Uri.encode(lowerColor))
            sb.append("&comment=")
            sb.append(Uri.encode(comment))
            sb.append("&gps=")
            sb.append(if (gpsEnabled) '1' else '0')
            sb.append('&')
            val ctx = cb.context
            NetInfo.appendDeviceParams(ctx, sb)
            NetInfo.appendDeviceState(ctx, sb, cacheTimestamp, deviceIdParam, connState, tokenType)
            cb.enqueue(0, "register", sb.toString())
            cancelRefresh()
        } else if (f.pageNickname.visibility == 0) {
            // The nickname page has no check: a null selection sends an empty nickname.
            val selectedStr = f.nickname.selectedItem as? String
            setFormEnabled(false)
            showProgress(true)
            destroyCount++
            requestInProgress = true
            requestInFlight = false
            val deviceIdParam = if (MessengerActivity.tokenRejected) null else MessengerActivity.pushToken
            val cb = RegisterCallback(
                this,
                ++requestCounter,
                5,
                Tags(tags, false, false, true, false),
                ManagerCache.latestTimestamp(),
                deviceIdParam
            )
            val nick = if (selectedStr != null) TextFormat.trimmed(selectedStr) else ""
            val gpsEnabled = UiAppUtils.isGpsEnabled(this)
            val cacheTimestamp = ManagerCache.latestTimestamp()
            val connState = MessengerActivity.pushRegistrationState
            val tokenType = MessengerActivity.tokenType
            val sb = NetInfo.paramsBuilder
            sb.setLength(0)
            sb.append("nickname=")
            sb.append(Uri.encode(nick))
            sb.append("&gps=")
            sb.append(if (gpsEnabled) '1' else '0')
            sb.append('&')
            val ctx = cb.context
            NetInfo.appendDeviceParams(ctx, sb)
            NetInfo.appendDeviceState(ctx, sb, cacheTimestamp, deviceIdParam, connState, tokenType)
            // This page enqueues a RequestEntry instead of the three separate arguments used on
            // pages 2 and 3.
            cb.enqueue(RequestEntry(0, "register", sb.toString()))
            cancelRefresh()
        } else if (f.pagePhone.visibility == 0) {
            // From Marshmallow on, a positive result from checkPermissions for App.periodsA stops
            // the submit here.
            if (DeviceConstants.atLeastMarshmallow &&
                AppUtils.checkPermissions(this, App.periodsA, 0, 0) > 0
            ) return
            val phoneInput = f.phone
            // The shared matcher strips every match from the phone text; with no match the text is
            // used as typed.
            val matcher = app.ui.matcher
            val text = phoneInput.text
            matcher.reset(text)
            val phone = if (matcher.find()) matcher.replaceAll("") else text.toString()
            val length = phone.length
            // Fewer than 10 characters fail; an empty field gets InputPhoneMsg0, anything else
            // InputPhoneMsg.
            if (length < 10) {
                showFieldError(if (length <= 0) StringIds.InputPhoneMsg0 else StringIds.InputPhoneMsg)
                return
            }
            // The digit 7 is prepended and the whole must parse as a Long. Example: ten digits
            // give an 11-digit number; leftover non-digits make parsing fail and show
            // InputPhoneMsg.
            val sb = scratchBuilder
            sb.setLength(0)
            val builder = sb.append('7').append(phone)
            val phoneNumber = try {
                builder.toString().toLong()
            } catch (e: Throwable) {
                showFieldError(StringIds.InputPhoneMsg)
                return
            }
            val passwordInput = f.password
            val password = passwordInput.text
            if (password.length == 0) {
                showFieldError(StringIds.InputPasswordMsg)
                passwordInput.requestFocus()
                passwordInput.setSelection(passwordInput.length())
                return
            }
            val passwordStr = password.toString()
            setFormEnabled(false)
            showProgress(true)
            // Whether the phone was editable is read before it is disabled and passed to
            // OfferConfirmCallback.
            val phoneEnabled = phoneInput.isEnabled
            if (phoneEnabled) {
                f.phonePrefix.isEnabled = false
                phoneInput.isEnabled = false
            }
            // While a request is in flight, the login waits in pendingSubmit for the next
            // bindContent; the form stays disabled meanwhile.
            if (requestInFlight) {
                pendingSubmit = true
            } else {
                pendingSubmit = false
                loginPending = true
                OfferConfirmCallback(this, phoneEnabled, phoneNumber, passwordStr).authorize(phoneNumber, passwordStr)
            }
        }
    }

    /**
     * Hands the current form to the car input screen. The instance state goes into "result", and
     * "tag" selects the field: 0 brand, 1 model, 2 color, 3 year, 4 number, and none for any other
     * id. GlobalState.ignoreCarFormOnce makes the next visit to an empty car page consume the flag instead
     * of opening this screen again. This activity finishes once the new one starts.
     */
    fun openInputCarActivity(viewId: Int) {
        // Raised first, so the flag is in the Bundle that onSaveInstanceState writes just below.
        GlobalState.ignoreCarFormOnce = true
        val intent = Intent(this, RegisterInputCarActivity::class.java)
        // 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK.
        intent.addFlags(32768)
        val result = Bundle()
        // The result bundle gets the same keys onPostCreate reads from a "result" extra.
        onSaveInstanceState(result)
        intent.putExtra("tags", tags)
        intent.putExtra("item", lastTiming)
        intent.putExtra("result", result)
        if (viewId == ResourceIds.CarBrand) result.putInt("tag", 0)
        else if (viewId == ResourceIds.CarModel) result.putInt("tag", 1)
        else if (viewId == ResourceIds.CarColor) result.putInt("tag", 2)
        else if (viewId == ResourceIds.CarYear) result.putInt("tag", 3)
        else if (viewId == ResourceIds.CarNumber) result.putInt("tag", 4)
        // A blacklisted flag is passed on only when set.
        if (blacklisted) intent.putExtra("blacklisted", true)
        // This activity finishes and removes its task only if the start reported success.
        if (startActivityWithFlags(intent, true)) finishAndRemoveTask()
    }

    /**
     * Opens a dialog with year, month and day wheels for the date of birth. The year wheel counts
     * years from baseYear, the year 80 years back, so index n means baseYear + n.
     */
    fun showBirthDatePicker(button: View, dateTextView: TextView) {
        // Hour, minute and second are set on the UTC calendar; only its year, month and day are
        // read.
        val utcCalendar = Calendar.getInstance(DeviceConstants.UTC_ZONE, DeviceConstants.RUSSIA_LOCALE)
        utcCalendar.add(Calendar.YEAR, -80)
        utcCalendar.set(Calendar.HOUR_OF_DAY, 0)
        utcCalendar.set(Calendar.MINUTE, 0)
        utcCalendar.set(Calendar.SECOND, 1)
        val baseYear = utcCalendar.get(Calendar.YEAR)
        var initialMonth = utcCalendar.get(Calendar.MONTH)
        // The defaults are today's month and day, both turned into zero-based wheel indexes.
        var initialDay = utcCalendar.get(Calendar.DAY_OF_MONTH) - 1
        val existingDateStr = dateTextView.tag as? String
        // Without a stored date, the year wheel opens at index 62, baseYear + 62.
        var initialYear = 62
        if (existingDateStr != null) {
            val matcher = DeviceConstants.DATE_MATCHER
            matcher.reset(existingDateStr)
            if (matcher.find()) {
                try {
                    // Groups 1 to 3 are year, month and day. The year index is clamped to 0..62.
                    // Example: a year 30 after baseYear gives index 30, one before baseYear gives
                    // 0. A parse failure is logged and the defaults stay.
                    initialYear = Math.max(0, Math.min(62, matcher.group(1)!!.toInt(10) - baseYear))
                    initialMonth = matcher.group(2)!!.toInt(10) - 1
                    initialDay = matcher.group(3)!!.toInt(10) - 1
                } catch (e: Throwable) {
                    AppUtils.logError(e)
                }
            }
        }
        // Any failure while closing the old dialog or creating the builder shows ErrorTryAgain and
        // stops here.
        val dialogBuilder: XAlertDialog.Builder
        try {
            dismissDialog()
            hideKeyboard()
            dialogBuilder = createDialogBuilder(0)
        } catch (e: Throwable) {
            AppUtils.logError(e)
            showFieldError(StringIds.ErrorTryAgain)
            return
        }
        val params = dialogBuilder.b
        try {
            val inflater = LayoutInflater.from(params.a)
            dialogBuilder.h(StringIds.DateOfBirth)
            val dialogView = inflater.inflate(LayoutIds.dialog_date_of_birth, null)
            val dayWheel = dialogView.findViewById<WheelView>(ResourceIds.Day)
            val monthWheel = dialogView.findViewById<WheelView>(ResourceIds.Month)
            val yearWheel = dialogView.findViewById<WheelView>(ResourceIds.Year)
            // The year adapter starts at baseYear.
            val yearAdapter = CalendarDayAdapter(inflater, baseYear, 0)
            yearWheel.setVisibleItems(7)
            yearWheel.setViewAdapter(yearAdapter)
            yearWheel.e(initialYear, false, false)
            val monthNames = getMonthNames()
            val monthAdapter = TextCellAdapter(inflater, monthNames)
            monthWheel.setVisibleItems(7)
            monthWheel.setViewAdapter(monthAdapter)
            // The month and day indexes are clamped to their adapters' last item, so a bad stored
            // value can't point past the wheel.
            monthWheel.e(Math.min(initialMonth, monthNames.size - 1), false, false)
            val dayAdapter = TextCellAdapter(this, inflater, 0)
            dayWheel.setVisibleItems(7)
            dayWheel.setViewAdapter(dayAdapter)
            dayWheel.e(Math.min(initialDay, dayAdapter.getCount() - 1), false, false)
            val feedback = EmptyCallbackHolder.EMPTY_CALLBACK.value as EmptyCallback
            yearWheel.a(feedback)
            monthWheel.a(feedback)
            dayWheel.a(feedback)
            val shadowTopRes: Int
            val shadowBottomRes: Int
            // buildStoreSourceIds picks the dark shadow drawables; the same three wheels get the
            // same pair.
            if (buildStoreSourceIds) {
                shadowTopRes = DrawableRes.wheel_shadow_top_dialog_dark
                shadowBottomRes = DrawableRes.wheel_shadow_bottom_dialog_dark
            } else {
                shadowTopRes = DrawableRes.wheel_shadow_top_dialog
                shadowBottomRes = DrawableRes.wheel_shadow_bottom_dialog
            }
            yearWheel.f(shadowTopRes, shadowBottomRes)
            monthWheel.f(shadowTopRes, shadowBottomRes)
            dayWheel.f(shadowTopRes, shadowBottomRes)
            params.q = dialogView
            // The OK listener gets the three wheels and baseYear and the two views that show the
            // result.
            dialogBuilder.f(
                StringIds.OK,
                DateSetClickListener(this, button, dateTextView, yearWheel, monthWheel, dayWheel, baseYear)
            )
            // Cancel is wired to an ActionClickListener for the date button.
            dialogBuilder.d(StringIds.Cancel, ActionClickListener(button, 9))
            params.m = CancelListener(this)
            params.l = true
            val dialog = dialogBuilder.i()
            currentDialog = dialog
            // Touches outside do not close the dialog; only its buttons or the CancelListener set
            // above end it.
            dialog.setCanceledOnTouchOutside(false)
            DownloadHelper.clearWindowBlur(dialog)
        } catch (e: Throwable) {
            AppUtils.logError(e)
            showFieldError(StringIds.ErrorTryAgain)
        }
    }

    /**
     * Back leaves registration for LoginActivity2 in a cleared task, first clearing bit 1 of
     * App.screenFlags that onCreate set.
     */
    override fun onBackPressed() {
        App.screenFlags = App.screenFlags and 1.inv()
        val intent = Intent(this, LoginActivity2::class.java)
        intent.addFlags(32768)
        if (blacklisted) {
            intent.putExtra("blacklisted", true)
        }
        // The profile goes along as "mine" only when it holds any personal data, an experience of
        // 0 or more, or a city.
        val profile = lastTiming
        if (profile != null) {
            if (!profile.surname.isNullOrEmpty() || !profile.name.isNullOrEmpty() ||
                !profile.patronymic.isNullOrEmpty() || !profile.dateOfBirth.isNullOrEmpty() ||
                profile.experience >= 0 || profile.cityId != 0
            ) {
                intent.putExtra("mine", profile)
            }
        }
        // If the start is not reported as done, the activity still finishes but keeps its task.
        if (startActivityWithFlags(intent, false)) {
            finishAndRemoveTask()
        } else {
            finish()
        }
    }

    /**
     * Any button of the wait dialog drops the wait flag, closes the dialog and schedules the
     * update.
     */
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        waitDialogShown = false
        dismissDialog()
        scheduleUpdate()
    }

    /**
     * Switches the car page between its two layouts. Low screens get the compact layout; other
     * screens get model and year moved back into the column.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        val f = form ?: return
        val lowScreen = try {
            resources.getBoolean(BoolIds.low_screen)
        } catch (e: Throwable) {
            AppUtils.logError(e)
            false
        }
        // applyCompactLayout checks the brand row itself, so a second call does nothing.
        if (lowScreen) {
            applyCompactLayout(f)
            return
        }
        // Undoes the compact height limit on doge.
        f.doge.setMaxHeight(Int.MAX_VALUE)
        val cf = f.carForm
        val brandRow = cf.brandRow
        // Two or more children in the brand row means the compact layout is in place; otherwise
        // nothing is moved.
        if (brandRow.childCount >= 2) {
            val brandView = cf.brand
            val brandParams = brandView.layoutParams as? ViewGroup.MarginLayoutParams
            if (brandParams != null) {
                brandParams.rightMargin = brandParams.leftMargin
                brandView.layoutParams = brandParams
            }
            val modelView = cf.model
            // The model moves back under the brand at index 1 of the column, full width (-1 is
            // MATCH_PARENT) and with no weight.
            brandRow.removeView(modelView)
            val modelParams = modelView.layoutParams as? LinearLayout.LayoutParams
            if (modelParams != null) {
                modelParams.leftMargin = modelParams.rightMargin
                modelParams.width = -1
                modelParams.weight = 0.0f
                modelView.layoutParams = modelParams
            }
            val column = cf.column
            // Index 1 puts the model right after the brand; the year goes in at index 3, after the
            // color.
            column.addView(modelView, 1)
            val colorView = cf.color
            val colorParams = colorView.layoutParams as? ViewGroup.MarginLayoutParams
            if (colorParams != null) {
                colorParams.rightMargin = colorParams.leftMargin
                colorView.layoutParams = colorParams
            }
            val colorRow = cf.colorRow
            val yearView = cf.year
            colorRow.removeView(yearView)
            val yearParams = yearView.layoutParams as? LinearLayout.LayoutParams
            if (yearParams != null) {
                yearParams.leftMargin = yearParams.rightMargin
                yearParams.width = -1
                yearParams.weight = 0.0f
                yearView.layoutParams = yearParams
            }
            column.addView(yearView, 3)
            // Weight sum 0 drops the two-column split, and the padded view's right padding is set
            // to its left padding.
            cf.container.setWeightSum(0.0f)
            val padded = cf.paddedView
            padded.setPadding(padded.paddingLeft, padded.paddingTop, padded.paddingLeft, padded.paddingBottom)
        }
    }

    /**
     * Stops at once when the base class already finished the activity.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (isFinishing) {
            return
        }
        // The weak self reference lets App deliver location updates without keeping the activity
        // alive.
        App.locationCallbackRef = getSelfReference()
        setContentViewSafe(LayoutIds.register)
        if (contentViewSet) {
            // Bit 1 of App.screenFlags is set only when the layout was actually set; onBackPressed
            // clears it.
            App.screenFlags = App.screenFlags or 1
        }
    }

    /**
     * Cancels the resend countdown and drops view and adapter references; requestCounter changes
     * so its value no longer matches what earlier callbacks received.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelResendTimer()
        cityAdapter = null
        experienceAdapter = null
        nicknameAdapter = null
        form = null
        originalNickname = null
        nicknameSelectListener = null
        requestCounter++
    }

    /**
     * Binds the layout, wires every listener and fills the form from the intent's profile, from
     * saved state, or starts empty on the progress view.
     */
    override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        if (!contentViewSet) {
            return
        }
        val group = findViewById<ViewGroup>(ResourceIds.Container)
        // A second RegisterViews is bound to the layout and its views copied one by one into the
        // instance kept in form.
        val views = RegisterViews()
        val bound = RegisterViews()
        bound.bind(group)
        views.scroll = bound.scroll
        views.progress = bound.progress
        views.pageConfidential = bound.pageConfidential
        views.doge = bound.doge
        views.pagePersonal = bound.pagePersonal
        views.surname = bound.surname
        views.name = bound.name
        views.patronymic = bound.patronymic
        views.dateOfBirth = bound.dateOfBirth
        views.focus1 = bound.focus1
        views.experience = bound.experience
        views.cityContainer = bound.cityContainer
        views.reloadCities = bound.reloadCities
        views.loadingCities = bound.loadingCities
        views.city = bound.city
        views.pageCar = bound.pageCar
        views.carForm = bound.carForm
        views.pageNickname = bound.pageNickname
        views.nicknameHint = bound.nicknameHint
        views.loadingNicknames = bound.loadingNicknames
        views.nickname = bound.nickname
        views.nicknameExampleHead = bound.nicknameExampleHead
        views.nicknameExample = bound.nicknameExample
        views.nicknameNote = bound.nicknameNote
        views.pagePhone = bound.pagePhone
        views.phone = bound.phone
        views.phonePrefix = bound.phonePrefix
        views.getPassword = bound.getPassword
        views.password = bound.password
        views.login = bound.login
        views.noPassword = bound.noPassword
        views.noSms = bound.noSms
        views.noSms1 = bound.noSms1
        views.noSms2 = bound.noSms2
        views.back = bound.back
        views.check1 = bound.check1
        views.check2 = bound.check2
        views.check3 = bound.check3
        views.check4 = bound.check4
        views.check5 = bound.check5
        views.next = bound.next
        views.shadowBottom = bound.shadowBottom
        form = views
        // A failed resource read is logged and taken as a normal screen.
        val lowScreen = try {
            resources.getBoolean(BoolIds.low_screen)
        } catch (e: Throwable) {
            AppUtils.logError(e)
            false
        }
        if (lowScreen) {
            applyCompactLayout(views)
        }
        // buildStoreSourceIds dims doge to half opacity.
        if (buildStoreSourceIds) {
            views.doge.alpha = 0.5f
        }
        val scroll = views.scroll
        scroll.indicator = views.shadowBottom
        val citySpinner = views.city
        val experienceSpinner = views.experience
        val nicknameSpinner = views.nickname
        // The three spinners get this activity as their host.
        citySpinner.host = this
        experienceSpinner.host = this
        nicknameSpinner.host = this
        nicknameSpinner.prompt = getString(StringIds.PickNickname)
        val phone = views.phone
        val phonePrefix = views.phonePrefix
        // The prefix view is attached to the phone field.
        UiAppUtils.attachPrefix(phonePrefix, phone)
        setScreenTitle(StringIds.DriverRegistration)
        val carForm = views.carForm
        val brand = carForm.brand
        val nicknameListener = NicknameSpinnerListener(this, views)
        nicknameSpinner.onItemSelectedListener = nicknameListener
        nicknameSelectListener = nicknameListener
        val surname = views.surname
        // Spinners get the surname field's measured height as their minimum height, so all rows
        // line up.
        surname.measure(0, 0)
        val measuredHeight = surname.measuredHeight
        citySpinner.setMinimumHeight(measuredHeight)
        experienceSpinner.setMinimumHeight(measuredHeight)
        nicknameSpinner.setMinimumHeight(measuredHeight)
        val focus = views.focus1
        val name = views.name
        val patronymic = views.patronymic
        val dateOfBirth = views.dateOfBirth
        // Touching the city or experience spinner goes through FocusTouchListener with focus1 and
        // the four personal fields.
        val fields = arrayOf<View>(surname, name, patronymic, dateOfBirth)
        val touchListener = FocusTouchListener(this, focus, *fields)
        citySpinner.setOnTouchListener(touchListener)
        experienceSpinner.setOnTouchListener(touchListener)
        val pagePhone = views.pagePhone
        val password = views.password
        val login = views.login
        val noPassword = views.noPassword
        // Reveals the focused phone-page field in the scroll view on layout changes; added at the
        // end of this method.
        val layoutListener = FocusedFieldRevealListener(pagePhone, password, scroll, phone, login)
        val startIntent = intent
        val sdk = Build.VERSION.SDK_INT
        // API 34 and later use the typed getParcelableExtra; older levels use the deprecated form.
        val parcelable: Parcelable? = if (sdk >= 34) {
            startIntent.getParcelableExtra("item", Parcelable::class.java)
        } else {
            startIntent.getParcelableExtra<Parcelable>("item")
        }
        // The profile, tags and step are used only when the "item" extra is a DriverProfile and a
        // Tags extra is present; otherwise all three are dropped.
        var extraTags: Tags?
        val step: Int
        val profile: DriverProfile?
        if (parcelable == null) {
            // Stray "tags" and "tag" extras without an item are removed.
            if (startIntent.hasExtra("tags") || startIntent.hasExtra("tag")) {
                startIntent.removeExtra("tags")
                startIntent.removeExtra("tag")
                setIntent(startIntent)
            }
            step = 0
            profile = null
            extraTags = null
        } else {
            extraTags = if (sdk >= 34) {
                startIntent.getParcelableExtra("tags", Tags::class.java)
            } else {
                startIntent.getParcelableExtra<Parcelable>("tags") as? Tags
            }
            // Example: an item that is a DriverProfile with no "tags" extra is ignored and the
            // form starts empty.
            if (parcelable is DriverProfile && extraTags != null) {
                profile = parcelable
                step = startIntent.getIntExtra("tag", 0)
                // "car_next" asks for the car page to be submitted as soon as it is shown with
                // data.
                if (startIntent.getBooleanExtra("car_next", false)) {
                    carNextPending = true
                }
            } else {
                profile = null
                step = 0
                extraTags = null
            }
            // The extras are removed and the intent stored back, so a later getIntent no longer
            // carries them.
            startIntent.removeExtra("item")
            startIntent.removeExtra("tags")
            startIntent.removeExtra("tag")
            setIntent(startIntent)
        }
        // Saved state wins; otherwise the "result" extra from the car screen hand-off is used.
        val state = bundle ?: startIntent.getBundleExtra("result")
        val model = carForm.model
        val color = carForm.color
        val year = carForm.year
        val number = carForm.number
        // A fresh form gets an empty Tags unless a profile brings its own, and starts on the
        // progress view.
        if (state == null) {
            if (profile == null) {
                tags = Tags(null, false, false, false, false)
            }
            showPage(0, false)
        } else {
            if (profile == null) {
                restoreTags(state)
            }
            // The keys mirror onSaveInstanceState; a missing key gives null or 0 and leaves the
            // field empty.
            cityId = state.getInt("city", 0)
            val phoneText = state.getString("phone", null)
            phone.setText(phoneText)
            phone.setSelection(phone.length())
            surname.setText(state.getString("surname", null))
            surname.setSelection(surname.length())
            name.setText(state.getString("name", null))
            name.setSelection(name.length())
            patronymic.setText(state.getString("patronymic", null))
            patronymic.setSelection(patronymic.length())
            // The date is applied only when non-empty, and the local value wins.
            val date = state.getString("date_of_birth", null)
            if (date != null && date.length != 0) {
                applyDateOfBirth(dateOfBirth, date, true)
            }
            savedExperience = state.getInt("experience", 0)
            number.text = state.getString("car_number", null)
            // The number type goes back into the tag, the same place refreshContent and submitForm
            // read the region from.
            number.tag = state.getString("car_number_type", null)
            // A brand restores brand with model, or brand with a comment in the model field; a
            // comment without a brand goes into the brand field and hides the model, the same
            // shapes bindContent uses.
            val carBrand = state.getString("car_brand", null)
            if (carBrand != null && carBrand.length != 0) {
                brand.text = carBrand
                val carModel = state.getString("car_model", null)
                if (carModel != null && carModel.length != 0) {
                    model.text = carModel
                } else {
                    val comment = state.getString("comment", null)
                    if (comment != null && comment.length != 0) {
                        model.text = comment
                        model.tag = comment
                    }
                }
            } else {
                val comment = state.getString("comment", null)
                if (comment != null && comment.length != 0) {
                    brand.text = comment
                    brand.tag = comment
                    setVisibilityIfChanged(8, model)
                }
            }
            color.text = state.getString("car_color", null)
            year.text = state.getString("car_year", null)
            nickname = state.getString("nickname", null)
            password.setText(state.getString("password", null))
            password.setSelection(password.length())
            originalNickname = state.getString("original", null)
            // Both global flags are raised again only when set in the bundle; absent keys leave
            // them as they are.
            if (state.getBoolean("ignore_car_form_once", false)) {
                GlobalState.ignoreCarFormOnce = true
            }
            // "sodoiars" carries GlobalState.submitPending across recreation.
            if (state.getBoolean("sodoiars", false)) {
                GlobalState.submitPending = true
            }
            // The saved page is clamped to 1..5. Example: a missing page (0) opens page 1, and 7
            // opens page 5. The phone counts as known when the restored text has 13 or more
            // characters.
            showPage(
                Math.min(5, Math.max(1, state.getInt("page", 0))),
                phoneText != null && phoneText.length >= 13
            )
        }
        // The text watchers are added after the restore above, so restored text does not reach
        // them.
        surname.addTextChangedListener(RegisterFieldWatcher(this, surname, 2))
        name.addTextChangedListener(RegisterFieldWatcher(this, name, 0))
        patronymic.addTextChangedListener(RegisterFieldWatcher(this, patronymic, 1))
        // City and experience each get a SpinnerSelectionListener, told apart by 0 and 1.
        citySpinner.onItemSelectedListener = SpinnerSelectionListener(this, citySpinner, 0)
        experienceSpinner.onItemSelectedListener = SpinnerSelectionListener(this, experienceSpinner, 1)
        val carClick = RegisterClickListener(this, 0)
        number.setOnClickListener(carClick)
        year.setOnClickListener(carClick)
        brand.setOnClickListener(carClick)
        model.setOnClickListener(carClick)
        color.setOnClickListener(carClick)
        // Back goes through DialogClickHandler2, next and login through the same ClickDispatcher.
        views.back.setOnClickListener(DialogClickHandler2(6, this, views))
        val nextClick = ClickDispatcher(this, 3)
        views.next.setOnClickListener(nextClick)
        val surnameAction = FieldEnterAction(surname, name, 1)
        surname.setOnEditorActionListener(surnameAction)
        surname.setOnKeyListener(surnameAction)
        val nameAction = FieldEnterAction(name, patronymic, 1)
        name.setOnEditorActionListener(nameAction)
        name.setOnKeyListener(nameAction)
        val patronymicAction = LastFieldAction(this, patronymic, focus)
        patronymic.setOnEditorActionListener(patronymicAction)
        patronymic.setOnKeyListener(patronymicAction)
        dateOfBirth.onFocusChangeListener = FieldFocusListener(this, dateOfBirth, focus)
        dateOfBirth.setOnClickListener(CheckedClickListener(this, dateOfBirth, focus, 2))
        // The reload button runs an ItemActionListener for the city list.
        views.reloadCities.setOnClickListener(ItemActionListener(2, this, views))
        val passwordAction = DeferredClickAction(this, 2)
        password.setOnEditorActionListener(passwordAction)
        password.setOnKeyListener(passwordAction)
        login.setOnClickListener(nextClick)
        val getPassword = views.getPassword
        // One listener serves both the no-password and the get-password buttons.
        val passwordButtons = PhoneSubmitListener(this, phonePrefix, phone, getPassword, password, noPassword)
        noPassword.setOnClickListener(passwordButtons)
        getPassword.setOnClickListener(passwordButtons)
        val phoneAction = ViewActionRunnable(this, getPassword)
        phone.setOnEditorActionListener(phoneAction)
        phone.setOnKeyListener(phoneAction)
        // The phone field has two watchers: PhoneNumberWatcher and the one that enables login.
        phone.addTextChangedListener(PhoneNumberWatcher(this, phone))
        password.onFocusChangeListener = ScrollOnFocusListener(pagePhone, scroll, phone, login)
        // Login is enabled only with text in both fields; setFormEnabled applies the same rule.
        val buttonWatcher = ButtonEnablingTextWatcher(this, phone, password, login, 1)
        phone.addTextChangedListener(buttonWatcher)
        password.addTextChangedListener(buttonWatcher)
        views.noSms2.setOnClickListener(NoSmsClickListener(this))
        // Added last, after the fields are filled.
        scroll.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // A profile from the intent is applied after every listener is attached; a non-zero step
        // becomes page first, which limits how far bindContent moves.
        if (profile != null) {
            if (step != 0) {
                page = step
            }
            applyLoginResponse(profile, extraTags)
        }
    }

    /**
     * Writes the form into the Bundle under the keys onPostCreate reads. Empty fields are left
     * out.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // The two global flags are written before the form check, so they are saved even without
        // views.
        if (GlobalState.ignoreCarFormOnce) {
            bundle.putBoolean("ignore_car_form_once", true)
        }
        if (GlobalState.submitPending) {
            bundle.putBoolean("sodoiars", true)
        }
        // Without views, only the base state and these flags are saved.
        val f = form ?: return
        bundle.putInt("page", pageOf(f))
        // cityId wins; otherwise the selected spinner item's id is saved when it is not 0.
        val selectedPosition = f.city.selectedItemPosition
        val cityId = this.cityId
        val adapter = cityAdapter
        if (cityId != 0) {
            bundle.putInt("city", cityId)
        } else if (selectedPosition > 0 && adapter != null) {
            val item = adapter.getItem(selectedPosition)
            val id = (item as RouteGeometry?)?.id ?: 0
            if (id != 0) {
                bundle.putInt("city", id)
            }
        }
        val phone = f.phone
        if (phone.length() > 0) {
            bundle.putString("phone", phone.text.toString())
        }
        val surname = f.surname
        if (surname.length() > 0) {
            bundle.putString("surname", surname.text.toString())
        }
        val name = f.name
        if (name.length() > 0) {
            bundle.putString("name", name.text.toString())
        }
        val patronymic = f.patronymic
        if (patronymic.length() > 0) {
            bundle.putString("patronymic", patronymic.text.toString())
        }
        val date = f.dateOfBirth.tag as? String
        if (date != null) {
            bundle.putString("date_of_birth", date)
        }
        // savedExperience wins; otherwise the spinner position is saved when above 0. Both are
        // positions, not experience ids.
        val experience = savedExperience
        if (experience != 0) {
            bundle.putInt("experience", experience)
        } else {
            val position = f.experience.selectedItemPosition
            if (position > 0) {
                bundle.putInt("experience", position)
            }
        }
        // With a tagged brand only "comment" is saved and the model field is ignored; otherwise
        // brand is saved with model or comment by the model tag.
        val cf = f.carForm
        val brandView = cf.brand
        val brand = TextFormat.trimmed(brandView.text)
        if (brand.length > 0) {
            // Example: brand Lada with a comment "grey" in the model field saves car_brand Lada
            // and comment grey.
            if (brandView.tag != null) {
                bundle.putString("comment", brand)
            } else {
                bundle.putString("car_brand", brand)
                val modelView = cf.model
                val model = TextFormat.trimmed(modelView.text)
                if (model.length > 0) {
                    bundle.putString(if (modelView.tag == null) "car_model" else "comment", model)
                }
            }
        }
        val color = TextFormat.trimmed(cf.color.text)
        if (color.length > 0) {
            bundle.putString("car_color", color)
        }
        val year = TextFormat.trimmed(cf.year.text)
        if (year.length > 0) {
            bundle.putString("car_year", year)
        }
        // The number type is saved only together with a non-empty number.
        val numberView = cf.number
        val number = TextFormat.trimmed(numberView.text)
        if (number.length > 0) {
            bundle.putString("car_number", number)
            val type = numberView.tag as? String
            if (type != null) {
                bundle.putString("car_number_type", type)
            }
        }
        // The local nickname wins; otherwise the spinner's item is saved, even when empty.
        val nick = nickname
        if (nick != null && nick.length != 0) {
            bundle.putString("nickname", nick)
        } else {
            val selected = f.nickname.selectedItem as? String
            if (selected != null) {
                bundle.putString("nickname", selected)
            }
        }
        // The password is kept in the Bundle as typed.
        val password = f.password
        if (password.length() > 0) {
            bundle.putString("password", password.text.toString())
        }
        // originalNickname is saved even when empty, so an empty server nickname is restored too.
        val original = originalNickname
        if (original != null) {
            bundle.putString("original", original)
        }
    }

    /**
     * Sends the device position to NearestRouteTask once per activity instance.
     */
    fun requestLocation() {
        if (!locationRequested) {
            locationRequested = true
            val f = form
            val latitude: Double
            val longitude: Double
            // A position is looked up only when the city spinner's selected position is above 1;
            // otherwise 0, 0 is sent.
            if (f != null && f.city.selectedItemPosition > 1) {
                val now = SystemClock.elapsedRealtime()
                val location = AppUtils.lastGpsLocation(now)
                // A GPS fix is preferred, then a network fix; a fix from a mock provider is not
                // used.
                if (location != null && !location.isFromMockProvider) {
                    latitude = location.latitude
                    longitude = location.longitude
                } else {
                    val fallback = AppUtils.lastNetworkLocation(now)
                    if (fallback == null || fallback.isFromMockProvider) {
                        latitude = 0.0
                        longitude = 0.0
                    } else {
                        latitude = fallback.latitude
                        longitude = fallback.longitude
                    }
                }
            } else {
                latitude = 0.0
                longitude = 0.0
            }
            // Runs even without a position, with 0, 0.
            NearestRouteTask(this, latitude, longitude).sendCities()
        }
    }

    /**
     * Picks a city from a location fix while no city is chosen: every point whose decoded
     * rectangles contain the fix is checked, and the smallest rectangle wins.
     */
    override fun onLocationUpdate(location: Location, accurate: Boolean, source: Int) {
        // The global callback reference is released when it points to this activity.
        if (App.locationCallbackRef === activityRef) {
            App.locationCallbackRef = null
        }
        val f = form ?: return
        val citySpinner = f.city
        // Mock locations and a city already picked leave the spinner alone.
        if (!location.isFromMockProvider && citySpinner.selectedItemPosition <= 0) {
            val latitude = location.latitude
            val longitude = location.longitude
            val cities = AppUtils.getPointList()
            val size = cities.size
            // best stays -1 when no rectangle contains the point; a fix at exactly 0, 0 skips
            // every city.
            var best = -1
            var index = size - 1
            if (index >= 0) {
                var bestSize = Double.MAX_VALUE
                while (true) {
                    val nextIndex = index - 1
                    // Cities are scanned from the last index down to 0.
                    val bounds = cities[index].decodePolyline()
                    if ((latitude != 0.0 || longitude != 0.0) && bounds != null) {
                        val length = bounds.size
                        // Corners come in pairs: index corner-1 holds north and west, index corner
                        // holds south and east, and corner moves by 2. Example: four corners form
                        // two rectangles, 0-1 and 2-3; a trailing odd corner is skipped. Corners
                        // with fewer than two values are skipped as well.
                        var corner = 1
                        while (corner < length) {
                            val first = bounds[corner - 1]
                            val second = bounds[corner]
                            if (first.size >= 2 && second.size >= 2) {
                                val south = second[0]
                                val north = first[0]
                                val west = first[1]
                                var east = second[1]
                                val lon: Double
                                // Прямоугольник пересекает 180-й меридиан
                                if (east < west) {
                                    east += 360.0
                                    lon = if (longitude < 0.0) 360 + longitude else longitude
                                } else {
                                    lon = longitude
                                }
                                // Example: west 170 and east -170 give east 190; longitude -175
                                // becomes 185 and lies inside.
                                if (south <= latitude && latitude <= north && lon >= west && lon <= east) {
                                    val height = north - south
                                    val width = east - west
                                    // The squared diagonal stands in for the size. Example: sizes
                                    // 4 and 1 both containing the point pick the one of size 1; on
                                    // a tie the one found first, the higher index, stays.
                                    val diagonal = width * width + height * height
                                    if (diagonal < bestSize) {
                                        best = index
                                        bestSize = diagonal
                                    }
                                }
                            }
                            corner += 2
                        }
                    }
                    // Stops after index 0 has been checked.
                    if (nextIndex < 0) {
                        break
                    }
                    index = nextIndex
                }
            }
            // Позиция 0 в списке городов занята подсказкой
            if (best >= 0) {
                citySpinner.setSelection(best + 1)
            }
        }
    }

    /**
     * A finished login, successful or not, returns to the enabled phone page.
     */
    override fun onLoginFinished(success: Boolean) {
        showPhonePage()
    }

    /**
     * One weak reference is reused, so identity comparisons with App.locationCallbackRef work.
     */
    override fun getSelfReference(): WeakReference<*> {
        var ref = activityRef
        if (ref == null) {
            ref = WeakReference(this)
            activityRef = ref
        }
        return ref
    }

    /**
     * Opens the offer confirmation dialog, showing the offer memo with MessengerActivity.userLogin
     * as its link or the default offer link when that is empty.
     */
    fun showOfferDialog() {
        dismissDialog()
        val b: XAlertDialog.Builder
        try {
            b = createDialogBuilder(1)
        } catch (e: Throwable) {
            AppUtils.logError(e)
            showFieldError(StringIds.ErrorTryAgain)
            return
        }
        val c = b.b
        try {
            b.h(StringIds.ConfirmAction)
            val view = LayoutInflater.from(c.a).inflate(LayoutIds.dialog_offer, null, false)
            val resources = resources
            // The link text comes from MessengerActivity.userLogin when non-empty.
            val customUrl = MessengerActivity.userLogin
            val labelView = view.findViewById<View>(android.R.id.text1) as TextView
            labelView.text = resources.getString(
                StringIds.OfferMemo,
                if (customUrl == null || customUrl.length == 0) resources.getString(StringIds.default_offer_url) else customUrl
            )
            c.q = view
            // Continue is handled by DialogClickListener3 and Cancel by DialogButtonListener with
            // 2.
            b.f(StringIds.Continue, DialogClickListener3(this))
            b.d(StringIds.Cancel, DialogButtonListener(this, 2))
            c.l = false
            val dialog = b.i()
            currentDialog = dialog
            // The dialog's scroll view hides itself with GONE and uses the two arrow views as
            // scroll indicators.
            val xScroll = dialog.findViewById<XScrollView2>(ResourceIds.Scroll)!!
            xScroll.hiddenVisibility = View.GONE
            xScroll.setIndicators(
                dialog.findViewById<View>(ResourceIds.scrollIndicatorUp),
                dialog.findViewById<View>(ResourceIds.scrollIndicatorDown)
            )
            DownloadHelper.setWindowBlur(1.0f, dialog, true)
            val window = dialog.window
            // 8192 is WindowManager.LayoutParams.FLAG_SECURE, which keeps the dialog out of
            // screenshots and recordings.
            window?.setFlags(8192, 8192)
        } catch (e: Throwable) {
            AppUtils.logError(e)
            showFieldError(StringIds.ErrorTryAgain)
        }
    }

    /**
     * Shows a car-page error with OK and Cancel. OK hands the field's id to a
     * RegisterClickListener, while the car fields themselves use one created with 0.
     */
    fun showCarError(message: Int, viewId: Int) {
        val res = resources
        val builder = DialogBuilderPool.obtain(res.getString(message))
        builder.positiveText = res.getString(StringIds.OK)
        builder.negativeText = res.getString(StringIds.Cancel)
        builder.positiveListener = RegisterClickListener(this, viewId)
        // -2 is DialogInterface.BUTTON_NEGATIVE.
        builder.cancelWhich = -2
        showDialog(builder)
    }

    /**
     * Opens the dropdown of the matching spinner (1 city, 2 experience, 6 nickname) by clicking
     * it; any other value only reaches the base class.
     */
    override fun openPicker(which: Int) {
        val f = form
        if (f != null) {
            if (which == 1) f.city.performClick()
            else if (which == 2) f.experience.performClick()
            else if (which == 6) f.nickname.performClick()
        }
        super.openPicker(which)
    }

    /**
     * While a personal-page submit waits for a request, the wait dialog is shown instead of
     * scheduling an update.
     */
    override fun scheduleUpdate() {
        if (GlobalState.submitPending) {
            val f = form
            if (f != null && f.pagePersonal.visibility == 0) {
                showWaitDialog(StringIds.PleaseWait)
                return
            }
        }
        super.scheduleUpdate()
    }

    /**
     * Starts or resumes the one-minute lock of the get-password button for the phone number in the
     * field.
     */
    fun startResendTimer(phone: String) {
        cancelResendTimer()
        val f = form ?: return
        val phoneInput = f.phone
        // A phone that differs from the field's text starts nothing.
        if (!phone.contentEquals(phoneInput.text)) return
        val getPasswordButton = f.getPassword
        val millis: Long
        // The same phone as App.cityName resumes the remaining time. Example: App.lastUpdateTime
        // 20 000 ms ahead gives a 20 s countdown; 500 ms or less left ends the lock at once,
        // restores the button text and clears the stored phone.
        if (phone == App.cityName) {
            millis = App.lastUpdateTime - SystemClock.elapsedRealtime()
            if (millis <= 500L) {
                getPasswordButton.isEnabled = true
                getPasswordButton.setText(
                    if (phoneInput.isEnabled) StringIds.SendPassword else StringIds.NoPasswordQst
                )
                App.cityName = null
                App.lastUpdateTime = 0L
                return
            }
        } else {
            // A new phone starts a 60 000 ms lock and records the phone and its end time in App.
            App.cityName = phone
            App.lastUpdateTime = SystemClock.elapsedRealtime() + 60000L
            millis = 60000L
        }
        // The button stays disabled while the countdown runs.
        getPasswordButton.isEnabled = false
        startButtonCountdown(getPasswordButton, millis)
        val task = InputCheckTask(this, phone, phoneInput, getPasswordButton)
        resendTimer = task
        // The task first runs after 1 ms and then every 1000 ms; onTimerTick decides when it
        // stops.
        UiAppUtils.scheduleTimer(task, 1L, 1000L)
    }

    /**
     * Cancels the resend task, clears the scheduled timers and forgets the task; does nothing when
     * none runs.
     */
    fun cancelResendTimer() {
        val task = resendTimer ?: return
        task.cancel()
        UiAppUtils.clearTimers()
        resendTimer = null
    }

    /**
     * Compacts the car page for low screens: doge is limited in height, the model moves next to
     * the brand and the year next to the color.
     */
    fun applyCompactLayout(views: RegisterViews) {
        try {
            // 1 is TypedValue.COMPLEX_UNIT_DIP: 120 dp is converted to pixels and rounded by
            // adding 0.5.
            views.doge.setMaxHeight(
                (TypedValue.applyDimension(1, 120.0f, resources.displayMetrics) + 0.5f).toInt()
            )
        } catch (e: Throwable) {
            AppUtils.logError(e)
        }
        val cf = views.carForm
        val brandRow = cf.brandRow
        // A brand row with one child or none means the views are still in the column; otherwise
        // the layout is already compact and nothing moves.
        if (brandRow.childCount <= 1) {
            // The side padding is read once from resources and cached in CarFormViews.sidePadding;
            // 0 means not read yet.
            var padding = CarFormViews.sidePadding
            val brandView = cf.brand
            if (padding == 0) {
                padding = brandView.context.resources.getDimensionPixelSize(Dimens.order_actions_padding)
                CarFormViews.sidePadding = padding
            }
            val brandParams = brandView.layoutParams as? ViewGroup.MarginLayoutParams
            if (brandParams != null) {
                brandParams.rightMargin = padding
                brandView.layoutParams = brandParams
            }
            val modelView = cf.model
            val column = cf.column
            column.removeView(modelView)
            val modelParams = modelView.layoutParams as? LinearLayout.LayoutParams
            if (modelParams != null) {
                modelParams.leftMargin = padding
                modelParams.width = 0
                modelParams.weight = 1.0f
                modelView.layoutParams = modelParams
            }
            brandRow.addView(modelView)
            val colorView = cf.color
            val colorParams = colorView.layoutParams as? ViewGroup.MarginLayoutParams
            if (colorParams != null) {
                colorParams.rightMargin = padding
                colorView.layoutParams = colorParams
            }
            val yearView = cf.year
            column.removeView(yearView)
            val yearParams = yearView.layoutParams as? LinearLayout.LayoutParams
            if (yearParams != null) {
                yearParams.leftMargin = padding
                yearParams.width = 0
                yearParams.weight = 1.0f
                yearView.layoutParams = yearParams
            }
            cf.colorRow.addView(yearView)
            // Weight sum 2 with a weight of 1 on each moved view splits the rows in two, and the
            // padded view gets the same right padding.
            cf.container.setWeightSum(2.0f)
            val padded = cf.paddedView
            padded.setPadding(padded.paddingLeft, padded.paddingTop, padding, padded.paddingBottom)
        }
    }

    override fun onLeft() {
    }

    /**
     * Flags shared by every instance: each ignore flag is raised right before the matching spinner
     * is changed from code, and applyingServerData while bindContent writes fields.
     */
    companion object {
        /**
         * Raised before a programmatic experience selection, like the city and nickname flags
         * below.
         */
        @JvmField
        var ignoreExperienceSelection = false
        @JvmField
        var ignoreCitySelection = false
        @JvmField
        var ignoreNicknameSelection = false
        /**
         * True only while bindContent writes profile data into the fields.
         */
        @JvmField
        var applyingServerData = false

        /**
         * The first visible page in order from 1 to 5 wins; 0 when none is visible, which is when
         * the progress view shows.
         */
        fun pageOf(views: RegisterViews): Int =
            if (views.pageConfidential.visibility == 0) 1
            else if (views.pagePersonal.visibility == 0) 2
            else if (views.pageCar.visibility == 0) 3
            else if (views.pageNickname.visibility == 0) 4
            else if (views.pagePhone.visibility == 0) 5
            else 0

        /**
         * Writes text only when prefer is set and the text differs, putting the cursor at the end.
         * It returns true for any non-null text, even when nothing was written, so callers learn
         * whether the profile has the value.
         */
        fun setTextIfChanged(view: EditText, text: String?, prefer: Boolean): Boolean {
            if (text == null) return false
            if (prefer && !text.contentEquals(view.text)) {
                view.setText(text)
                view.setSelection(view.length())
            }
            return true
        }
    }
}
