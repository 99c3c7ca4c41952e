/*
 * Locates the register screen's views in one recursive scan, keeps them in fields, and applies the
 * scaled typefaces as each view is found. bind walks from the root, and when it meets a page
 * container by id it hands that subtree to the walker for that page. Each page walker matches only
 * its own page's ids and recurses into other view groups by itself. A view is therefore matched
 * only by the walker of the page that holds it. A known id placed under a different page, or
 * outside all pages, is passed over and its field stays unset.
 */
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
import ui.CarFormViews
import util.XScrollView
import util.XSpinner

/**
 * Holds the register screen's views, found by walking the tree and matching ids. A view that is
 * never found leaves its field unset (reading it throws).
 */
class RegisterViews {
    /**
     * Each field here is assigned only by the walker whose branch names its id.
     */
    lateinit var scroll: XScrollView
    lateinit var progress: View
    lateinit var pageConfidential: ViewGroup
    lateinit var doge: ImageView
    lateinit var pagePersonal: ViewGroup
    lateinit var surname: EditText
    lateinit var name: EditText
    lateinit var patronymic: EditText
    lateinit var dateOfBirth: TextView
    lateinit var focus1: View
    lateinit var experience: XSpinner
    lateinit var cityContainer: View
    lateinit var reloadCities: View
    lateinit var loadingCities: View
    lateinit var city: XSpinner
    lateinit var pageCar: ViewGroup
    /**
     * Built from the CarForm subtree as a whole rather than bound view by view.
     */
    lateinit var carForm: CarFormViews
    lateinit var pageNickname: ViewGroup
    lateinit var nicknameHint: TextView
    lateinit var loadingNicknames: View
    lateinit var nickname: XSpinner
    lateinit var nicknameExampleHead: TextView
    lateinit var nicknameExample: TextView
    lateinit var nicknameNote: TextView
    lateinit var pagePhone: ViewGroup
    lateinit var phone: EditText
    lateinit var phonePrefix: TextView
    lateinit var getPassword: Button
    lateinit var password: EditText
    lateinit var login: Button
    lateinit var noPassword: Button
    lateinit var noSms: TextView
    lateinit var noSms1: TextView
    lateinit var noSms2: Button
    lateinit var back: Button
    /**
     * check1 to check5 are set only by bindFooter.
     */
    lateinit var check1: CompoundButton
    lateinit var check2: CompoundButton
    lateinit var check3: CompoundButton
    lateinit var check4: CompoundButton
    lateinit var check5: CompoundButton
    lateinit var next: Button
    lateinit var shadowBottom: View

    /**
     * The first when branch that matches decides each child, so a matched page container is
     * scanned by its own walker and never by bind.
     */
    fun bind(viewGroup: ViewGroup) {
        // Children are visited last to first. If two siblings share an id, the earlier one in
        // layout order is assigned last and kept.
        for (i in viewGroup.childCount - 1 downTo 0) {
            val child = viewGroup.getChildAt(i)
            val id = child.id

            when {
                // The action bar subtree is skipped entirely; none of its views are searched.
                id == ResourceIds.actionbar -> {
                    // skip
                }
                id == ResourceIds.Scroll -> {
                    val scrollView = child as XScrollView
                    scroll = scrollView
                    // Only the scroll view's first child is scanned, with bind, so the pages
                    // inside it are found. That child must be a ViewGroup or the cast throws.
                    val inner = scrollView.getChildAt(0) as ViewGroup
                    bind(inner)
                }
                id == ResourceIds.Progress -> {
                    progress = child
                }
                // Each page branch stores the page before its walker runs, so the page field is
                // set even if the walker finds nothing inside.
                id == ResourceIds.PageConfidential -> {
                    val page = child as ViewGroup
                    pageConfidential = page
                    bindConfidentialPage(page)
                }
                id == ResourceIds.PagePersonal -> {
                    val page = child as ViewGroup
                    pagePersonal = page
                    bindPersonalPage(page)
                }
                id == ResourceIds.PageCar -> {
                    val page = child as ViewGroup
                    pageCar = page
                    bindCarForm(page)
                }
                id == ResourceIds.PageNickname -> {
                    val page = child as ViewGroup
                    pageNickname = page
                    bindNicknamePage(page)
                }
                id == ResourceIds.PagePhone -> {
                    val page = child as ViewGroup
                    pagePhone = page
                    bindPhonePage(page)
                }
                // The footer group itself is not kept, only the views found inside it.
                id == ResourceIds.Footer -> {
                    bindFooter(child as ViewGroup)
                }
                id == ResourceIds.BottomShadow -> {
                    shadowBottom = child
                }
                // Any other group is searched with the same root walker.
                child is ViewGroup -> {
                    bind(child)
                }
            }
        }
    }

    /**
     * Every matched id is cast to the type of its field, so a view of another type under that id
     * throws ClassCastException.
     */
    fun bindConfidentialPage(page: ViewGroup) {
        for (i in page.childCount - 1 downTo 0) {
            val child = page.getChildAt(i)
            val id = child.id

            when {
                // The Confidential text is only restyled, not stored.
                id == ResourceIds.Confidential -> {
                    TypefaceHelper.scaleRegular(1.0f, child as TextView)
                }
                id == ResourceIds.Doge -> {
                    doge = child as ImageView
                }
                child is ViewGroup -> {
                    bindConfidentialPage(child)
                }
            }
        }
    }

