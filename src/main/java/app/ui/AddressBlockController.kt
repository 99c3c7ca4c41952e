/*
 * Binds an array of area entries to address rows under parent. The first entry goes to three fixed
 * views taken from the binder. Later entries go to RowViews kept in extraRows, which grows by
 * inflating a row layout plus a separate comment text view when the array outruns it. Entries that
 * are null or have an empty id are skipped without using up a row, so bound rows stay packed. Rows
 * left from a longer earlier call are hidden, not removed, so calling bindRows again with fewer
 * entries shrinks the visible block.
 */
package app.ui

import activities.BaseActivity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.AppUtils
import app.model.AreaEntity
import app.resources.ResourceIds
import app.ui4.ToastHelper
import app.ui4.TypefaceHelper

open class AddressBlockController(
    val parent: ViewGroup,
    val textSize: Float,
    val compactMode: Boolean,
    binder: AddressBinder
) {

    fun bindRows(
        areas: Array<AreaEntity?>?,
        activity: BaseActivity,
        layoutResTable: Int,
        layoutResRow: Int
    ) {

        val blocks = extraRows
        // With no areas, every extra row is set to GONE, and a positive baselineAlignedChildIndex
        // on a LinearLayout root is reset to 0; the fixed first-row views are left as they are in
        // this branch.
        if (areas == null || areas.size == 0) {
            for (row in blocks) {
                val root = row.root
                if (root is LinearLayout && root.baselineAlignedChildIndex > 0) {
                    root.baselineAlignedChildIndex = 0
                }
                setVisibilityIfChanged(View.GONE, row.number)
                setVisibilityIfChanged(View.GONE, row.address)
                setVisibilityIfChanged(View.GONE, row.comment)
            }
        } else {
            val area = areas[0]
            val areaId = if (area != null) area.id else null
            val areaIdExist: Boolean = (area != null && areaId != null && (areaId.length > 0))
            if (areaIdExist) {
                AddressRowBinder.bind(0, areaId!!, area!!.name, number1, address1, comment1)
            } else {
                setVisibilityIfChanged(View.GONE, number1)
                setVisibilityIfChanged(View.GONE, address1)
                setVisibilityIfChanged(View.GONE, comment1)
            }

            val areaCount = areas.size
            var size = blocks.size
            // min caps the first pass at rows that already exist, so blocks[rowIndex] there stays
            // inside the list.
            val min: Int = minOf(areaCount, size)

            // Index 0 is bound to the fixed views; extra rows start at 1
            var i1 = 1
            // rowIndex advances only when an entry is bound, while i1 advances on every entry, so
            // rowIndex never exceeds i1; skipped entries leave existing rows free for the second
            // pass to reuse.
            var rowIndex = 1
            while (i1 < min) {
                val item = areas[i1]
                if (item != null) {
                    val id = item.id
                    if (id != null && (id.length > 0)) {
                        val row = blocks[rowIndex]
                        AddressRowBinder.bind(
                            rowIndex,
                            id,
                            item.name,
                            row.number,
                            row.address,
                            row.comment
                        )
                        rowIndex++
                    }
                }
                i1++
            }

            // Example: 5 areas, 3 rows, areas[2] null. The first pass binds areas[1] to row 1 and
            // stops at i1 = 3 with rowIndex = 2. Here areas[3] reuses row 2, and areas[4] inflates
            // row 3, growing blocks to 4.
            if (i1 < areaCount) {
                val from = activity.layoutInflater

                while (i1 < areaCount) {
                    val item2 = areas[i1]
                    if (item2 != null) {
                        val idd = item2.id
                        if (idd != null && (idd.length > 0)) {
                            val holder: RowViews
                            if (rowIndex >= size) {
                                val row: LinearLayout
                                val sub: TextView
                                try {
                                    row = from.inflate(layoutResTable, parent, false) as LinearLayout
                                    sub = from.inflate(layoutResRow, parent, false) as TextView
                                } catch (tt: Throwable) {
                                    // On an inflation failure the activity is finished and an
                                    // error toast is shown; the early return leaves the remaining
                                    // entries unbound and the trailing rows not hidden.
                                    AppUtils.recordException(tt)

                                    activity.finish()
                                    ToastHelper.showText(
                                        activity,
                                        "Произошла ошибка.\n\nЕсли ошибка будет повторяться, попробуйте перезагрузить устройство или переустановить приложение.",
                                        true
                                    )

                                    return
                                }

                                // The row and its comment view are appended to parent in that
                                // order, and the new RowViews keeps the row as its root.
                                parent.addView(row)
                                parent.addView(sub)

                                val number = row.findViewById<TextView>(ResourceIds.Number)
                                val address = row.findViewById<TextView>(ResourceIds.Address)

                                // The number always gets main scaling; compactMode switches the
                                // address and comment views from regular to title scaling.
                                TypefaceHelper.scaleMain(textSize, number)
                                if (compactMode) {
                                    TypefaceHelper.scaleTitle(textSize, address, sub)
                                } else {
                                    TypefaceHelper.scaleRegular(textSize, address, sub)
                                }

                                holder = RowViews(row, number, address, sub)
                                blocks.add(holder)
                                // size is refreshed so the next rowIndex >= size check and the
                                // trailing hide loop both see the appended row.
                                size = blocks.size
                            } else {
                                holder = blocks[rowIndex]
                            }

                            AddressRowBinder.bind(
                                rowIndex,
                                idd,
                                item2.name,
                                holder.number,
                                holder.address,
                                holder.comment
                            )
                            rowIndex++
                        }
                    }
                    i1++
                }
            }

            // Rows after the last bound one still hold text from an earlier, longer call, so they
            // are hidden here.
            while (rowIndex < size) {
                val row = blocks[rowIndex]
                setVisibilityIfChanged(View.GONE, row.number)
                setVisibilityIfChanged(View.GONE, row.address)
                setVisibilityIfChanged(View.GONE, row.comment)
                rowIndex++
            }
        }
    }

    val address1Pane: ViewGroup
    val number1: TextView
    val address1: TextView
    val comment1: TextView
    val commentContainer: ViewGroup
    val extraRows: ArrayList<RowViews>

    init {
        this.address1Pane = binder.addressPane
        this.number1 = binder.number1
        this.address1 = binder.address1
        this.comment1 = binder.comment1
        this.commentContainer = binder.commentContainer
        // The cast does not copy: extraRows is the same list object that binder.blocks returned,
        // and bindRows appends new rows to it in place.
        @Suppress("UNCHECKED_CAST")
        this.extraRows = binder.blocks as ArrayList<RowViews>
    }
}
