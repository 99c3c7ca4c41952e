/*
 * Keeps references to the address picker's views, all taken from one DrawerViewBinder, and
 * switches the done button's row between horizontal and vertical arrangements. setAddress fills
 * the header and shows the first container while hiding the second. setDoneText relabels the done
 * button. The header's and done button's tags remember what they last showed, so repeated calls
 * skip redundant text updates.
 */
package app.ui

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.Dimens
import app.resources.StringIds
import util.XListView

class AddressPickerView(rootContainer: ViewGroup, scale: Float, compact: Boolean, val resources: Resources) {
    /**
     * Property initializers run in declaration order, so the binder must be created before the
     * fields below read from it.
     */
    private val binder: DrawerViewBinder = DrawerViewBinder(this, rootContainer, scale, compact);

    @JvmField val rootContainer: ViewGroup = rootContainer;
    val container1: ViewGroup = binder.container
    val container2: LinearLayout = binder.container2 as LinearLayout
    @JvmField val search1: Button = binder.search
    @JvmField val map1: Button = binder.map;
    @JvmField val search2: Button = binder.search2 as Button;
    @JvmField val map2: Button = binder.map2 as Button;
    @JvmField val done: Button = binder.status as Button
    @JvmField val list: XListView = binder.list;
    @JvmField val shadowBottom: View = binder.shadowBottom;
    val header: TextView = binder.header;
    val buttonContainer: LinearLayout = binder.buttonContainer as LinearLayout;

    init {
        // The second button container is not kept, but it must have been bound.
        binder.buttonContainer2 as LinearLayout;
    }

    /**
     * Weight 1.2 gives the done button a share of the row in proportion to its siblings' weights,
     * and it has no bottom margin.
     */
    fun setHorizontalLayout() {
        buttonContainer.orientation = LinearLayout.HORIZONTAL;
        val lp = done.layoutParams as LinearLayout.LayoutParams;
        lp.bottomMargin = 0;
        lp.weight = 1.2f
        done.layoutParams = lp;
        done.requestLayout();
    }

    /**
     * Restores weight 1.0 and adds the margin from the dimension resource below the done button.
     */
    fun setVerticalLayout() {
        buttonContainer.orientation = LinearLayout.VERTICAL;
        val lp = done.layoutParams as LinearLayout.LayoutParams;
        lp.bottomMargin = resources.getDimensionPixelSize(Dimens.desired_address_vertical_margin)
        lp.weight = 1.0f;
        done.layoutParams = lp;
        done.requestLayout();
    }

    /**
     * A non-empty address gives the header the address, a blank line, then the prompt, and stores
     * the address in the tag. A null or empty address resets the header to the bare prompt only
     * when the tag shows an address is displayed.
     */
    fun setAddress(address: String?) {
        if (address != null && address.isNotEmpty()) {
            // The builder is reused between calls, so it is cleared before appending.
            val builder = scratchBuilder;
            builder.setLength(0);
            val text = builder
                    .append(address)
                    .append("\n\n")
                    .append(resources.getString(StringIds.ChooseAnAddress));
            header.tag = address
            header.text = text.toString()
        } else if (header.tag != null) {
            header.setText(StringIds.ChooseAnAddress)
            header.tag = null;
        }
        // Runs in every branch, including when the header text is left unchanged.
        setVisibilityIfChanged(View.VISIBLE, container1);
        setVisibilityIfChanged(View.GONE, container2);
    }

    fun setDoneText(integer: Int?) {
        // The tag holds the last string id. Unequal values, including null against an id, trigger
        // a relabel, and null clears the text.
        if (integer != done.tag) {
            done.tag = integer;
            if (integer != null) done.setText(integer) else done.text = "";
        }
    }
}
