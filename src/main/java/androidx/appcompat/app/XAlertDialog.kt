/*
 * Builds and shows an alert dialog whose title, message, list, custom view and up to three buttons
 * are laid out inside a themed window. The Builder collects texts, listeners, items and flags in
 * an AlertParams. Its i() method creates an XAlertDialog, copies those values onto the dialog's
 * XAlertController and calls show. The first show runs onCreate, which reads the controller fields
 * once, fills or hides each panel, and stores the created views back on the controller so later
 * setTitle calls reach them. Controller fields must therefore be set before show; checked
 * multi-choice items are the one thing applied after it.
 */
package androidx.appcompat.app

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.XButtonBarLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import app.resources.AttrIds

/**
 * The constructor's theme argument is resolved before the dialog is built, and the controller
 * assembles the layout from fields that must be set before the first show.
 */
class XAlertDialog(context: Context, themeResId: Int) :
    AppCompatDialog(
        context,
        // Values without a package byte are no theme ids, so the alertDialogTheme attribute is used instead.
        if ((themeResId ushr 24 and 0xFF) < 1) {
            TypedValue().also {
                // Passing true resolves references, so resourceId is the final style id; if the
                // theme lacks the attribute, resourceId stays 0.
                context.theme.resolveAttribute(R.attr.alertDialogTheme, it, true)
            }.resourceId
        } else {
            themeResId
        }
    ) {

    // The controller is built with the dialog's own context, which the super constructor has
    // already themed, and with its window; the window is taken as non-null right after
    // construction.
    @JvmField
    val a: XAlertController = XAlertController(this.context, this, window!!)

    // Maps the DialogInterface constants -1, -2 and -3 to the positive, negative and neutral
    // buttons; onCreate is where these controller fields receive the button views.
    fun c(whichButton: Int): Button {
        val controller = a
        return when (whichButton) {
            -3 -> controller.j
            -2 -> controller.h
            -1 -> controller.f
            else -> throw IllegalArgumentException("Invalid button specified")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val controller = a
        // The content view has to be set first, or none of the findViewById lookups below would
        // find the panels.
        controller.b.setContentView(controller.u)
        val dialogWindow = controller.a
        val parentPanel = dialogWindow.findViewById<View>(R.id.parentPanel)!!
        val defaultTopPanel = parentPanel.findViewById<View>(R.id.topPanel)
        val defaultContentPanel = parentPanel.findViewById<View>(R.id.contentPanel)
        val defaultButtonPanel = parentPanel.findViewById<View>(R.id.buttonPanel)
        val customPanel = parentPanel.findViewById<ViewGroup>(R.id.customPanel)!!
        val themedContext = controller.c
        var customView = controller.y
        // A view instance given in y takes precedence over the layout id z; an inflated layout
        // gets customPanel for its layout params but is attached later, to the custom frame.
        if (customView == null) {
            val customLayoutId = controller.z
            customView = if (customLayoutId != 0) {
                LayoutInflater.from(themedContext).inflate(customLayoutId, customPanel, false)
            } else {
                null
            }
        }
        // The flag is left clear only when a custom view exists and can take text input.
        if (customView == null || !XAlertController.canTextInput(customView)) {
            dialogWindow.setFlags(131072, 131072)
        }
        if (customView == null) {
            customPanel.visibility = View.GONE
        } else {
            val custom = dialogWindow.findViewById<FrameLayout>(R.id.custom)!!
            // The custom view fills the frame in both directions.
            custom.addView(customView, ViewGroup.LayoutParams(-1, -1))
            if (controller.A) {
                custom.setPadding(0, 0, 0, 0)
            }
            // With a list present, the custom panel gets zero weight, so it does not take the
            // leftover height from the list.
            if (controller.e != null) {
                (customPanel.layoutParams as LinearLayoutCompat.LayoutParams).weight = 0.0f
            }
        }
        val customTopPanel = customPanel.findViewById<View>(R.id.topPanel)
        val customContentPanel = customPanel.findViewById<View>(R.id.contentPanel)
        val customButtonPanel = customPanel.findViewById<View>(R.id.buttonPanel)
        // Panels with the same ids may also sit inside the custom view; resolvePanel receives both
        // candidates for each of title, content and buttons.
        val topPanel: View = XAlertController.resolvePanel(customTopPanel, defaultTopPanel)
        val contentPanel: ViewGroup = XAlertController.resolvePanel(customContentPanel, defaultContentPanel)
        val buttonPanel: ViewGroup = XAlertController.resolvePanel(customButtonPanel, defaultButtonPanel)
        val scrollView = dialogWindow.findViewById<NestedScrollView>(R.id.scrollView)!!
        // The scroll view is stored because onKeyDown and onKeyUp forward keys to it.
        controller.m = scrollView
        scrollView.isFocusable = false
        scrollView.isNestedScrollingEnabled = false
        // Message and list combine three ways: with both, the list is inserted just after the
        // scroll view with wrap_content height; with only a list, the list replaces the scroll
        // view at its index and fills it; with neither, the whole content panel is hidden.
        val messageView: TextView? = contentPanel.findViewById(android.R.id.message)
        if (messageView != null) {
            controller.U0 = messageView
            val message = controller.x
            if (message != null) {
                messageView.text = message
                val listView = controller.e
                if (listView != null) {
                    val scrollParent = scrollView.parent as ViewGroup
                    scrollParent.addView(
                        listView,
                        scrollParent.indexOfChild(scrollView) + 1,
                        ViewGroup.LayoutParams(-1, -2)
                    )
                }
            } else {
                messageView.visibility = View.GONE
                scrollView.removeView(messageView)
                val listView = controller.e
                if (listView != null) {
                    val scrollParent = scrollView.parent as ViewGroup
                    val index = scrollParent.indexOfChild(scrollView)
                    scrollParent.removeViewAt(index)
                    scrollParent.addView(listView, index, ViewGroup.LayoutParams(-1, -1))
                } else {
                    contentPanel.visibility = View.GONE
                }
            }
        }
        // The vertical layout comes from a theme attribute, where any nonzero data counts as true.
        val buttonBar = buttonPanel as? XButtonBarLayout
        if (buttonBar != null) {
            val outValue = TypedValue()
            themedContext.theme.resolveAttribute(AttrIds.XDialogAlwaysVerticalButtons, outValue, true)
            buttonBar.c = outValue.data != 0
        }
        controller.l = buttonPanel
        // Bit flags of the shown buttons: 1 positive, 2 negative, 4 neutral.
        var whichButtons: Int
        // Each icon gets square bounds of this size, since setCompoundDrawables draws a drawable
        // with the bounds it already has.
        val iconSize = controller.t
        val positive = buttonPanel.findViewById<Button>(android.R.id.button1)!!
        controller.f = positive
        positive.setOnClickListener(controller)
        val positiveText = controller.B
        val positiveIcon = controller.X
        // A button is shown when it has non-empty text or an icon; its click listener is the
        // controller either way.
        if (!positiveText.isNullOrEmpty() || positiveIcon != null) {
            positive.text = positiveText
            if (positiveIcon != null) {
                positiveIcon.setBounds(0, 0, iconSize, iconSize)
                positive.setCompoundDrawables(positiveIcon, null, null, null)
            }
            positive.visibility = View.VISIBLE
            whichButtons = 1
        } else {
            positive.visibility = View.GONE
            whichButtons = 0
        }
        val negative = buttonPanel.findViewById<Button>(android.R.id.button2)!!
        controller.h = negative
        negative.setOnClickListener(controller)
        val negativeText = controller.Y
        val negativeIcon = controller.Z
        if (!negativeText.isNullOrEmpty() || negativeIcon != null) {
            negative.text = negativeText
            if (negativeIcon != null) {
                negativeIcon.setBounds(0, 0, iconSize, iconSize)
                negative.setCompoundDrawables(negativeIcon, null, null, null)
            }
            negative.visibility = View.VISIBLE
            whichButtons = whichButtons or 2
        } else {
            negative.visibility = View.GONE
        }
        val neutral = buttonPanel.findViewById<Button>(android.R.id.button3)!!
        controller.j = neutral
        neutral.setOnClickListener(controller)
        val neutralText = controller.O0
        val neutralIcon = controller.P0
        if (!neutralText.isNullOrEmpty() || neutralIcon != null) {
            neutral.text = neutralText
            if (neutralIcon != null) {
                neutralIcon.setBounds(0, 0, iconSize, iconSize)
                neutral.setCompoundDrawables(neutralIcon, null, null, null)
            }
            neutral.visibility = View.VISIBLE
            whichButtons = whichButtons or 4
        } else {
            neutral.visibility = View.GONE
        }
        val centerValue = TypedValue()
        themedContext.theme.resolveAttribute(R.attr.alertDialogCenterButtons, centerValue, true)
        // Centering happens only when exactly one button is shown: positive plus neutral gives 5,
        // which matches no case, so nothing is centered.
        if (centerValue.data != 0) {
            when (whichButtons) {
                1 -> XAlertController.centerButton(positive)
                2 -> XAlertController.centerButton(negative)
                4 -> XAlertController.centerButton(neutral)
            }
        }
        // With no button, the panel is hidden, and the no-buttons spacer is shown further down.
        if (whichButtons == 0) {
            buttonPanel.visibility = View.GONE
        }
        val iconView = dialogWindow.findViewById<ImageView>(android.R.id.icon)!!
        controller.S0 = iconView
        val title = controller.w
        // The title shows only when it is non-empty and v is set; for the icon, a resource id in
        // Q0 wins over the drawable R0, and with neither, the title takes the icon view's padding
        // and the icon is hidden.
        if (!title.isNullOrEmpty() && controller.v) {
            val titleView = dialogWindow.findViewById<TextView>(R.id.alertTitle)!!
            controller.T0 = titleView
            titleView.text = title
            val iconId = controller.Q0
            if (iconId != 0) {
                iconView.setImageResource(iconId)
            } else {
                val icon = controller.R0
                if (icon != null) {
                    iconView.setImageDrawable(icon)
                } else {
                    titleView.setPadding(
                        iconView.paddingLeft,
                        iconView.paddingTop,
                        iconView.paddingRight,
                        iconView.paddingBottom
                    )
                    iconView.visibility = View.GONE
                }
            }
        } else {
            // Without a title, the whole title template, the icon and the top panel are hidden.
            dialogWindow.findViewById<View>(R.id.title_template)!!.visibility = View.GONE
            iconView.visibility = View.GONE
            topPanel.visibility = View.GONE
        }
        // These flags are read after all hiding above, so they reflect the final layout.
        val hasCustomPanel = customPanel.visibility != View.GONE
        val hasTopPanel = topPanel.visibility != View.GONE
        val hasButtonPanel = buttonPanel.visibility != View.GONE
        if (!hasButtonPanel) {
            contentPanel.findViewById<View>(R.id.textSpacerNoButtons)?.visibility = View.VISIBLE
        }
        val scrollContainer = controller.m
        val listView = controller.e
        if (hasTopPanel) {
            scrollContainer.clipToPadding = true
            // The divider under the title appears only when a message or a list follows it.
            if (controller.x != null || listView != null) {
                topPanel.findViewById<View>(R.id.titleDividerNoCustom)?.visibility = View.VISIBLE
            }
        } else {
            contentPanel.findViewById<View>(R.id.textSpacerNoTitle)?.visibility = View.VISIBLE
        }
        if (listView is XAlertController.RecycleListView) {
            if (!hasButtonPanel || !hasTopPanel) {
                // Edges without a title or buttons get the list's own a and b values; with a title
                // but no buttons, for example, the top padding is kept and the bottom becomes b.
                val top = if (hasTopPanel) listView.paddingTop else listView.a
                val bottom = if (hasButtonPanel) listView.paddingBottom else listView.b
                listView.setPadding(listView.paddingLeft, top, listView.paddingRight, bottom)
            }
        }
        if (!hasCustomPanel) {
            // Indicators go on the list when there is one, otherwise on the scroll container.
            val content: ViewGroup = listView ?: scrollContainer
            // The title maps to 1 and the buttons to 2: both give 3, buttons alone give 2.
            val indicators = (if (hasTopPanel) 1 else 0) or (if (hasButtonPanel) 2 else 0)
            val indicatorUp = dialogWindow.findViewById<View>(R.id.scrollIndicatorUp)
            val indicatorDown = dialogWindow.findViewById<View>(R.id.scrollIndicatorDown)
            ViewCompat.setScrollIndicators(content, indicators)
            if (indicatorUp != null) {
                contentPanel.removeView(indicatorUp)
            }
            if (indicatorDown != null) {
                contentPanel.removeView(indicatorDown)
            }
        }
        if (listView != null) {
            val adapter = controller.n
            if (adapter != null) {
                // The adapter is set only after the list is placed, and an o of -1 or less means
                // no item is preselected.
                listView.adapter = adapter
                val checkedItem = controller.o
                if (checkedItem > -1) {
                    listView.setItemChecked(checkedItem, true)
                    listView.setSelection(checkedItem)
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scroll view sees the key first, for example to scroll with arrow keys; unused keys
        // fall through to normal dialog handling.
        return a.m.executeKeyEvent(event) || super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return a.m.executeKeyEvent(event) || super.onKeyUp(keyCode, event)
    }

    // Keeps the controller's title in step, so a later onCreate uses it, and updates the title
    // view if it already exists.
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        val controller = a
        controller.w = title
        controller.T0?.text = title
    }

    // Collects dialog settings in an AlertParams until i() builds, fills and shows the dialog.
    class Builder(context: Context, themeResId: Int) {
        /**
         * The raw theme id is kept and given to the dialog, which resolves it the same way.
         */
        val a: Int = themeResId
        @JvmField val b: XAlertController.AlertParams

        init {
            var resolvedTheme = themeResId
            if ((resolvedTheme ushr 24 and 0xFF) < 1) {
                val outValue = TypedValue()
                context.theme.resolveAttribute(R.attr.alertDialogTheme, outValue, true)
                resolvedTheme = outValue.resourceId
            }
            // Strings, inflation and adapters of the params all use a context wrapped in the
            // resolved dialog theme.
            b = XAlertController.AlertParams(ContextThemeWrapper(context, resolvedTheme))
        }

        /**
         * A caller-supplied adapter is used as is unless the params ask for multi-choice; with a
         * listener, a click dismisses the dialog unless single choice is on.
         */
        fun a(adapter: ArrayAdapter<*>,
                listener: DialogInterface.OnClickListener?) {
            this.b.run {
                this.o = adapter
                this.p = listener
            }
        }

        /**
         * Plain items get an ArrayAdapter over layout s, and a click calls the listener and then
         * dismisses.
         */
        fun b(items: Array<CharSequence>,
                listener: DialogInterface.OnClickListener?) {
            this.b.run {
                this.n = items
                this.p = listener
            }
        }

        /**
         * The message is stored as e and later copied to the controller's x.
         */
        fun c(messageId: Int) {
            this.b.run {
                this.e = this.a.getText(messageId)
            }
        }

        /**
         * Stored as h and i, which i() passes with -2, the negative button.
         */
        fun d(textId: Int,
                listener: DialogInterface.OnClickListener?) {
            this.b.run {
                this.h = this.a.getText(textId)
                this.i = listener
            }
        }

        /**
         * Stored as j and k, which i() passes with -3, the neutral button.
         */
        fun e(textId: Int,
                listener: DialogInterface.OnClickListener?) {
            this.b.run {
                this.j = this.a.getText(textId)
                this.k = listener
            }
        }

        /**
         * Stored as f and g, which i() passes with -1, the positive button.
         */
        fun f(textId: Int,
                listener: DialogInterface.OnClickListener?) {
            this.b.run {
                this.f = this.a.getText(textId)
                this.g = listener
            }
        }

        /**
         * Setting t switches to adapter layout r and CHOICE_MODE_SINGLE and keeps clicks from
         * dismissing; checkedItem becomes controller.o, which onCreate checks and selects.
         */
        fun g(items: Array<CharSequence>,
                checkedItem: Int,
                listener: DialogInterface.OnClickListener) {
            this.b.run {
                this.n = items
                this.p = listener
                this.u = checkedItem
                this.t = true
            }
        }

        /**
         * The title is stored as d and copied to the controller's w by i().
         */
        fun h(titleId: Int) {
            this.b.run {
                this.d = this.a.getText(titleId)
            }
        }

        /** Creates the dialog from the collected parameters and shows it. */
        fun i(): XAlertDialog {
            // Every value is copied onto the controller before show, because onCreate reads the
            // controller fields only once.
            val params = this.b
            val dialog = XAlertDialog(params.a, this.a)
            val controller = dialog.a
            params.run {
                val dialogTitle = this.d
                if (dialogTitle != null) {
                    controller.w = dialogTitle
                    controller.T0?.text = dialogTitle
                }
                // A nonzero icon id clears any drawable in R0 and becomes Q0; S0 is assigned in
                // onCreate.
                this.c.takeIf { 0 != it }?.let { iconId ->
                    controller.R0 = null
                    controller.Q0 = iconId
                    controller.S0?.let { iconView ->
                        if (iconId == 0) {
                            iconView.visibility = View.GONE
                        } else {
                            iconView.visibility = View.VISIBLE
                            iconView.setImageResource(iconId)
                        }
                    }
                }
                // Icon given as a theme attribute; none is set here.
                0.takeIf { 0 != it }?.let { iconAttrId ->
                    val outValue = TypedValue()
                    controller.c.theme.resolveAttribute(iconAttrId, outValue, true)
                    val resourceId = outValue.resourceId
                    controller.R0 = null
                    controller.Q0 = resourceId
                    controller.S0?.let { iconView ->
                        if (resourceId == 0) {
                            iconView.visibility = View.GONE
                        } else {
                            iconView.visibility = View.VISIBLE
                            iconView.setImageResource(resourceId)
                        }
                    }
                }
                // U0 holds the message view assigned in onCreate, so the text is set at once only
                // if it already exists.
                this.e?.let { message ->
                    controller.x = message
                    controller.U0?.text = message
                }
                // Each button text goes to the controller with its DialogInterface constant and
                // listener.
                this.f?.let { controller.a(-1, it, this.g) }
                this.h?.let { controller.a(-2, it, this.i) }
                this.j?.let { controller.a(-3, it, this.k) }
                // The list is built only when items or an adapter were given, inflated from layout
                // p without a parent.
                if (this.n != null || this.o != null) {
                    val listView = this.b.inflate(controller.p, null) as android.widget.ListView
                    val isMultiChoice = this.s
                    // Multi-choice needs items and uses layout q; otherwise a given adapter wins,
                    // and items get layout r for single choice or s for a plain list.
                    val adapter: ListAdapter = if (isMultiChoice) {
                        ArrayAdapter(this.a, controller.q, this.n!!)
                    } else {
                        this.o ?: ArrayAdapter(this.a, if (this.t) controller.r else controller.s, this.n!!)
                    }
                    controller.n = adapter
                    controller.o = this.u
                    val listener = this.p
                    // With p set, a click passes its position and dismisses unless single choice
                    // is on; without it, the multi-choice listener v also gets the item's checked
                    // state.
                    if (listener != null) {
                        listView.setOnItemClickListener { _, _, position, _ ->
                            listener.onClick(controller.b, position)
                            if (!this.t) {
                                controller.b.dismiss()
                            }
                        }
                    } else {
                        this.v?.let { multiChoiceListener ->
                            listView.setOnItemClickListener { _, _, position, _ ->
                                multiChoiceListener.onClick(controller.b, position, listView.isItemChecked(position))
                            }
                        }
                    }
                    if (this.t) {
                        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
                    } else if (isMultiChoice) {
                        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
                    }
                    controller.e = listView
                }
                // A custom view replaces any layout id, and a false A keeps the custom frame's
                // padding, since onCreate clears it only when A is true.
                this.q?.let {
                    controller.y = it
                    controller.z = 0
                    controller.A = false
                }
            }
            // Touching outside cancels only when the dialog is cancelable, and the dismiss
            // listener is cleared.
            val cancelable = params.l
            dialog.setCancelable(cancelable)
            if (cancelable)
                dialog.setCanceledOnTouchOutside(true)
            dialog.setOnCancelListener(params.m)
            dialog.setOnDismissListener(null)

            // The first show creates the dialog, so onCreate runs here with the controller fields
            // set above.
            dialog.show()
            // onCreate gave the list its adapter, which clears the checks: the multi-choice
            // items checked beforehand (r) are checked now.
            if (params.s && !params.t) {
                params.r?.forEachIndexed { position, checked ->
                    if (checked) controller.e?.setItemChecked(position, true)
                }
            }

            // The returned dialog is already showing.
            return dialog
        }
    }

    companion object
}
