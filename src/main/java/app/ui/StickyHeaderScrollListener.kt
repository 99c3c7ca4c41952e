/*
 * Pins a section header above a balance history list while it scrolls. Each scroll event searches
 * back from the first visible row for the nearest header row, a BalanceChange whose sum is 0, and
 * shows its name in statusText. When the next row is also a header or absent, the overlay is
 * shifted up so the incoming header pushes it away.
 */
package app.ui

import android.view.ViewGroup
import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import app.model.BalanceChange

class StickyHeaderScrollListener(container: ViewGroup, val statusText: TextView) : AbsListView.OnScrollListener {
    val container: View = container;

    override fun onScroll(list: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        val container = this.container;
        // With two or fewer visible rows, a missing list, a missing first child or an unexpected
        // adapter, the overlay is hidden.
        if (list == null || visibleItemCount <= 2) {
            setVisibilityIfChanged(View.INVISIBLE, container);
        } else {
            val top = list.getChildAt(0);
            if (top == null) {
                setVisibilityIfChanged(View.INVISIBLE, container);
            } else {
                val adapter = list.adapter as? BalanceHistoryAdapter;
                if (adapter == null) {
                    setVisibilityIfChanged(View.INVISIBLE, container);
                } else {
                    // The row just below the first visible one decides whether the overlay should
                    // slide up.
                    var first: BalanceChange? = adapter.getItem(firstVisibleItem + 1) as BalanceChange?
                    // true when the nearest header above is the first visible row
                    var passedByItem: Boolean = false;
                    var item: BalanceChange? = null;
                    var status: String? = null;
                    var i = firstVisibleItem;
                    // The walk stops at the first header found, or at any row that is not a
                    // BalanceChange.
                    while (i > -1) {
                        item = list.getItemAtPosition(i) as? BalanceChange
                        if (item == null) {
                            break;
                        } else if (item.sum == 0) {
                            status = item.name;
                            passedByItem = i == firstVisibleItem;
                            break;
                        }
                        i--;
                    }
                    // The overlay stays hidden when the header row itself is first and fully on
                    // screen.
                    if (status.isNullOrEmpty() || (top.top >= 0 && passedByItem)) {
                        setVisibilityIfChanged(View.INVISIBLE, container);
                    } else {
                        setVisibilityIfChanged(View.VISIBLE, container);
                        if (first == null || first.sum == 0) {
                            // y is the first row's bottom plus the holder root's offset within
                            // that row, summed through each parent up to the row.
                            var y: Int = top.bottom;
                            val lp = top.tag as? BalanceRowHolder;
                            if (lp != null) {
                                var child: View = lp.root
                                while (child != top) {
                                    y += child.top;
                                    child = child.parent as View
                                }
                                y -= container.paddingBottom;
                            } else {
                                y += top.height;
                            }
                            // Example without a holder: bottom 40 and height 50 give y 90, and an
                            // overlay 100 tall moves to min(90 - 100, 0) = -10, ten pixels up.
                            container.y = Math.min(y - container.height, 0).toFloat();
                        } else {
                            container.y = 0.0f;
                        }
                        // The text is set only when it changes, which avoids needless relayouts on
                        // every scroll event.
                        if (!status.contentEquals(statusText.text)) {
                            statusText.text = status;
                        }
                    }
                }
            }
        }
    }

    /**
     * Scroll state changes need no handling; all work happens in onScroll.
     */
    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
    }
}
