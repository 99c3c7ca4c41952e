package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.resources.ResourceIds
import app.ui4.TypefaceHelper
import util.XScrollView
import util.XSpinner

/**
 * Holds the register screen's views, found by walking the tree and matching ids. A view that is
 * never found leaves its field null.
 */
class RegisterViews {
    @JvmField var scrollView: XScrollView? = null
    @JvmField var progressView: View? = null
    @JvmField var confidentialPage: ViewGroup? = null
    @JvmField var dogeImage: ImageView? = null
    @JvmField var personalPage: ViewGroup? = null
    @JvmField var surnameInput: EditText? = null
    @JvmField var nameInput: EditText? = null
    @JvmField var patronymicInput: EditText? = null
    @JvmField var dateOfBirthView: TextView? = null
    @JvmField var focus1View: View? = null
    @JvmField var experienceSpinner: XSpinner? = null
    @JvmField var cityContainer: View? = null
    @JvmField var reloadCitiesView: View? = null
    @JvmField var loadingCitiesView: View? = null
    @JvmField var citySpinner: XSpinner? = null
    @JvmField var carPage: ViewGroup? = null
    @JvmField var carForm: ResultViews? = null
    @JvmField var nicknamePage: ViewGroup? = null
    @JvmField var nicknameHintView: TextView? = null
    @JvmField var loadingNicknamesView: View? = null
    @JvmField var nicknameSpinner: XSpinner? = null
    @JvmField var nicknameExampleHeadView: TextView? = null
    @JvmField var nicknameExampleView: TextView? = null
    @JvmField var nicknameNoteView: TextView? = null
    @JvmField var phonePage: ViewGroup? = null
    @JvmField var phoneInput: EditText? = null
    @JvmField var phonePrefixView: TextView? = null
    @JvmField var getPasswordButton: Button? = null
    @JvmField var passwordInput: EditText? = null
    @JvmField var loginButton: Button? = null
    @JvmField var noPasswordButton: Button? = null
    @JvmField var noSmsView: TextView? = null
    @JvmField var noSms1View: TextView? = null
    @JvmField var noSms2Button: Button? = null
    @JvmField var backButton: Button? = null
    @JvmField var check1: CompoundButton? = null
    @JvmField var check2: CompoundButton? = null
    @JvmField var check3: CompoundButton? = null
    @JvmField var check4: CompoundButton? = null
    @JvmField var check5: CompoundButton? = null
    @JvmField var nextButton: Button? = null
    @JvmField var bottomShadow: View? = null

    /**
     * Entry point, called on the root. Calling it again overwrites only the fields whose ids are
     * found again; the others keep their old views.
     */
    fun bindViews(viewGroup: ViewGroup) {
        // Children are scanned last to first. If two views share an id, the one earlier in layout
        // order is assigned last and wins.
        for (i in viewGroup.childCount - 1 downTo 0) {
            val child = viewGroup.getChildAt(i)
            val id = child.id

            when {
                // The action bar subtree is never searched.
                id == ResourceIds.actionbar -> {
                    // skip
                }
                id == ResourceIds.Scroll -> {
                    val scroll = child as XScrollView
                    scrollView = scroll
                    // Only the scroll view's first child is scanned, and it must be a ViewGroup.
                    val inner = scroll.getChildAt(0) as ViewGroup
                    bindViews(inner)
                }
                // A matched id stops the descent, so the progress view's children are never
                // scanned.
                id == ResourceIds.Progress -> {
                    progressView = child
                }
                // Each page has its own binder that knows only that page's ids. For example, a
                // Back button inside the phone page would stay unbound.
                id == ResourceIds.PageConfidential -> {
                    val page = child as ViewGroup
                    confidentialPage = page
                    bindConfidentialPage(page)
                }
                id == ResourceIds.PagePersonal -> {
                    val page = child as ViewGroup
                    personalPage = page
                    bindPersonalPage(page)
                }
                id == ResourceIds.PageCar -> {
                    val page = child as ViewGroup
                    carPage = page
                    bindCarForm(page)
                }
                id == ResourceIds.PageNickname -> {
                    val page = child as ViewGroup
                    nicknamePage = page
                    bindNicknamePage(page)
                }
                id == ResourceIds.PagePhone -> {
                    val page = child as ViewGroup
                    phonePage = page
                    bindPhonePage(page)
                }
                // Only the footer's contents are stored, not the footer group itself.
                id == ResourceIds.Footer -> {
                    bindFooter(child as ViewGroup)
                }
                id == ResourceIds.BottomShadow -> {
                    bottomShadow = child
                }
                // Groups with unknown ids are searched by this same method, so page ids can sit at
                // any depth.
                child is ViewGroup -> {
                    bindViews(child)
                }
            }
        }
    }

    fun bindConfidentialPage(page: ViewGroup) {
        for (i in page.childCount - 1 downTo 0) {
            val child = page.getChildAt(i)
            val id = child.id

            when {
                id == ResourceIds.Confidential -> {
                    // This text is only styled, not kept.
                    TypefaceHelper.scaleRegular(1.0f, child as TextView)
                }
                id == ResourceIds.Doge -> {
                    dogeImage = child as ImageView
                }
                child is ViewGroup -> {
                    bindConfidentialPage(child)
                }
            }
        }
    }

