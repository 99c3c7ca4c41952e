/*
 * Keeps the last visible row at the same distance from the list's bottom edge when the list's
 * height changes. Before laying out, onLayout reads the last visible row's position and top. After
 * layout, if the height differs from previousHeight, it stores an anchor position and offset and
 * posts itself to the main thread, where run applies them with setSelectionFromTop. The view
 * listens to its own scroll events, clears the stored anchor once the list scrolls, and forwards
 * every event to the listener given through setOnScrollListener.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import app.ui4.MainThread;
import app.ui4.ScrollBarListView;

public class MessagesListView extends ScrollBarListView implements Runnable, AbsListView.OnScrollListener {
    public AbsListView.OnScrollListener userScrollListener;
    public int anchorPosition;
    public int anchorOffset;
    /**
     * Position of the first visible row after a restore was queued; -1 means there is no such
     * record, and onScroll resets it to -1 when the list scrolls.
     */
    public int anchorFirstPosition = -1;
    public int anchorTop;
    /**
     * True from the moment a restore is posted until run executes it.
     */
    public boolean restorePending;
    /**
     * Zero until the first layout with children. That layout only records the height, because the
     * captures below require previousHeight > 0.
     */
    public int previousHeight;

    public MessagesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers through super because the override below only stores the caller's listener.
        super.setOnScrollListener(this);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        final int previousHeight = this.previousHeight;
        final int childCount;
        int dropOffset = 0;
        int anchorPosition = 0;
        // lastVisiblePosition > 0 skips the case where position 0 is the only visible row.
        if ((childCount = this.getChildCount()) > 0 && previousHeight > 0) {
            final int lastVisiblePosition;
            if ((lastVisiblePosition = this.getLastVisiblePosition()) > 0) {
                final View lastChild = this.getChildAt(childCount - 1);
                if (lastChild != null) {
                    // Captured before super.onLayout moves the children. dropOffset stays 0 if the
                    // last child's top is at or above the list top, and then no restore is queued.
                    dropOffset = lastChild.getTop();
                }
                anchorPosition = lastVisiblePosition;
            }
        }
        super.onLayout(changed, l, t, r, b);
        if (childCount > 0) {
            final int heightDelta;
            if ((heightDelta = (b - t) - previousHeight) != 0) {
                // While a restore is still queued, later height changes add to its offset. For
                // example, a shrink by 100 and then by 50 before run leaves the row top minus 150.
                if (this.restorePending) {
                    this.anchorOffset += heightDelta;
                } else {
                    if (dropOffset > 0) {
                        final int firstVisiblePosition = getFirstVisiblePosition();
                        final View child = getChildAt(0);
                        if (child == null) {
                            return;
                        }
                        // The same first row at the same top means the list has not scrolled since
                        // the last restore, so the earlier anchor is kept and adjusted instead of
                        // a fresh one being read.
                        if (anchorFirstPosition == firstVisiblePosition && child.getTop() == anchorTop) {
                            this.anchorOffset += heightDelta;
                        } else {
                            this.anchorPosition = anchorPosition;
                            // For example, the height drops from 1000 to 800 and row 20's top was
                            // 900. heightDelta is -200, so run selects row 20 at offset 700, still
                            // 100 above the bottom.
                            this.anchorOffset = dropOffset + heightDelta;
                            this.anchorFirstPosition = firstVisiblePosition;
                            this.anchorTop = child.getTop();
                        }
                        this.restorePending = true;
                        MainThread.runOnMain(this);
                    }
                }
                this.previousHeight = b - t;
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final int anchorFirstPosition;
        if ((anchorFirstPosition = this.anchorFirstPosition) >= 0) {
            if (anchorFirstPosition == firstVisibleItem) {
                final View child = this.getChildAt(0);
                if (child != null && child.getTop() != this.anchorTop) {
                    this.anchorFirstPosition = -1;
                }
            } else {
                this.anchorFirstPosition = -1;
            }
        }
        final AbsListView.OnScrollListener userScrollListener;
        if ((userScrollListener = this.userScrollListener) != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        final AbsListView.OnScrollListener userScrollListener;
        if ((userScrollListener = this.userScrollListener) != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void run() {
        // Cleared first so the layout triggered by the selection records a fresh anchor instead of
        // adding to this one.
        this.restorePending = false;
        this.setSelectionFromTop(this.anchorPosition, this.anchorOffset);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Does not call super, so this view stays the framework's listener and passes events on.
        this.userScrollListener = l;
    }
}
