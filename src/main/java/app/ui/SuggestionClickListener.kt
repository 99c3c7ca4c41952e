/*
 * Applies a suggestion dialog choice to the owner's tabs, then always asks the host to schedule an
 * update.
 */
package app.ui

import android.content.DialogInterface
import android.view.ViewGroup
import com.google.android.material.tabs.XTabLayout

internal class SuggestionClickListener(
    private val owner: ActivityHelper, private val items: List<Pair<String, String?>>,
    private val position: Int, private val label: String
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        val owner = this.owner
        owner.views?.let { views ->
            if (i > 0) {
                val size = this.items.size
                if (i < size) {
                    val pair = this.items[i]
                    val name = pair.first
                    val value = pair.second
                    val tabs: XTabLayout = views.tabs
                    (tabs.getChildAt(0) as ViewGroup).getChildAt(1).isEnabled = true
                    // A null value resets tab 1 and calls advanceTab with index 0 and the name;
                    // otherwise tab 0's text becomes the name and advanceTab gets index 1 and the
                    // value.
                    if (value == null) {
                        owner.resetTab(tabs, 1)
                        owner.advanceTab(views, 0, name, name)
                    } else {
                        val tabAt = tabs.getTabAt(0)!!
                        InputHelper.setTabText(tabAt, name)
                        owner.advanceTab(views, 1, value, value)
                    }
                } else if (i == size) {
                    owner.applyTabValue(views, this.position, this.label)
                }
            }
        }
        owner.host.scheduleUpdate()
    }

}
