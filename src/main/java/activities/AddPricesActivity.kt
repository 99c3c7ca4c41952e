/*
 * Shows the extra prices of the current order and lets the user choose them. onPostCreate binds
 * the views, records the order id and calls rebuildPrices, which fills a fixed-text layout and a
 * list of checkbox or spinner rows from App.addPriceKinds. onDataChanged rebuilds the same way
 * unless the order is closed. Choosing a value in a row, through onClick or onItemSelected, resets
 * the other rows named in that item's exclusiveCodes through clearExclusive. Save encodes each
 * chosen row as value * 100 + code, disables the rows in onBeforeNetwork and sends a
 * set_add_prices request; onErrorHook enables the rows again. The views field is set in
 * onPostCreate and nulled in onDestroy, and the methods that use it check it for null first.
 */
package activities

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.TextView
import app.App
import app.AppUtils
import app.sound.DeviceConstants
import app.ui4.Marker
import helpers.ArrayHelper
import app.ui4.TypefaceHelper
import app.maps.TextFormats
import app.model.FieldInfo
import app.search.ApiRequester
import app.resources.Dimens
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.resources.StringIds
import ui.AddPricesRequest
import app.ui.ChildLayoutChangeListener
import app.ui.EditPricesViews
import app.ui.FormViewHolder
import app.ui.PriceAdapter
import app.ui.scratchBuilder
import app.ui.setVisibilityIfChanged
import util.AutoFitBelowRelativeLayout
import util.XSpinner

/**
 * Screen for the extra prices of the current order. Items matching an id in App.fixedAddPriceIds are
 * shown as fixed text rows. Other items get a checkbox row (two values or fewer) or a spinner row
 * (more than two). Save posts the chosen values.
 */
class AddPricesActivity : BaseActivity2(), View.OnClickListener, AdapterView.OnItemSelectedListener, Marker
{
    // Buffer for the encoded ids sent on Save. It is reallocated only when shorter than the number
    // of price kinds. Only its first count entries are sent, so leftover values from an earlier
    // save do no harm.
    var savedIds: IntArray? = null

    // Keep track of the order ID.
    var orderId: String? = null
    // Null before onPostCreate and after onDestroy. rebuildPrices finishes the screen while it is
    // null.
    var views: EditPricesViews? = null
    // Union of the exclusiveCodes of the fixed items, built in rebuildPrices. Growth doubles the
    // array, so it can be longer than the number of codes it holds, and it must be read together
    // with that count.
    var checkedIds: IntArray? = null
    // Non-fixed items collected during a rebuild. The list is reused across rebuilds and cleared
    // at the start of each one.
    var pending: ArrayList<FieldInfo>? = null
    // Pixel offsets loaded from resources on first use. Int.MIN_VALUE marks them as not loaded
    // yet.
    var commentFitBelowMargin = Int.MIN_VALUE
    var commentBelowMargin = Int.MIN_VALUE
    // Starting value for fixedCodes in rebuildPrices. The first fixed row of each build replaces
    // it with a new IntArray(len) before anything is written, so this shared array is never
    // written.
    val priceIds = DeviceConstants.EMPTY_INT_ARRAY

