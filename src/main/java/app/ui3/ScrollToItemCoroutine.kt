/*
 * Scrolls the list to the first item equal to target, one row further when pinned is non-empty; an
 * absent target leaves the list unmoved.
 */
package app.ui3

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToItemCoroutine(
    items: Array<String>,
    target: String,
    listState: LazyListState,
    pinned: String?
) {
    var index = -1
    for (i in items.indices) {
        if (items[i] == target) {
            index = i
            break
        }
    }
    if (index >= 0) {
        listState.scrollToItem(
            if (pinned.isNullOrEmpty()) index else index + 1
        )
    }
}
