package common

import app.ui.NumberEntryPanel

/**
 * Helpers for the views of the car picker (NumberEntryPanel).
 */
object PickerViews {
    /** Drops the checked rows of the list and the grid, so the tab shown next starts unselected. */
    @JvmStatic
    fun clear(views: NumberEntryPanel) {
        views.list.clearChoices()
        views.grid.clearChoices()
    }
}
