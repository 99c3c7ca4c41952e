/*
 * Watches global layouts of a content view and uses the main handler to merge each burst of layout
 * passes into one run. That run records height changes and flags the owner's layout as changed. It
 * asks the panel to refresh when the activity is not paused and a refresh is both pending and
 * possible.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import activities.BaseActivity;
import app.ui4.MainThread;

public final class ChatResizeListener implements ViewTreeObserver.OnGlobalLayoutListener, Runnable {

    public final ChatState owner;
    public final ChatState panel;
    public final View contentView;
    public int lastHeight;

    public ChatResizeListener(final ChatState owner, final ChatState panel, final View contentView) {
        this.owner = owner;
        this.panel = panel;
        this.contentView = contentView;
    }

    @Override
    public void onGlobalLayout() {
        final Handler handler = MainThread.getMainHandler();
        // Dropping any queued copy first means several layout passes before the next loop turn
        // lead to a single run.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    @Override
    public void run() {
        final View contentView = this.contentView;
        final int height = contentView.getHeight();
        if (lastHeight - height != 0) {
            lastHeight = height;
            final BaseActivity activity = owner.activity;
            // Once the activity is finishing, the listener unregisters itself and skips the
            // refresh check, so it gets no further runs.
            if (activity.isFinishing()) {
                final ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
                return;
            }
            owner.layoutChanged = true;
        }
        if (!owner.activity.paused) {
            final ChatState panel = this.panel;
            if (panel.refreshTask != null && owner.needsRefresh) {
                panel.refresh();
            }
        }
    }
}
