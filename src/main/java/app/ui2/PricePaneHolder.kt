/*
 * Adds price-pane fields to PriceCardBinder and overrides two of its binding hooks. bindChild
 * handles a few ids itself and returns true for them, passing every other view to the base version
 * and returning its answer. bindPricePane, final here, walks a group's children from last to first
 * and recurses into itself for the price sub-panes. It sends other groups to the base
 * bindPricePane and single views to bindPriceChild. bindPriceBonus, bindTimer and bindWait are
 * recursive walks that scale, and mostly keep, the bonus, timer and wait texts.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import app.App
import app.resources.ResourceIds
import app.ui.PriceCardBinder
import app.ui4.TypefaceHelper

abstract class PricePaneHolder(root: ViewGroup, fontScaleFactor: Float, customerMode: Boolean,
    isRateAndPay: Boolean): PriceCardBinder(root, fontScaleFactor, customerMode, isRateAndPay)
{
    lateinit var prepaidWait: TextView
    lateinit var timerContainer: LinearLayout
    lateinit var timerLabel: TextView
    lateinit var timer: TextView
    lateinit var waitContainer: ViewGroup
    lateinit var orderTime: TextView
    lateinit var orderTimeDivider: View
    lateinit var waitTime: TextView
    lateinit var pricePaneContainer: View
    lateinit var notepadNoteDivider: View
    lateinit var notepadNote: TextView
    lateinit var paidContainer: View
    lateinit var paidText: TextView
    lateinit var priceTable: TableLayout
    lateinit var priceLinear: LinearLayout
    lateinit var priceLabel: TextView
    lateinit var pricePane1: View
    lateinit var priceBonusPane: View
    lateinit var priceBonus: TextView
    lateinit var priceBonusCurrency: TextView
    lateinit var priceBonusLabel: TextView

    /**
     * Returns true when one of the ids below was handled here; any other view goes to the base
     * bindChild, and its result is returned unchanged.
     */
    override fun bindChild(child: View, fontScaleFactor: Float): Boolean {
        val id = child.id
        if (id == ResourceIds.PricePaneContainer) {
            val vg = child as ViewGroup
            pricePaneContainer = vg
            for (i in vg.childCount - 1 downTo 0)
                // Each child of the container is passed straight to the base bindChild rather than
                // to this override, so this method's own id checks are not applied to those
                // children. The base results are ignored.
                super.bindChild(vg.getChildAt(i), fontScaleFactor)
        }
        else if (id == ResourceIds.PrepaidWait) {
            prepaidWait = child as TextView
            TypefaceHelper.scaleTitle(fontScaleFactor, prepaidWait)
        }
        else if (id == ResourceIds.NotepadNoteDivider) {
            notepadNoteDivider = child
        }
        else if (id == ResourceIds.NotepadNote) {
            notepadNote = child as TextView
            TypefaceHelper.scaleRegular(fontScaleFactor, notepadNote)
        }
        else if (id == ResourceIds.TimerContainer) {
            timerContainer = child as LinearLayout
            // bindTimer receives the container itself, already cast to LinearLayout, and searches
            // it at any depth for the label and the timer.
            bindTimer(fontScaleFactor, child)
        }
        else if (id == ResourceIds.Wait) {
            waitContainer = child as ViewGroup
            bindWait(fontScaleFactor, waitContainer)
        }
        else
            return super.bindChild(child, fontScaleFactor)
        // This point is reached only after one of the branches above has taken the view.
        return true
    }

    /**
     * Declared final, so subclasses cannot change this walk. PricePane1, the table and the linear
     * layout are searched by this same method, so the ids below are also found inside them.
     */
    final override fun bindPricePane(fontScaleFactor: Float, root: ViewGroup) {
        for (i in root.childCount - 1 downTo 0) {
            val child = root.getChildAt(i)
            val id = child.id
            if (id == ResourceIds.PaidContainer) {
                paidContainer = child
                // The paid text is taken as child 0 of the paid container and gets title scaling.
                this.paidText = (child as ViewGroup).getChildAt(0) as TextView
                TypefaceHelper.scaleTitle(fontScaleFactor, paidText)
            }
            else if (id == ResourceIds.PriceBonusPane) {
                val childGroup = child as ViewGroup
                priceBonusPane = childGroup
                bindPriceBonus(fontScaleFactor, childGroup)
            }
            else if (id == ResourceIds.PricePane1) {
                val childGroup = child as ViewGroup
                pricePane1 = childGroup
                bindPricePane(fontScaleFactor, childGroup)
            }
            else if (id == ResourceIds.PriceTableLayout) {
                val vg = child as ViewGroup
                // These ids must belong to a TableLayout and a LinearLayout respectively, or the
                // casts throw.
                priceTable = vg as TableLayout
                bindPricePane(fontScaleFactor, vg)
            }
            else if (id == ResourceIds.PriceLinearLayout) {
                val vg = child as ViewGroup
                priceLinear = vg as LinearLayout
                bindPricePane(fontScaleFactor, vg)
            }
            else if (id == ResourceIds.PriceLabel) {
                val priceLabel = child as TextView
                TypefaceHelper.scaleRegular(fontScaleFactor, priceLabel)
                this.priceLabel = priceLabel
            }
            else if (id == ResourceIds.OrderTime) {
                val orderTime = child as TextView
                TypefaceHelper.scaleRegular(fontScaleFactor, orderTime)
                this.orderTime = orderTime
            }
            else if (id == ResourceIds.OrderTimeDivider) {
                orderTimeDivider = child
            }
            else {
                // Unrecognised groups go to the base implementation instead of recursing here, so
                // the ids matched above are not searched inside them. Single views go to
                // bindPriceChild.
                val vg = child as? ViewGroup;
                if (vg != null)
                    super.bindPricePane(fontScaleFactor, vg)
                else
                    bindPriceChild(child, fontScaleFactor)
            }
        }
    }

    fun bindPriceBonus(fontScaleFactor: Float, root: ViewGroup) {
        for (i in root.childCount - 1 downTo 0) {
            val child = root.getChildAt(i)
            val id = child.id
            // Walks the bonus pane at any depth: the amount gets title scaling, while the currency
            // and the label get regular scaling.
            if (id == ResourceIds.PriceBonus) {
                priceBonus = child as TextView
                TypefaceHelper.scaleTitle(fontScaleFactor, priceBonus)
            }
            else if (id == ResourceIds.PriceBonusCurrency) {
                priceBonusCurrency = child as TextView
                TypefaceHelper.scaleRegular(fontScaleFactor, priceBonusCurrency)
            }
            else if (id == ResourceIds.PriceBonusLabel) {
                priceBonusLabel = child as TextView
                // The label is not enlarged past normal size unless the app allows it
                TypefaceHelper.scaleRegular(if (fontScaleFactor > 1 && !App.allowLargerBonusPriceLabel) 1f else fontScaleFactor, priceBonusLabel)
            }
            else {
                val vg = child as? ViewGroup
                if (vg != null)
                    bindPriceBonus(fontScaleFactor, vg)
            }
        }
    }

    /**
     * Both the timer label and the timer value get title scaling, and unmatched groups are
     * searched recursively.
     */
    fun bindTimer(fontScaleFactor: Float, root: ViewGroup) {
        for (i in root.childCount - 1 downTo 0) {
            val child = root.getChildAt(i)
            val id = child.id
            if (id == ResourceIds.TimerLabel) {
                timerLabel = child as TextView
                TypefaceHelper.scaleTitle(fontScaleFactor, timerLabel)
            }
            else if (id == ResourceIds.Timer) {
                timer = child as TextView
                TypefaceHelper.scaleTitle(fontScaleFactor, timer)
            }
            else {
                val vg = child as? ViewGroup
                if (vg != null)
                    bindTimer(fontScaleFactor, vg)
            }
        }
    }

    /**
     * The wait label is only scaled, with no field keeping it, while the wait time is both scaled
     * and stored.
     */
    fun bindWait(fontScaleFactor: Float, root: ViewGroup) {
        for (i in root.childCount - 1 downTo 0) {
            val child = root.getChildAt(i)
            val id = child.id
            if (id == ResourceIds.WaitLabel) {
                TypefaceHelper.scaleRegular(fontScaleFactor, child as TextView)
            }
            else if (id == ResourceIds.WaitTime) {
                waitTime = child as TextView
                TypefaceHelper.scaleRegular(fontScaleFactor, waitTime)
            }
            else {
                val vg = child as? ViewGroup
                if (vg != null)
                    bindWait(fontScaleFactor, vg)
            }
        }
    }
}
