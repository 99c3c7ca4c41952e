/*
 * Keeps an anchor view at the watched view's top, and adjusts the activity's max-width layout when
 * the watched width changes. The layout's horizontal padding is cleared once the width exceeds its
 * max width, and restored from the activity's saved values otherwise. Each change posts a
 * ViewRefresher in mode 0, so requestLayout runs on the main thread.
 */
package app.ui;

import activities.BalanceHistoryActivity;

import android.view.View;

import app.ui4.MainThread;
import util.MaxWidthFrameLayout;

public final class LayoutWidthListener implements View.OnLayoutChangeListener {
    public final BalanceHistoryActivity activity;
    public final View anchorView;

    public LayoutWidthListener(BalanceHistoryActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }
    
    @Override
    public final void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
        MaxWidthFrameLayout contentView;

        if (t != oldt) {
            this.anchorView.setY((float) t);
        }
        int width = r - l;
        if (width != (oldr - oldl) && (contentView = this.activity.maxWidthLayout) != null) {
            // Right padding serves as the marker here: above the max width it is cleared only if
            // still set. For example, a max of 600 and a new width of 800 with padding 16 clears
            // it.
            if (contentView.getMaxWidth() < width) {
                if (contentView.getPaddingRight() > 0) {
                    contentView.setPadding(0, contentView.getPaddingTop(), 0, contentView.getPaddingBottom());
                    MainThread.runOnMain(new ViewRefresher(0, contentView));
                    return;
                }
                return;
            }
            // At or below the max width, padding is restored only when it is zero, so repeated
            // width changes do not reapply it.
            if (contentView.getPaddingRight() == 0) {
                contentView.setPadding(this.activity.savedPaddingLeft, contentView.getPaddingTop(), this.activity.savedPaddingRight, contentView.getPaddingBottom());
                MainThread.runOnMain(new ViewRefresher(0, contentView));
            }
        }
    }
}
