/*
 * Wraps a controls view: builds a ControlsLayout inside it and keeps that layout's text, button
 * row and two buttons as typed fields.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.App
import app.resources.Dimens
import app.ui.ControlsLayout

internal class ControlsHolder(val root: View) {
    val text: TextView
    val buttons: LinearLayout
    val stopButton: Button
    val getButton: Button

    init {
        val group = root as ViewGroup
        (ControlsLayout(this, group, Math.min(App.textSize, group.resources.getDimension(Dimens.orders_tabs_max_text_size)))).also {
            text = it.text as TextView
            buttons = it.buttons as LinearLayout
            stopButton = it.stopButton as Button
            getButton = it.getButton as Button
        }
    }
}