    /**
     * Text inputs and the date field get scaleRegular; spinners and plain views are stored
     * unchanged.
     */
    fun bindPersonalPage(page: ViewGroup) {
        for (i in page.childCount - 1 downTo 0) {
            val child = page.getChildAt(i)
            val id = child.id

            when {
                id == ResourceIds.Surname -> {
                    val text = child as EditText
                    TypefaceHelper.scaleRegular(1.0f, text)
                    surname = text
                }
                id == ResourceIds.Name -> {
                    val text = child as EditText
                    TypefaceHelper.scaleRegular(1.0f, text)
                    name = text
                }
                id == ResourceIds.Patronymic -> {
                    val text = child as EditText
                    TypefaceHelper.scaleRegular(1.0f, text)
                    patronymic = text
                }
                id == ResourceIds.DateOfBirth -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    dateOfBirth = tv
                }
                id == ResourceIds.Focus1 -> {
                    focus1 = child
                }
                id == ResourceIds.Experience -> {
                    experience = child as XSpinner
                }
                id == ResourceIds.CityContainer -> {
                    cityContainer = child
                    // Because the container's id matched, the catch-all branch cannot recurse into
                    // it. This call does, so ids inside the container are still bound.
                    bindPersonalPage(child as ViewGroup)
                }
                id == ResourceIds.ReloadCities -> {
                    reloadCities = child
                }
                id == ResourceIds.LoadingCities -> {
                    loadingCities = child
                }
                id == ResourceIds.City -> {
                    city = child as XSpinner
                }
                child is ViewGroup -> {
                    bindPersonalPage(child)
                }
            }
        }
    }

    /**
     * Only CarForm is matched here. Any other id on this page, even one another walker knows, is
     * only passed through.
     */
    fun bindCarForm(page: ViewGroup) {
        for (i in page.childCount - 1 downTo 0) {
            val child = page.getChildAt(i)
            val id = child.id

            when {
                id == ResourceIds.CarForm -> {
                    // The whole subtree goes to CarFormViews and is not scanned further here.
                    carForm = CarFormViews(child as ViewGroup)
                }
                child is ViewGroup -> {
                    bindCarForm(child)
                }
            }
        }
    }

    /**
     * Texts are restyled with scaleRegular; the loading view and the spinner are stored as they
     * are.
     */
    fun bindNicknamePage(page: ViewGroup) {
        for (i in page.childCount - 1 downTo 0) {
            val child = page.getChildAt(i)
            val id = child.id

            when {
                id == ResourceIds.NicknameHint -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    nicknameHint = tv
                }
                id == ResourceIds.LoadingNicknames -> {
                    loadingNicknames = child
                }
                id == ResourceIds.Nickname -> {
                    nickname = child as XSpinner
                }
                id == ResourceIds.NicknameExampleHead -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    nicknameExampleHead = tv
                }
                id == ResourceIds.NicknameExample -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    nicknameExample = tv
                }
                id == ResourceIds.NicknameNote -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    nicknameNote = tv
                }
                child is ViewGroup -> {
                    bindNicknamePage(child)
                }
            }
        }
    }

    /**
     * Inputs and texts take scaleRegular and buttons take scaleTitle, the same split the other
     * walkers use.
     */
    fun bindPhonePage(page: ViewGroup) {
        for (i in page.childCount - 1 downTo 0) {
            val child = page.getChildAt(i)
            val id = child.id

            when {
                id == ResourceIds.Phone -> {
                    val text = child as EditText
                    TypefaceHelper.scaleRegular(1.0f, text)
                    phone = text
                }
                id == ResourceIds.PhonePrefix -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    phonePrefix = tv
                }
                id == ResourceIds.GetPassword -> {
                    val b = child as Button
                    TypefaceHelper.scaleTitle(1.0f, b)
                    getPassword = b
                }
                id == ResourceIds.Password -> {
                    val text = child as EditText
                    TypefaceHelper.scaleRegular(1.0f, text)
                    password = text
                }
                id == ResourceIds.Login -> {
                    val b = child as Button
                    TypefaceHelper.scaleTitle(1.0f, b)
                    login = b
                }
                id == ResourceIds.NoPasswordButton -> {
                    val b = child as Button
                    TypefaceHelper.scaleTitle(1.0f, b)
                    noPassword = b
                }
                id == ResourceIds.NoSms -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    noSms = tv
                }
                id == ResourceIds.NoSms1 -> {
                    val tv = child as TextView
                    TypefaceHelper.scaleRegular(1.0f, tv)
                    noSms1 = tv
                }
                id == ResourceIds.NoSms2 -> {
                    val b = child as Button
                    TypefaceHelper.scaleTitle(1.0f, b)
                    noSms2 = b
                }
                child is ViewGroup -> {
                    bindPhonePage(child)
                }
            }
        }
    }

    /**
     * Back and Next take scaleTitle; the five checks are stored without restyling.
     */
    fun bindFooter(footer: ViewGroup) {
        for (i in footer.childCount - 1 downTo 0) {
            val child = footer.getChildAt(i)
            val id = child.id

            when {
                id == ResourceIds.Back -> {
                    val b = child as Button
                    TypefaceHelper.scaleTitle(1.0f, b)
                    back = b
                }
                id == ResourceIds.Check1 -> {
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
                    next = b
                }
                // Nested groups within the footer are searched with the footer's own walker.
                child is ViewGroup -> {
                    bindFooter(child)
                }
            }
        }
    }
}
