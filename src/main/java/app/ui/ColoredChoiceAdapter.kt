/*
 * Shows text choices in forward-arrow rows, colouring each row's label and arrow icon with one
 * ColorStateList. The last position uses the shared accentTint and the other rows use textColor,
 * picked by buildStoreSourceIds. Rows are reused from convertView, and a row's tint is reapplied
 * only when its tag shows a different one.
 */
package app.ui

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import activities.BaseActivity
import app.AppUtils
import app.resources.ColorRes
import app.resources.Dimens
import app.ui4.TypefaceHelper
import app.resources.LayoutIds

/** Choice list adapter with forward-arrow rows: the last row is tinted orange, the others in the primary colour. */
class ColoredChoiceAdapter(activity: BaseActivity, data: Array<CharSequence>) : BaseThemedAdapter(activity, 0, data as Array<Any?>) {
    val paddingHorizontal = activity.resources.getDimensionPixelOffset(Dimens.dialog_padding_material)
    val textColor = activity.getColorStateListCompat(
        if (activity.buildStoreSourceIds) ColorRes.primary_white else ColorRes.primary,
    ).also {
        // accentTint is created only by the first instance and then shared by all later ones.
        if (accentTint == null) accentTint = activity.getColorStateListCompat(ColorRes.orange700)
    }

    override fun createItemView(position: Int, convertView: View?, parent: ViewGroup, hasIcon: Boolean): View {
        val listItemView: ViewGroup
        val labelView: TextView
        if (convertView is ViewGroup) {
            listItemView = convertView
            labelView = listItemView.getChildAt(0) as TextView
        } else {
            listItemView = try {
                inflater.inflate(LayoutIds.list_forward_item, parent, false) as ViewGroup
            } catch (e: Throwable) {
                // On inflation failure the exception is recorded, the activity receives layoutRes
                // via setProgress, and a placeholder is returned instead of a row.
                AppUtils.recordException(e)
                (activity as ProgressCallback).setProgress(layoutRes)
                return createPlaceholder(parent)
            }
            listItemView.setPadding(paddingHorizontal, listItemView.paddingTop, paddingHorizontal, listItemView.paddingBottom)
            labelView = listItemView.getChildAt(0) as TextView
            TypefaceHelper.scaleRegular(textSize, labelView)
        }
        val item = getItem(position) as CharSequence?
        val isEmpty = item.isNullOrEmpty()
        // A null or empty item clears the label, so a reused row shows no old text.
        if (isEmpty) {
            if (labelView.length() > 0) labelView.text = ""
        } else if (!TextUtils.equals(item, labelView.text)) {
            labelView.text = item
        }
        val tint = if (position == count - 1) accentTint else textColor
        // the tag holds the tint last applied to this row
        if (labelView.tag !== tint) {
            labelView.setTextColor(tint!!)
            val accentColor = listItemView.getChildAt(1) as ImageView
            // SRC_IN paints the icon's drawn pixels in the tint while keeping their shape.
            accentColor.imageTintList = tint
            accentColor.imageTintMode = PorterDuff.Mode.SRC_IN
            labelView.tag = tint
        }
        return listItemView
    }

    companion object {
        // Tint of the last row, shared by all instances.
        @JvmField
        var accentTint: ColorStateList? = null
    }
}
