/*
 * Scroll listener that passes its host View.INVISIBLE (4) once the list shows any item past the
 * adapter's header position, and View.VISIBLE (0) otherwise.
 */
package app.ui2;

import android.widget.AbsListView;

import app.ui.OrdersAdapter;
import app.ui.ViewCallbacks;

public final class ScrollPositionListener implements AbsListView.OnScrollListener {

    public final ViewCallbacks host;
    public final OrdersAdapter scrollState;

    public ScrollPositionListener(ViewCallbacks host, OrdersAdapter adapter) {
        this.host = host;
        this.scrollState = adapter;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        OrdersAdapter adapter = this.scrollState;
        // A header position of 0 is treated as 1, and a negative position turns the report off.
        int targetPos = adapter.headerPosition;
        if (targetPos == 0) {
            targetPos = 1;
        }
        if (targetPos >= 0 && visibleItemCount > 0) {
            // With targetPos 1, first item 0 and 3 visible items, 3 > 2 gives 4; with 2 visible
            // items, 2 > 2 fails and gives 0.
            int visibility = (firstVisibleItem + visibleItemCount) > (targetPos + 1) ? 4 : 0;
            this.host.onSelected(visibility, adapter);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // no-op
    }
}
