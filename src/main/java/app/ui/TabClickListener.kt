/*
 * Handles a click on a number entry panel by moving to the nearest visible tab after the selected
 * one, and falls back to the inherited click only when no later tab is visible.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.XTabLayout

/**
 * Selects the next visible tab, or falls back to the default click handling.
 */
internal class TabClickListener(val handler: ActivityHelper, target: NumberEntryPanel) : TaskClickListener(handler, target){

    override fun onClick(v: View) {
        val numberPanel = this.target
        val tabLayout = numberPanel.tabs
        val tabContainer = tabLayout.getChildAt(0) as ViewGroup
        val end = tabLayout.tabCount
        // Tab views are read from the layout's first child. For example, with tab 1 selected, tab
        // 2 hidden and tab 3 shown, tab 3 is enabled.
        var currentTab = tabLayout.selectedTabPosition + 1
        while (currentTab < end) {
            val child = tabContainer.getChildAt(currentTab)
            if (child.visibility == View.VISIBLE) {
                ActivityHelper.enableTab(tabLayout, currentTab)
                return
            }
            currentTab++
        }
        super.onClick(v)
    }
}