    // Rebuilds both layouts from App.addPriceKinds, reusing existing child views by position.
    // Children that are no longer needed are hidden, not removed. The screen finishes if there are
    // no prices, the views are gone, or the current order is not the one it was opened for.
    fun rebuildPrices() {
        val prices = App.addPriceKinds
        val len = prices?.size ?: 0
        val frm: EditPricesViews? = views
        val order = (AppUtils.getOrderInfo() as app.model.OrderInfo?)?.orderId

        // A different order id means the current order changed after onPostCreate stored orderId,
        // so the screen is closed instead of showing prices for another order.
        if (prices == null || len <= 0 || frm == null || order == null || order != orderId) {
            finish()
            return
        }

        val startPage: String? = App.startPage
        val commentText = frm.commentText
        val commentHidden: Boolean

        // The title and comment text are shown only for a non-empty startPage. commentHidden later
        // decides whether the dividers are shown when there are no fixed rows.
        if (!startPage.isNullOrEmpty()) {
            val titleText = frm.titleText
            setVisibilityIfChanged(View.VISIBLE, titleText)
            val label = App.yLabel

            // The tag holds the label the title was last formatted for, so the format string is
            // built again only when the label changes or the text is empty.
            if (titleText.tag != label || titleText.text.isNullOrEmpty()) {
                titleText.text = getString(
                    StringIds.AddPricesOrderCommentLabelFmt,
                    getString(TextFormats.formatName(label, 2, true)))
                titleText.tag = label
            }

            setVisibilityIfChanged(View.VISIBLE, commentText)

            // The text is assigned only when it differs, so a rebuild with the same start page
            // leaves the view untouched.
            if (!startPage.contentEquals(commentText.text)) {
                commentText.text = startPage
            }
            commentHidden = false
        } else {
            setVisibilityIfChanged(View.GONE, frm.titleText)
            setVisibilityIfChanged(View.GONE, commentText)
            commentHidden = true
        }
        val zoneLabel = App.zoneLabel

        // The whole build runs inside the try. Any throwable is recorded, contentViewSet is
        // cleared and onLoadFailed(0) is called.
        try {
            // Ids are encoded as value * 100 + code.
            val fixedIds = App.fixedAddPriceIds
            val fixedCount = fixedIds?.size ?: 0
            val fixedLayout = frm.addPricesFixedLayout
            val fixedChildCount = fixedLayout.childCount
            // Uses the same value * 100 + code encoding as the fixed ids. It supplies the
            // preselected value of each list row.
            val selectedIds = App.vibrationPattern
            val selectedCount = selectedIds?.size ?: 0
            val listLayout = frm.addPricesLayout
            var listChildCount = listLayout.childCount
            // True when the scroll view is wider than the list layout. New checkbox rows are then
            // marked selected.
            val wide = frm.scrollView.width > listLayout.width
            var fixedCodes = priceIds
            var exclusive = checkedIds
            var list = pending

            // Leftovers from the previous rebuild are removed before items are added again.
            if (list != null && list.isNotEmpty()) {
                list.clear()
            }
            val categoryId = App.currentCategory?.id ?: ""
            val unitSuffix = App.unitSuffix
            val night = darkTheme
            var inflater: LayoutInflater? = null
            var builder: StringBuilder? = null
            var fixedIndex = 0
            var exclusiveCount = 0

            // Each item ends in one of three ways: it is shown in the fixed layout for its first
            // matching fixed id, it is added to list, or it is skipped. Items are skipped when the
            // item, its name or its values are null, when the name is empty, or when the current
            // category is excluded.
            outer@ for (index in 0 until len) {
                val item = prices[index] ?: continue
                var name: String = item.name ?: continue
                var text: CharSequence = name

                if (name.isEmpty()) {
                    continue
                }

                val values = item.values ?: continue
                val valueCount = values.size
                val code = item.code

                if (fixedIds != null) {
                    for (i in 0 until fixedCount) {
                        val fixedId = fixedIds[i]

                        // The code is the id modulo 100. For example, fixedId 305 matches code 5
                        // and carries value 3. Every path through this branch ends with
                        // continue@outer, so later fixed ids are not checked for this item.
                        if (code == fixedId % 100) {
                            val exclusiveCodes = item.exclusiveCodes

                            if (exclusiveCodes != null) {
                                val exclusiveLength = exclusiveCodes.size

                                if (exclusiveLength > 0) {
                                    // At the start of each build exclusiveCount is zero, so the
                                    // first fixed item with codes replaces any array left from an
                                    // earlier build. Its array is stored directly. Since
                                    // exclusiveCount then equals the array's size, the first
                                    // append below copies the array before writing, and the item's
                                    // own array is not modified.
                                    if (exclusive == null || exclusiveCount <= 0) {
                                        checkedIds = exclusiveCodes
                                        exclusive = exclusiveCodes
                                        exclusiveCount = exclusiveLength
                                    } else {
                                        var count = exclusiveCount
                                        var merged: IntArray = exclusive

                                        for (j in 0 until exclusiveLength) {
                                            val exclusiveCode = exclusiveCodes[j]

                                            // Codes that are already present are not added again,
                                            // so the union holds no duplicates.
                                            if (ArrayHelper.indexOf(exclusiveCode, count, merged) < 0) {
                                                val capacity = merged.size

                                                if (capacity == count) {
                                                    // A full array doubles in size. For example, 3 codes
                                                    // in a 3-slot array become a 6-slot array when a
                                                    // fourth code is added.
                                                    merged = merged.copyOf(capacity shl 1)
                                                    checkedIds = merged
                                                }
                                                merged[count] = exclusiveCode
                                                count++
                                            }
                                        }

                                        // The array and count are updated only when a new code was
                                        // appended. Afterwards exclusiveCount is the number of codes
                                        // stored, so unused slots are not counted.
                                        if (count != exclusiveCount) {
                                            checkedIds = merged
                                            exclusiveCount = count
                                            exclusive = merged
                                        }
                                    }
                                }
                            }

                            val priceView: TextView

                            // Existing fixed rows are reused by position. A row whose tag already
                            // equals this fixedId is taken as up to date: it is only counted, and
                            // its text and color are not touched.
                            if (fixedIndex < fixedChildCount) {
                                priceView = fixedLayout.getChildAt(fixedIndex) as TextView
                                setVisibilityIfChanged(View.VISIBLE, priceView)
                                val tag = priceView.tag

                                if (tag is Int && tag == fixedId) {
                                    if (fixedIndex <= 0) {
                                        fixedCodes = IntArray(len)
                                    }
                                    fixedCodes[fixedIndex] = code
                                    fixedIndex++
                                    continue@outer
                                }
                            } else {
                                // The inflater is fetched once, on the first row that needs one,
                                // and reused for the rest of the build.
                                val currentInflater = inflater ?: layoutInflater
                                inflater = currentInflater
                                priceView = currentInflater.inflate(LayoutIds.add_price_fixed, fixedLayout, false) as TextView
                                TypefaceHelper.resetRegular(priceView)
                                fixedLayout.addView(priceView)
                            }

                            val labels = item.labels
                            val labelCount = labels?.size ?: 0

                            // An item with two or fewer values and fewer labels than values shows
                            // its plain name. Any other item shows its name followed by the label
                            // of the fixed value, or by the bare number.
                            if (valueCount <= 2 && labelCount < valueCount) {
                                priceView.text = text
                            } else {
                                // Example: fixedId 305 gives value 3. With values [0, 3] and
                                // labels ["No", "Yes"], valueIndex is 1 and the row reads "Name:
                                // Yes".
                                val value = fixedId / 100
                                val valueIndex = ArrayHelper.indexOf(value, valueCount, values)

                                if (valueCount > 0 && valueIndex >= 0 && labelCount > valueIndex) {
                                    val label = labels?.get(valueIndex)

                                    if (!label.isNullOrEmpty()) {
                                        val sb = builder ?: scratchBuilder
                                        builder = sb
                                        sb.setLength(0)
                                        sb.append(name)
                                        sb.append(":  ")
                                        sb.append(label)

                                        // Bit 1 of flags adds unitSuffix after the label.
                                        if ((item.flags and 1) != 0) {
                                            sb.append(unitSuffix)
                                        }
                                        name = sb.toString()
                                        text = name
                                    }
                                } else if (value != 0) {
                                    val sb = builder ?: scratchBuilder
                                    builder = sb
                                    sb.setLength(0)
                                    sb.append(name)
                                    sb.append(":  ")
                                    sb.append(value)

                                    if ((item.flags and 1) != 0) {
                                        sb.append(unitSuffix)
                                    }
                                    name = sb.toString()
                                    text = name
                                }

                                // A color of -1 means no color. A color with no alpha bits gets
                                // full alpha, so 0x00ff0000 becomes 0xffff0000. The span covers
                                // name, which here holds the full row text.
                                val spanColor = if (night) item.nightColor else item.color

                                if (spanColor != -1) {
                                    val result = SpannableString(text)
                                    result.setSpan(
                                        ForegroundColorSpan(
                                            if ((spanColor and 0xffffff.inv()) == 0) spanColor or 0xff000000.toInt()
                                            else spanColor),
                                        0,
                                        name.length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    text = result
                                }
                                priceView.text = text
                            }

                            // The text color is set in both branches, so a short row with a color
                            // is tinted even though it has no span.
                            var textColor = if (night) item.nightColor else item.color

                            if (textColor != -1) {
                                if ((textColor and 0xffffff.inv()) == 0) {
                                    textColor = textColor or 0xff000000.toInt()
                                }
                                priceView.setTextColor(textColor)
                            }
                            // The tag lets the next rebuild recognise that this row already shows
                            // this fixed id.
                            priceView.tag = fixedId

                            // fixedCodes is allocated fresh on the first fixed row of each build.
                            // Its size is len, and each item adds at most one entry, so it cannot
                            // overflow.
                            if (fixedIndex <= 0) {
                                fixedCodes = IntArray(len)
                            }
                            fixedCodes[fixedIndex] = code
                            fixedIndex++
                            continue@outer
                        }
                    }
                }

                // Items whose excludedCategories contain the current category id are left out of
                // the list.
                val excluded = item.excludedCategories

                if (excluded != null && excluded.indexOf(categoryId) >= 0) {
                    continue
                }

                if (list == null) {
                    list = ArrayList()
                    pending = list
                }
                list.add(item)
            }

            var listIndex: Int

            if (list != null) {
                var priceFrom: String? = null
                listIndex = 0

                // Second pass: each collected item becomes a row at listIndex, unless one of the
                // checks below skips it.
                outer2@ for (item in list) {
                    val code = item.code

                    // Items whose code is in the union of the fixed items' exclusive codes are not
                    // offered.
                    if (exclusiveCount > 0 && exclusive != null && ArrayHelper.indexOf(code, exclusiveCount, exclusive) >= 0) {
                        continue
                    }

                    val values = item.values ?: continue
                    val valueCount = values.size

                    if (valueCount <= 0) {
                        continue
                    }

                    val price = item.price

                    // A negative price hides the item. A zero price shows the name without a
                    // price.
                    if (price < 0) {
                        continue
                    }

                    val exclusiveCodes = item.exclusiveCodes

                    // An item whose own exclusiveCodes contain the code of a shown fixed row is
                    // also skipped.
                    if (fixedIndex > 0 && exclusiveCodes != null) {
                        val exclusiveLength = exclusiveCodes.size

                        for (i in 0 until fixedIndex) {
                            val fixedCode = fixedCodes[i]

                            for (j in 0 until exclusiveLength) {
                                if (exclusiveCodes[j] == fixedCode) {
                                    continue@outer2
                                }
                            }
                        }
                    }

                    // More than two values gives a spinner row, two or fewer a checkbox row.
                    val isList = valueCount > 2
                    var holder: FormViewHolder?

                    if (listIndex < listChildCount) {
                        val child = listLayout.getChildAt(listIndex)
                        setVisibilityIfChanged(View.VISIBLE, child)
                        holder = child.tag as? FormViewHolder

                        if (holder != null) {
                            val current = holder.item

                            if (current === item) {
                                listIndex++
                                continue
                            }

                            val currentValues = current?.values

                            if (currentValues == null || (currentValues.size > 2) != isList) {
                                listLayout.removeView(child)
                                listChildCount--
                                holder = null
                            }
                        } else {
                            listLayout.removeView(child)
                            listChildCount--
                            holder = null
                        }
                    } else {
                        holder = null
                    }

                    // The default selection is the index of value 0, or index 0 if there is none.
                    // A matching selected id overrides it. For example, 402 selects value 4 for
                    // code 2.
                    var selection = ArrayHelper.indexOf(0, valueCount, values)

                    if (selection < 0) {
                        selection = 0
                    }

                    if (selectedIds != null) {
                        for (i in 0 until selectedCount) {
                            val selectedId = selectedIds[i]

                            if (code == selectedId % 100) {
                                val found = ArrayHelper.indexOf(selectedId / 100, valueCount, values)

                                if (found >= 0) {
                                    selection = found
                                }
                                // Only the first id with this code is used, even when its value is
                                // not among the item's values.
                                break
                            }
                        }
                    }

                    val nameView: TextView
                    val checkBox: CheckBox?
                    val spinner: XSpinner?
                    val commentView: TextView

                    if (holder == null) {
                        val currentInflater = inflater ?: layoutInflater
                        inflater = currentInflater
                        val row: View

                        if (isList) {
                            row = currentInflater.inflate(LayoutIds.add_price_list, listLayout, false)
                            val layout = row as AutoFitBelowRelativeLayout
                            layout.firstViewId = ResourceIds.Comment
                            layout.secondViewId = ResourceIds.Name
                            layout.thirdViewId = ResourceIds.List
                            var fitMargin = commentFitBelowMargin

                            // The margin resources are read once per activity and cached in the
                            // fields.
                            if (fitMargin == Int.MIN_VALUE) {
                                fitMargin = resources.getDimensionPixelOffset(Dimens.add_price_comment_fit_below_margin)
                                commentFitBelowMargin = fitMargin
                            }
                            layout.alternateTopMargin = fitMargin
                            var belowMargin = commentBelowMargin

                            if (belowMargin == Int.MIN_VALUE) {
                                belowMargin = resources.getDimensionPixelOffset(Dimens.add_price_comment_below_margin)
                                commentBelowMargin = belowMargin
                            }
                            layout.defaultTopMargin = belowMargin
                            val listSpinner = row.findViewById<View>(ResourceIds.List) as XSpinner
                            nameView = row.findViewById<View>(ResourceIds.Name) as TextView
                            listSpinner.host = this
                            // The name view's top padding is matched to the spinner's, so the name
                            // lines up with the spinner text.
                            nameView.setPadding(nameView.paddingLeft, listSpinner.paddingTop,
                                nameView.paddingRight, nameView.paddingBottom)
                            spinner = listSpinner
                            checkBox = null
                        } else {
                            row = currentInflater.inflate(LayoutIds.add_price_check, listLayout, false)
                            nameView = row.findViewById<View>(ResourceIds.Name) as TextView
                            checkBox = row.findViewById<View>(ResourceIds.Check) as CheckBox

                            if (wide) {
                                row.isSelected = true
                            }
                            spinner = null
                        }

                        commentView = row.findViewById<View>(ResourceIds.Comment) as TextView
                        TypefaceHelper.resetRegular(nameView, commentView)
                        val newHolder = FormViewHolder(nameView, commentView, checkBox, spinner)
                        newHolder.item = item
                        row.tag = newHolder
                        listLayout.addView(row, listIndex)
                        // Row clicks go to onClick, which opens the spinner or toggles the
                        // checkbox depending on the row's id.
                        row.setOnClickListener(this)
                    } else {
                        nameView = holder.nameView
                        commentView = holder.commentView
                        checkBox = holder.checkBox
                        spinner = holder.spinner
                        holder.item = item
                    }

                    if (checkBox != null) {
                        // For values [0, 1] with no preselected id, selection is 0 and the box is
                        // unchecked. A selected id 101 makes selection 1 and checks it.
                        checkBox.isChecked = selection > 0
                    }

                    val name = item.name

                    if (spinner != null) {
                        spinner.prompt = name
                        // A new adapter is set on every rebind, because a reused row can now hold
                        // a different item.
                        spinner.adapter = PriceAdapter(this, item)
                        spinner.setSelection(selection)
                        spinner.onItemSelectedListener = this
                    }

                    // Example: for a spinner row, name "Size", price 4 and zone label "z", the
                    // text becomes "Size, " + priceFrom + "4" + a no-break space + "z". Checkbox
                    // rows have no priceFrom part.
                    if (price > 0) {
                        val sb = builder ?: scratchBuilder
                        builder = sb
                        sb.setLength(0)
                        sb.append(name)
                        sb.append(", ")

                        if (isList) {
                            if (priceFrom == null) {
                                // The priceFrom string is cached in the companion object, so it is
                                // shared by all instances and loaded once.
                                priceFrom = priceFromText

                                if (priceFrom == null) {
                                    priceFrom = getString(StringIds.priceFromNbsp)
                                    priceFromText = priceFrom
                                }
                            }
                            sb.append(priceFrom)
                        }
                        sb.append(price)

                        if (zoneLabel != null) {
                            sb.append('\u00a0')
                            sb.append(zoneLabel)
                        }
                        nameView.text = sb.toString()
                    } else {
                        nameView.text = name
                    }

                    val comment = item.comment

                    if (!comment.isNullOrEmpty()) {
                        setVisibilityIfChanged(View.VISIBLE, commentView)
                        commentView.text = comment
                    } else {
                        setVisibilityIfChanged(View.GONE, commentView)
                    }
                    listIndex++
                }
            } else {
                listIndex = 0
            }

            // With no fixed rows and no list rows the screen has nothing to show and finishes.
            if (fixedIndex > 0) {
                setVisibilityIfChanged(View.VISIBLE, frm.dividerView)
                setVisibilityIfChanged(View.VISIBLE, fixedLayout)
            } else {
                if (listIndex <= 0) {
                    finish()
                    return
                }
                setVisibilityIfChanged(if (commentHidden) View.GONE else View.VISIBLE, frm.dividerView)
                setVisibilityIfChanged(View.GONE, fixedLayout)
            }

            // Unused trailing rows are hidden rather than removed, so a later rebuild can reuse
            // them.
            for (i in fixedIndex until fixedChildCount) {
                setVisibilityIfChanged(View.GONE, fixedLayout.getChildAt(i))
            }

            for (i in listIndex until listChildCount) {
                setVisibilityIfChanged(View.GONE, listLayout.getChildAt(i))
            }

            // The list dividers are hidden only when there are no fixed rows and the comment is
            // hidden.
            if (listIndex > 0) {
                if (fixedIndex <= 0 && commentHidden) {
                    setVisibilityIfChanged(View.GONE, frm.listDivider)
                    setVisibilityIfChanged(View.GONE, frm.listDividerBottom)
                } else {
                    setVisibilityIfChanged(View.VISIBLE, frm.listDivider)
                    setVisibilityIfChanged(View.VISIBLE, frm.listDividerBottom)
                }
                setVisibilityIfChanged(View.VISIBLE, listLayout)
            } else {
                setVisibilityIfChanged(View.GONE, frm.listDivider)
                setVisibilityIfChanged(View.GONE, frm.listDividerBottom)
                setVisibilityIfChanged(View.GONE, listLayout)
            }
        } catch (any: Throwable) {
            AppUtils.recordException(any)
            contentViewSet = false
            onLoadFailed(0)
        }
    }

    // Resets every other row whose code is excluded by the given codes.
    fun clearExclusive(holder: FormViewHolder, codes: IntArray) {
        val frm = views

        if (frm != null) {
            val listLayout = frm.addPricesLayout

            // Every other row whose item code is in codes is reset. Its checkbox is unchecked, and
            // its spinner moves to the index of value 0, or index 0. That spinner reset does not
            // clear further rows, because onItemSelected treats the same position as the zero
            // choice.
            for (index in listLayout.childCount - 1 downTo 0) {
                val other = listLayout.getChildAt(index).tag as? FormViewHolder

                if (other != null && other != holder) {
                    val item = other.item

                    if (item != null && codes.indexOf(item.code) >= 0) {
                        var selection = 0
                        val checkBox = other.checkBox

                        if (checkBox != null) {
                            checkBox.isChecked = false
                        }

                        val spinner = other.spinner

                        if (spinner != null) {
                            val values = item.values

                            if (values != null) {
                                val zeroIndex = values.indexOf(0)

                                if (zeroIndex >= 0) {
                                    selection = zeroIndex
                                }
                            }
                            spinner.setSelection(selection)
                        }
                    }
                }
            }
        }
    }

    // Dispatches by view id: Cancel, Save, a spinner row or a checkbox row.
    override fun onClick(view: View?) {
        if (view != null) {
            val id = view.id

            if (id == ResourceIds.Cancel) {
                finish()
            } else if (id == ResourceIds.Save) {
                val order = (AppUtils.getOrderInfo() as app.model.OrderInfo?)?.orderId
                val frm = views
                val prices = App.addPriceKinds
                val len = prices?.size ?: 0

                // Saving goes ahead only while the same order is current and the views exist;
                // otherwise the screen just closes.
                if (order != null && order == orderId && frm != null && prices != null && len > 0) {
                    var ids = savedIds

                    // Each item adds at most one id, so a buffer of len entries is always large
                    // enough.
                    if (ids == null || ids.size < len) {
                        ids = IntArray(len)
                        savedIds = ids
                    }

                    val listLayout = frm.addPricesLayout
                    val childCount = listLayout.childCount
                    var count = 0

                    // Ids are encoded as value * 100 + code.
                    for (item in prices) {
                        // For each item the visible row holding it is searched. Every break leaves
                        // only the search for that item, whether the row is skipped or recorded.
                        // Checkbox rows: an unchecked box adds nothing. With two values the id
                        // uses the value at index 1, so values [0, 5] with code 7 gives 507; with
                        // any other count the value is 1. Spinner rows: position 0 or value 0 adds
                        // nothing. Values [0, 2, 4] at position 2 with code 3 gives 403.
                        if (item != null) {
                            for (index in 0 until childCount) {
                                val child = listLayout.getChildAt(index)

                                if (child.visibility == View.VISIBLE) {
                                    val holder = child.tag as? FormViewHolder

                                    if (holder != null && holder.item == item) {
                                        val checkBox = holder.checkBox

                                        if (checkBox != null) {
                                            if (!checkBox.isChecked) {
                                                break
                                            }

                                            val values = item.values
                                            val value: Int

                                            if (values != null && values.size == 2) {
                                                value = values[1]

                                                if (value == 0) {
                                                    break
                                                }
                                            } else {
                                                value = 1
                                            }
                                            ids[count] = value * 100 + item.code
                                        } else {
                                            val spinner = holder.spinner ?: break
                                            val position = spinner.selectedItemPosition

                                            if (position <= 0) {
                                                break
                                            }

                                            val values = item.values

                                            if (values == null || values.size <= position) {
                                                break
                                            }

                                            val value = values[position]

                                            if (value == 0) {
                                                break
                                            }
                                            ids[count] = value * 100 + item.code
                                        }
                                        count++
                                        break
                                    }
                                }
                            }
                        }
                    }

                    // Rows and buttons are disabled before the request is queued. onErrorHook
                    // enables them again.
                    onBeforeNetwork()
                    showProgress(true)
                    val list = AppUtils.getPendingEntries()
                    val request: ApiRequester = AddPricesRequest(this, list)
                    val version = App.orderVersion
                    val extra = getExtraParams()
                    // A shared builder is cleared before use. With the ids above, the query starts
                    // "add_prices=507,403&order_id=".
                    val query = ApiRequester.cellBuilderA
                    query.setLength(0)
                    query.append("add_prices=")

                    for (i in 0 until count) {
                        if (i > 0) {
                            query.append(',')
                        }
                        query.append(ids[i])
                    }

                    query.append("&order_id=")
                    query.append(order)
                    query.append("&order_ver=")
                    query.append(version)

                    // Any extra parameters are appended exactly as returned.
                    if (!extra.isNullOrEmpty()) {
                        query.append(extra)
                    }

                    request.appendCommon(query, 0, list)
                    request.enqueue(1, "set_add_prices", query.toString())
                } else {
                    finish()
                }
            } else if (id == ResourceIds.AddPriceList) {
                // A tap anywhere on a spinner row opens its spinner.
                val holder = view.tag as? FormViewHolder

                if (holder != null) {
                    val spinner = holder.spinner

                    if (spinner != null) {
                        spinner.performClick()
                    }
                }
            } else if (id == ResourceIds.AddPriceCheck) {
                // A tap toggles the checkbox. Only checking it clears the rows named in the item's
                // exclusiveCodes.
                val holder = view.tag as? FormViewHolder

                if (holder != null) {
                    val checkBox = holder.checkBox

                    if (checkBox != null) {
                        if (checkBox.isChecked) {
                            checkBox.isChecked = false
                        } else {
                            checkBox.isChecked = true
                            val item = holder.item

                            if (item != null) {
                                val codes = item.exclusiveCodes

                                if (codes != null && codes.isNotEmpty()) {
                                    clearExclusive(holder, codes)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The layout is set only when the activity is not already finishing. onPostCreate checks
        // contentViewSet before binding views.
        if (!isFinishing) {
            setContentViewSafe(LayoutIds.add_prices)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With views cleared, later callbacks such as clearExclusive or onErrorHook do nothing.
        views = null
    }

    // The spinner's parent is the row, whose tag holds the FormViewHolder.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (parent != null) {
            val holder = (parent.parent as View).tag as? FormViewHolder

            if (holder != null) {
                val item = holder.item

                if (item != null) {
                    val codes = item.exclusiveCodes

                    if (codes != null) {
                        // zeroIndex is the index of value 0, or 0 when the item has no zero value.
                        // For values [5, 0, 8], zeroIndex is 1, so choosing index 0 or 2 clears
                        // the rows named by the exclusive codes.
                        var zeroIndex = 0

                        if (codes.isNotEmpty()) {
                            val values = item.values

                            if (values != null) {
                                val found = values.indexOf(0)

                                if (found >= 0) {
                                    zeroIndex = found
                                }
                            }

                            if (position != zeroIndex) {
                                clearExclusive(holder, codes)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)

        // Views are bound only when the layout was set in onCreate.
        if (!contentViewSet) {
            return
        }

        val order = (AppUtils.getOrderInfo() as app.model.OrderInfo?)?.orderId

        if (order == null) {
            finish()
            return
        }

        setScreenTitle(getString(StringIds.AddPricesFmt, getString(TextFormats.formatName(App.yLabel, 1, true))))
        val frm = EditPricesViews(findViewById<View>(ResourceIds.Container) as ViewGroup, 1)
        val scrollView = frm.scrollView
        scrollView.setIndicator(frm.bottomShadow)
        frm.cancelButton.setOnClickListener(this)
        frm.saveButton.setOnClickListener(this)
        // views and orderId must be set before rebuildPrices, which finishes the screen if either
        // is missing or does not match.
        views = frm
        orderId = order
        rebuildPrices()
        // The layout listener is added only after the first build has filled addPricesLayout.
        scrollView.addOnLayoutChangeListener(ChildLayoutChangeListener(frm.addPricesLayout))
    }

    override fun onBeforeNetwork() {
        setLoading(true)
        val frm = views

        if (frm != null) {
            val listLayout = frm.addPricesLayout

            // Only rows with a FormViewHolder are disabled. Their spinners are disabled too, so
            // they cannot be opened while the request runs.
            for (index in listLayout.childCount - 1 downTo 0) {
                val child = listLayout.getChildAt(index)
                val holder = child.tag as? FormViewHolder

                if (holder != null) {
                    child.isEnabled = false
                    val spinner = holder.spinner

                    if (spinner != null) {
                        spinner.isEnabled = false
                    }
                }
            }
            frm.cancelButton.isEnabled = false
            frm.saveButton.isEnabled = false
        }
    }

    // A closed order ends the screen. Otherwise the prices are rebuilt from the updated data.
    override fun onDataChanged(value: Int) {
        if (App.orderClosed) {
            finish()
        } else {
            super.onDataChanged(value)
            rebuildPrices()
        }
    }

    // Reverses onBeforeNetwork so the user can change the values and save again.
    override fun onErrorHook() {
        setLoading(false)
        val frm = views

        if (frm != null) {
            val listLayout = frm.addPricesLayout

            for (index in listLayout.childCount - 1 downTo 0) {
                val child = listLayout.getChildAt(index)
                val holder = child.tag as? FormViewHolder

                if (holder != null) {
                    child.isEnabled = true
                    val spinner = holder.spinner

                    if (spinner != null) {
                        spinner.isEnabled = true
                    }
                }
            }
            frm.cancelButton.isEnabled = true
            frm.saveButton.isEnabled = true
        }
    }

    companion object {
        @JvmField
        var cachedText: String? = null

        @JvmField
        var priceFromText: String? = null
    }
}
