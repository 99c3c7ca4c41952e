/*
 * Finds and keeps the views of a keypad screen by walking a view tree and matching each child's id
 * against a fixed set of resource ids. bindViews fills the lateinit fields and applies scaled
 * regular or title typefaces to many of the views it matches. It also sets up the number field for
 * single-line input and splits the letter keys into three overlapping groups. bindViews must run
 * before any field is read. A field whose id never turns up stays uninitialized and throws on
 * access.
 */
package app.ui

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.ResourceIds
import app.ui4.IndicatorGridView
import app.ui4.TypefaceHelper
import com.google.android.material.tabs.XTabLayout
import util.XListView
import util.XScrollView
import util.XSpinner

class KeypadViews {
    lateinit var bottomShadow2: View
    lateinit var commentContainer0: LinearLayout
    lateinit var commentContainer: LinearLayout
    lateinit var commentNote: TextView

    lateinit var setComment: ViewGroup
    lateinit var doneContainer0: ViewGroup
    lateinit var doneContainer: ViewGroup

    lateinit var nextButton: Button
    lateinit var doneButton: Button
    lateinit var doneContainerHorizontal: ViewGroup
    lateinit var nextButtonHorizontal: Button
    lateinit var doneButtonHorizontal: Button

    lateinit var scroll: XScrollView
    lateinit var tabs: XTabLayout
    lateinit var bottomShadow: View
    lateinit var container1: ViewGroup
    lateinit var content: ViewGroup
    lateinit var typeContainer: ViewGroup
    lateinit var typeSpinner: XSpinner

    lateinit var numberContainer0: ViewGroup
    lateinit var numberContainer: ViewGroup
    lateinit var numberText: EditText
    lateinit var numberEdit: EditText
    lateinit var saveButton: Button

    lateinit var keyboard: ViewGroup
    lateinit var letters: ViewGroup
    /**
     * Every key of the Letters block except the last key of each non-final row.
     */
    lateinit var allLetterButtons: Array<Button>
    /**
     * The last key of every row except the final row.
     */
    lateinit var rowEndButtons: Array<Button>
    /**
     * Every key of every row except the final row, row-end keys included.
     */
    lateinit var letterButtons: Array<Button>
    /**
     * The child ViewGroups of Letters, in child order.
     */
    lateinit var letterRows: Array<ViewGroup>
    lateinit var backspaceContainer: ViewGroup
    lateinit var backspaceRight: View
    lateinit var backspaceLeft: View
    lateinit var okButton: Button

    lateinit var container2: ViewGroup
    lateinit var progress: View
    lateinit var list: XListView
    lateinit var grid: IndicatorGridView