    fun bindPersonalPage(page: ViewGroup) {
        for (i in page.childCount - 1 downTo 0) {
            val child = page.getChildAt(i)
            val id = child.id

            when {
                id == ResourceIds.Surname -> {
                    // Every id is cast to a fixed view type. A layout using another type there
                    // throws ClassCastException.
                    val text = child as EditText
                    TypefaceHelper.scaleRegular(1.0f, text)
                    surnameInput = text
                }
                id == ResourceIds.Name -> {
                    val text = child as EditText
                    TypefaceHelper.scaleRegular(1.0f, text)
                    nameInput = text
                }
                id == ResourceIds.Patronymic -> {
                    val text = child as EditText
                    TypefaceHelper.scaleRegular(1.0f, text)
                    patronymicInput = text
                }
                id == ResourceIds.DateOfBirth -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    dateOfBirthView = tv
                }
                id == ResourceIds.Focus1 -> {
                    focus1View = child
                }
                id == ResourceIds.Experience -> {
                    // Spinners and plain views are stored without typeface changes.
                    experienceSpinner = child as XSpinner
                }
                id == ResourceIds.CityContainer -> {
                    // The container is stored and also searched, so ids nested inside it are still
                    // bound.
                    cityContainer = child
                    bindPersonalPage(child as ViewGroup)
                }
                id == ResourceIds.ReloadCities -> {
                    reloadCitiesView = child
                }
                id == ResourceIds.LoadingCities -> {
                    loadingCitiesView = child
                }
                id == ResourceIds.City -> {
                    citySpinner = child as XSpinner
                }
                child is ViewGroup -> {
                    bindPersonalPage(child)
                }
            }
        }
    }

    fun bindCarForm(page: ViewGroup) {
        for (i in page.childCount - 1 downTo 0) {
            val child = page.getChildAt(i)
            val id = child.id

            when {
                id == ResourceIds.CarForm -> {
                    // The whole subtree goes to ResultViews and is not scanned further here.
                    carForm = ResultViews(child as ViewGroup)
                }
                child is ViewGroup -> {
                    bindCarForm(child)
                }
            }
        }
    }

    fun bindNicknamePage(page: ViewGroup) {
        for (i in page.childCount - 1 downTo 0) {
            val child = page.getChildAt(i)
            val id = child.id

            when {
                id == ResourceIds.NicknameHint -> {
                    val tv = child as TextView
                    // Text fields get scaleRegular; buttons get scaleTitle. Both use a factor of
                    // 1.0f.
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    nicknameHintView = tv
                }
                id == ResourceIds.LoadingNicknames -> {
                    loadingNicknamesView = child
                }
                id == ResourceIds.Nickname -> {
                    nicknameSpinner = child as XSpinner
                }
                id == ResourceIds.NicknameExampleHead -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    nicknameExampleHeadView = tv
                }
                id == ResourceIds.NicknameExample -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    nicknameExampleView = tv
                }
                id == ResourceIds.NicknameNote -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    nicknameNoteView = tv
                }
                child is ViewGroup -> {
                    bindNicknamePage(child)
                }
            }
        }
    }

    fun bindPhonePage(page: ViewGroup) {
        for (i in page.childCount - 1 downTo 0) {
            val child = page.getChildAt(i)
            val id = child.id

            when {
                id == ResourceIds.Phone -> {
                    val text = child as EditText
                    TypefaceHelper.scaleRegular(1.0f, text)
                    phoneInput = text
                }
                id == ResourceIds.PhonePrefix -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    phonePrefixView = tv
                }
                id == ResourceIds.GetPassword -> {
                    val b = child as Button
                    TypefaceHelper.scaleTitle(1.0f, b)
                    getPasswordButton = b
                }
                id == ResourceIds.Password -> {
                    val text = child as EditText
                    TypefaceHelper.scaleRegular(1.0f, text)
                    passwordInput = text
                }
                id == ResourceIds.Login -> {
                    val b = child as Button
                    TypefaceHelper.scaleTitle(1.0f, b)
                    loginButton = b
                }
                id == ResourceIds.NoPasswordButton -> {
                    val b = child as Button
                    TypefaceHelper.scaleTitle(1.0f, b)
                    noPasswordButton = b
                }
                id == ResourceIds.NoSms -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    noSmsView = tv
                }
                id == ResourceIds.NoSms1 -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    noSms1View = tv
                }
                id == ResourceIds.NoSms2 -> {
                    val b = child as Button
                    TypefaceHelper.scaleTitle(1.0f, b)
                    noSms2Button = b
                }
                child is ViewGroup -> {
                    bindPhonePage(child)
                }
            }
        }
    }

    fun bindFooter(footer: ViewGroup) {
        for (i in footer.childCount - 1 downTo 0) {
            val child = footer.getChildAt(i)
            val id = child.id

            when {
                id == ResourceIds.Back -> {
                    val b = child as Button
                    TypefaceHelper.scaleTitle(1.0f, b)
                    backButton = b
                }
                id == ResourceIds.Check1 -> {
                    // Check buttons keep their typeface unchanged.
                    check1 = child as CompoundButton
                }
                id == ResourceIds.Check2 -> {
                    check2 = child as CompoundButton
                }
                id == ResourceIds.Check3 -> {
                    check3 = child as CompoundButton
                }
                id == ResourceIds.Check4 -> {
                    check4 = child as CompoundButton
                }
                id == ResourceIds.Check5 -> {
                    check5 = child as CompoundButton
                }
                id == ResourceIds.Next -> {
                    val b = child as Button
                    TypefaceHelper.scaleTitle(1.0f, b)
                    nextButton = b
                }
                child is ViewGroup -> {
                    bindFooter(child)
                }
            }
        }
    }
}
