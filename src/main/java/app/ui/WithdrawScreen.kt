/*
 * Binds the views of a withdraw screen layout into typed fields and applies typeface scaling as it
 * goes. It does this by walking the view tree under a parent and matching each child's id. The
 * constructor either binds directly or, when t is 1, binds a temporary instance and copies every
 * field from it, so both paths end with the same views. Fields are lateinit, so an id that is not
 * found leaves its field unset. Reading that field then throws
 * UninitializedPropertyAccessException, and on the copying path this happens inside the
 * constructor.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.resources.ResourceIds
import app.ui4.TypefaceHelper
import util.XScrollView

class WithdrawScreen(scale: Float, parent: ViewGroup, t: Int) {
    lateinit var scroll: XScrollView
    lateinit var balance: TextView
    lateinit var tariff: TextView
    /**
     * Container whose children are searched as well; the same holds for withdrawToBankCard,
     * withdrawToPhone and withdrawCancelContainer.
     */
    lateinit var bankCard: View
    lateinit var bankCardComment: TextView
    lateinit var bankCardDivider: View
    lateinit var terminals: View
    lateinit var terminalsDivider: View
    lateinit var withdrawHeader: TextView
    lateinit var withdrawToBankCard: View
    lateinit var withdrawToBankCardTitle: TextView
    lateinit var withdrawToBankCardDivider: View
    lateinit var withdrawToPhone: View
    lateinit var withdrawToPhoneTitle: TextView
    lateinit var withdrawToPhoneDivider: View
    lateinit var withdrawCancelContainer: View
    lateinit var withdrawCancel: Button
    lateinit var withdrawProgress: View
    lateinit var history: Button
    lateinit var bottomShadow: View
    lateinit var buyShifts: Button

    /**
     * Any t other than 1, including 0, binds directly against parent.
     */
    init {
        if (t != 1) {
            this.bindViews(scale, parent)
        } else {
            // Each copy below reads a lateinit field of the temporary instance, so a view missing
            // from the layout fails at this point.
            val t2 = WithdrawScreen(scale, parent, 0)
            this.scroll = t2.scroll
            this.balance = t2.balance
            this.tariff = t2.tariff
            this.bankCard = t2.bankCard
            this.bankCardComment = t2.bankCardComment
            this.bankCardDivider = t2.bankCardDivider
            this.terminals = t2.terminals
            this.terminalsDivider = t2.terminalsDivider
            this.withdrawHeader = t2.withdrawHeader
            this.withdrawToBankCard = t2.withdrawToBankCard
            this.withdrawToBankCardTitle = t2.withdrawToBankCardTitle
            this.withdrawToBankCardDivider = t2.withdrawToBankCardDivider
            this.withdrawToPhone = t2.withdrawToPhone
            this.withdrawToPhoneTitle = t2.withdrawToPhoneTitle
            this.withdrawToPhoneDivider = t2.withdrawToPhoneDivider
            this.withdrawCancelContainer = t2.withdrawCancelContainer
            this.withdrawCancel = t2.withdrawCancel
            this.withdrawProgress = t2.withdrawProgress
            this.history = t2.history
            this.bottomShadow = t2.bottomShadow
            this.buyShifts = t2.buyShifts
        }
    }

    /**
     * Recurses depth first into matched containers, into the scroll's content and into any
     * unmatched ViewGroup. A child whose type does not fit its id, such as a Balance view that is
     * not a TextView, throws ClassCastException.
     */
    fun bindViews(scale: Float, parent: ViewGroup) {
        // Children are visited last to first, so among siblings sharing an id, the one with the
        // lowest index is assigned last and kept.
        var i = parent.childCount - 1
        while (i >= 0) {
            val child = parent.getChildAt(i)
            when (child.id) {
                ResourceIds.Balance -> {
                    val view = child as TextView
                    // Balance and the three buttons go through scaleTitle with scale, while most
                    // other texts go through scaleRegular.
                    TypefaceHelper.scaleTitle(scale, view)
                    this.balance = view
                }
                ResourceIds.Tariff -> {
                    val view = child as TextView
                    TypefaceHelper.scaleRegular(scale, view)
                    this.tariff = view
                }
                ResourceIds.BankCard -> {
                    this.bankCard = child
                    bindViews(scale, child as ViewGroup)
                }
                // These texts are styled but not kept in any field.
                ResourceIds.BankCardTitle,
                ResourceIds.TerminalsTitle,
                ResourceIds.TerminalsComment ->
                    TypefaceHelper.scaleRegular(scale, child as TextView)
                ResourceIds.BankCardComment -> {
                    val view = child as TextView
                    TypefaceHelper.scaleRegular(scale, view)
                    this.bankCardComment = view
                }
                ResourceIds.BankCardDivider ->
                    this.bankCardDivider = child
                ResourceIds.Terminals ->
                    this.terminals = child
                ResourceIds.TerminalsDivider ->
                    this.terminalsDivider = child
                ResourceIds.WithdrawHeader -> {
                    val view = child as TextView
                    TypefaceHelper.scaleRegular(scale, view)
                    this.withdrawHeader = view
                }
                ResourceIds.WithdrawToBankCard -> {
                    this.withdrawToBankCard = child
                    bindViews(scale, child as ViewGroup)
                }
                // The two withdraw titles go through resetRegular, which is not given scale.
                ResourceIds.WithdrawToBankCardTitle -> {
                    val view = child as TextView
                    TypefaceHelper.resetRegular(view)
                    this.withdrawToBankCardTitle = view
                }
                ResourceIds.WithdrawToBankCardDivider ->
                    this.withdrawToBankCardDivider = child
                ResourceIds.WithdrawToPhone -> {
                    this.withdrawToPhone = child
                    bindViews(scale, child as ViewGroup)
                }
                ResourceIds.WithdrawToPhoneTitle -> {
                    val view = child as TextView
                    TypefaceHelper.resetRegular(view)
                    this.withdrawToPhoneTitle = view
                }
                ResourceIds.WithdrawToPhoneDivider ->
                    this.withdrawToPhoneDivider = child
                ResourceIds.WithdrawCancelContainer -> {
                    this.withdrawCancelContainer = child
                    bindViews(scale, child as ViewGroup)
                }
                ResourceIds.WithdrawCancel -> {
                    val button = child as Button
                    TypefaceHelper.scaleTitle(scale, button)
                    this.withdrawCancel = button
                }
                ResourceIds.WithdrawProgress ->
                    this.withdrawProgress = child
                ResourceIds.History -> {
                    val button = child as Button
                    TypefaceHelper.scaleTitle(scale, button)
                    this.history = button
                }
                ResourceIds.BottomShadow ->
                    this.bottomShadow = child
                ResourceIds.BuyShifts -> {
                    val button = child as Button
                    TypefaceHelper.scaleTitle(scale, button)
                    this.buyShifts = button
                }
                ResourceIds.Scroll -> {
                    this.scroll = child as XScrollView
                    // Only the scroll's first child is searched.
                    val content = this.scroll.getChildAt(0) as ViewGroup
                    bindViews(scale, content)
                }
                // The action bar and its children are not searched, so ids inside it are never
                // bound here.
                ResourceIds.actionbar -> {
                    // the action bar is left untouched
                }
                else -> {
                    // Unmatched containers are searched too, so a bound view can sit at any depth
                    // except under the action bar.
                    if (child is ViewGroup) {
                        bindViews(scale, child)
                    }
                }
            }
            --i
        }
    }
}