    /**
     * Recurses into the containers it names and into any unmatched ViewGroup, passing scale
     * unchanged, so ids nested at any depth below them are found. Matched views whose branch does
     * not call bindViews are not searched further: the tabs, type container, letters, backspace,
     * progress, list and grid. Children are visited from last to first, so when two siblings share
     * an id, the one nearer the start of the parent keeps the field.
     */
    fun bindViews(scale: Float, parent: ViewGroup) {
        val c = parent.childCount
        var i = c
        while (--i >= 0) {
            val v = parent.getChildAt(i)
            val id = v.id
            // The action bar subtree is skipped whole, and none of its descendants are matched.
            if (id == ResourceIds.actionbar) {
                continue
            }
            if (id == ResourceIds.Scroll) {
                scroll = v as XScrollView
                bindViews(scale, scroll)
                continue
            }
            if (id == ResourceIds.Tabs) {
                tabs = v as XTabLayout
                continue
            }
            if (id == ResourceIds.BottomShadow) {
                bottomShadow = v
                continue
            }
            if (id == ResourceIds.Container1) {
                container1 = v as ViewGroup
                bindViews(scale, container1)
                continue
            }
            if (id == ResourceIds.Content) {
                content = v as ViewGroup
                bindViews(scale, content)
                continue
            }
            if (id == ResourceIds.NumberContainer0) {
                numberContainer0 = v as ViewGroup
                bindViews(scale, numberContainer0)
                continue
            }
            if (id == ResourceIds.NumberContainer) {
                numberContainer = v as ViewGroup
                bindViews(scale, numberContainer)
                continue
            }
            if (id == ResourceIds.TypeContainer) {
                typeContainer = v as ViewGroup
                // The type spinner must be the container's first child.
                typeSpinner = typeContainer.getChildAt(0) as XSpinner
                continue
            }
            if (id == ResourceIds.Number) {
                TypefaceHelper.scaleRegular(scale, v as EditText)
                // numberEdit is only scaled here; it does not get the input settings that
                // NumberText receives below.
                numberEdit = v
                continue
            }
            if (id == ResourceIds.Save) {
                TypefaceHelper.scaleTitle(scale, v as Button)
                saveButton = v
                continue
            }
            if (id == ResourceIds.NumberText) {
                val numberText = v as EditText
                // No soft keyboard; the built-in keypad supplies the input
                numberText.setInputType(InputType.TYPE_NULL)
                numberText.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                // Min, max and exact line counts of 1 plus setSingleLine keep the field on a
                // single line even when its text runs past its width.
                numberText.setMinLines(1)
                numberText.setMaxLines(1)
                numberText.setLines(1)
                numberText.setSingleLine()
                TypefaceHelper.scaleRegular(scale, numberText)
                // The local val shadows the field, so the field is set through this.
                this.numberText = v
                continue
            }
            if (id == ResourceIds.Keyboard) {
                keyboard = v as ViewGroup
                bindViews(scale, keyboard)
                continue
            }
            if (id == ResourceIds.Letters) {
                val letters = v as ViewGroup
                this.letters = letters
                // Letters must hold at least one row, each a ViewGroup, and every row except the
                // final one needs at least one Button, because its last child is read as the
                // row-end key.
                val rowCount = letters.childCount
                val rows = Array(rowCount) {
                    val row = letters.getChildAt(it) as ViewGroup
                    row.childCount
                    row
                }
                letterRows = rows
                val rowEndButtons = ArrayList<Button>()
                val letterButtons = ArrayList<Button>()
                val allLetterButtons = ArrayList<Button>()
                var r: ViewGroup
                var b: Button
                var i2 = 0
                val i3: Int = rowCount - 1
                // Every row except the final one splits into plain keys and one row-end key, while
                // the final row goes whole into allLetterButtons only. For example, rows of 10, 9
                // and 7 keys give 24 entries in allLetterButtons, 19 in letterButtons and 2 in
                // rowEndButtons.
                while (i2 < i3) {
                    r = rows[i2]
                    val i4 = r.childCount - 1
                    for (i5 in 0 until i4) {
                        b = r.getChildAt(i5) as Button
                        allLetterButtons.add(b)
                        letterButtons.add(b)
                    }
                    // The last button of each row is kept apart from the plain letter keys
                    b = r.getChildAt(i4) as Button
                    rowEndButtons.add(b)
                    letterButtons.add(b)
                    i2++
                }
                r = rows[i3]
                val lastRowCount = r.childCount
                for (i5 in 0 until lastRowCount) {
                    allLetterButtons.add(r.getChildAt(i5) as Button)
                }

                TypefaceHelper.scaleTitle(scale, *allLetterButtons.toTypedArray())

                // Row-end keys are not in allLetterButtons, so they are scaled in a separate call.
                // Between the two calls each key under Letters is scaled once.
                TypefaceHelper.scaleTitle(scale, *rowEndButtons.toTypedArray())
                this.allLetterButtons = allLetterButtons.toTypedArray()
                this.rowEndButtons = rowEndButtons.toTypedArray()
                this.letterButtons = letterButtons.toTypedArray()
                continue
            }
            if (id == ResourceIds.Backspace) {
                backspaceContainer = v as ViewGroup
                // The backspace container's first child is the left part and its second child the
                // right part.
                backspaceLeft = v.getChildAt(0)
                backspaceRight = v.getChildAt(1)
                continue
            }
            if (id == ResourceIds.OK) {
                TypefaceHelper.scaleTitle(scale, v as Button)
                okButton = v
                continue
            }
            if (id == ResourceIds.Container2) {
                container2 = v as ViewGroup
                bindViews(scale, container2)
                continue
            }
            if (id == ResourceIds.Progress) {
                progress = v
                continue
            }
            if (id == ResourceIds.List) {
                list = v as XListView
                continue
            }
            if (id == ResourceIds.Grid) {
                grid = v as IndicatorGridView
                continue
            }
            if (id == ResourceIds.BottomShadow2) {
                bottomShadow2 = v
                continue
            }
            if (id == ResourceIds.CommentContainer0) {
                commentContainer0 = v as LinearLayout
                bindViews(scale, commentContainer0)
                continue
            }
            if (id == ResourceIds.CommentContainer) {
                commentContainer = v as LinearLayout
                bindViews(scale, commentContainer)
                continue
            }
            if (id == ResourceIds.CommentNote) {
                commentNote = v as TextView
                TypefaceHelper.scaleRegular(scale, commentNote)
                continue
            }
            if (id == ResourceIds.SetComment) {
                setComment = v as ViewGroup
                bindViews(scale, setComment)
                continue
            }
            if (id == ResourceIds.SetCommentButton) {
                // The comment button is scaled but not kept in a field.
                TypefaceHelper.scaleTitle(scale, v as TextView)
                continue
            }
            if (id == ResourceIds.DoneContainerHorizontal) {
                doneContainerHorizontal = v as ViewGroup
                bindViews(scale, doneContainerHorizontal)
                continue
            }
            // NextHorizontal and DoneHorizontal are kept apart from Next and Done, so both button
            // sets can be bound in the same walk.
            if (id == ResourceIds.NextHorizontal) {
                TypefaceHelper.scaleTitle(scale, v as Button)
                nextButtonHorizontal = v
                continue
            }
            if (id == ResourceIds.DoneHorizontal) {
                TypefaceHelper.scaleTitle(scale, v as Button)
                doneButtonHorizontal = v
                continue
            }
            if (id == ResourceIds.DoneContainer0) {
                doneContainer0 = v as ViewGroup
                bindViews(scale, doneContainer0)
                continue
            }
            if (id == ResourceIds.DoneContainer) {
                doneContainer = v as ViewGroup
                bindViews(scale, doneContainer)
                continue
            }
            if (id == ResourceIds.Next) {
                TypefaceHelper.scaleTitle(scale, v as Button)
                nextButton = v
                continue
            }
            if (id == ResourceIds.Done) {
                TypefaceHelper.scaleTitle(scale, v as Button)
                doneButton = v
                continue
            }
            // Any other container is searched too, so known ids nested inside unnamed layouts are
            // still bound.
            if (v is ViewGroup) bindViews(scale, v)
        }
    }
}
