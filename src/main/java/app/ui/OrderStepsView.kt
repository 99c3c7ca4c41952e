/*
 * Collects an order screen's views into fields, either by walking a view tree and matching child
 * ids or by copying them from a ResultViewHolder. In the tree walk, known containers are stored
 * and searched, leaf views are stored, and some text views get their typeface scale capped at 1.2.
 * The request button receives the click listener. Each constructor assigns spare once: the data
 * source in the first and the holder's button in the second. Any field whose view is never found
 * stays unset, and reading it throws.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.resources.ResourceIds
import app.ui4.TypefaceHelper
import kankan.wheel.widget.WheelView
import util.XScrollView

class OrderStepsView {
    /**
     * Stores the data source before binding, because spare is a read-only property that each
     * constructor must assign.
     */
    constructor(dataSource: Any, group: ViewGroup, listener: View.OnClickListener, scale: Float, compact: Boolean) {
        this.spare = dataSource;
        bindChildren(group, listener, scale, compact);
    }

    fun bindChildren(group: ViewGroup, listener: View.OnClickListener, scale: Float, compact: Boolean) {
        // Children are visited last to first, so if two views share an id, the one earlier in
        // layout order is assigned last and is kept.
        for (i in group.childCount - 1 downTo 0) {
            val child = group.getChildAt(i);
            val id = child.id;
            // The action bar's subtree is not descended into, so nothing inside it is bound.
            if (ResourceIds.actionbar == id) {
                // the action bar is skipped
            } else if (ResourceIds.Container == id) {
                // Containers are both stored and searched, so views nested inside them are bound
                // too.
                steps = child as ViewGroup;
                bindChildren(steps, listener, scale, compact);
            } else if (ResourceIds.Horizontal == id) {
                images = child as ViewGroup;
                bindChildren(images, listener, scale, compact);
            } else if (ResourceIds.OrderCommon == id) {
                val g = child as ViewGroup
                image1 = g
                bindChildren(g, listener, scale, compact);
            } else if (ResourceIds.Scroll == id) {
                scroll = child as XScrollView;
                bindChildren(scroll, listener, scale, compact);
            } else if (ResourceIds.PriceOverlay == id) {
                val o = child as TextView;
                // The price overlay always uses scale 1, whatever the scale passed in.
                TypefaceHelper.scaleRegular(1f, o);
                status = o;
            } else if (id == ResourceIds.Order) {
                // success holds a CardHolder wired to the OrderItemView's divider, length and
                // suffix texts.
                val o = OrderItemView(child as ViewGroup, scale, false, compact)
                val h = CardHolder(child, scale, compact, o);
                h.progressView = o.divider;
                h.top = o.lengthText;
                h.bottom = o.suffixText;
                success = h;
            } else if (ResourceIds.BottomShadow == id) {
                imageContainer1 = child;
            } else if (ResourceIds.Divider == id) {
                imageContainer2 = child;
            } else if (ResourceIds.VerticalContainer == id) {
                // Expects at least two children, with the first a ViewGroup, and does not search
                // further inside this container.
                buttons = child as ViewGroup;
                image2 = child.getChildAt(0) as ViewGroup;
                shadow = child.getChildAt(1);
            } else if (ResourceIds.MyPrice == id) {
                val o = child as TextView;
                // The font scale is capped: with scale 1.5 the text uses 1.2, and with 0.9 it uses
                // 0.9.
                TypefaceHelper.scaleRegular(Math.min(1.2f, scale), o);
                or = o;
            } else if (ResourceIds.Tariff == id) {
                label1 = child as TextView;
                TypefaceHelper.scaleRegular(Math.min(1.2f, scale), label1);
            } else if (ResourceIds.WheelContainer == id) {
                val g = child as ViewGroup
                label2 = g;
                bindChildren(g, listener, scale, compact);
            } else if (ResourceIds.Map == id) {
                progress = child;
            } else if (ResourceIds.Wheel == id) {
                car = child as WheelView;
            } else if (ResourceIds.Request == id) {
                val r = child as Button;
                TypefaceHelper.scaleTitle(Math.min(1.2f, scale), r);
                // Only this button gets the click listener.
                r.setOnClickListener(listener);
                changeCar = r;
            } else if (child is ViewGroup) {
                bindChildren(child, listener, scale, compact);
            }
        }
    }

    lateinit var scroll: XScrollView;
    lateinit var status: TextView
    lateinit var steps: ViewGroup
    lateinit var or: TextView;

    val spare: Any;
    lateinit var changeCar: Button;
    lateinit var images: ViewGroup;
    lateinit var label1: TextView;
    lateinit var label2: View;
    lateinit var progress: View
    lateinit var car: View
    /**
     * Typed Any because it holds a CardHolder in one constructor and an ImageView in the other.
     */
    lateinit var success: Any;
    lateinit var buttons: View;
    lateinit var imageContainer1: View;
    lateinit var image1: View;
    lateinit var imageContainer2: View
    lateinit var shadow: View
    lateinit var image2: View;

    /**
     * The holder's spare points back to this view before findViews runs. The found views are then
     * copied over.
     */
    constructor(scale: Float, group: ViewGroup) {
        val bc = ResultViewHolder();
        bc.spare = this;
        bc.findViews(scale, group);
        scroll = bc.scroll
        status = bc.status;
        steps = bc.steps;
        images = bc.images;
        or = bc.or
        imageContainer1 = bc.imageContainer1;
        // These casts require the holder's views to be ImageViews in this layout, or construction
        // throws.
        image1 = bc.image1 as ImageView
        label1 = bc.label1;
        imageContainer2 = bc.imageContainer2;
        image2 = bc.image2 as ImageView
        label2 = bc.label2;
        success = bc.success as ImageView
        car = bc.car;
        buttons = bc.buttons;
        changeCar = bc.changeCarButton as Button;
        spare = bc.button as Button;
        shadow = bc.bottomShadow
        progress = bc.progress;
    }
}
