/*
 * Runnable whose mode picks one of three deferred actions on an untyped target: disabling a child
 * of a view group reached from an XAlertDialog, advancing a ViewPager, or releasing a
 * HandlerHost's PendingDispatcher. The meaning of index depends on mode: it is the child position,
 * the page bound, or the value passed to dispatch.
 */
package app.ui;

import handlers.HandlerHost;
import handlers.PendingDispatcher;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.XAlertDialog;
import androidx.viewpager.widget.ViewPager;

public final class DelayedViewAction implements Runnable {
    public final int index;
    public final int mode;
    public final Object target;

    public DelayedViewAction(Object obj, int n, int mode) {
        this.mode = mode;
        this.target = obj;
        this.index = n;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ViewGroup group = ((XAlertDialog) this.target).a.e;
                // A missing group, or an index with no child, does nothing.
                View child = group != null ? group.getChildAt(this.index) : null;
                if (child != null) {
                    child.setEnabled(false);
                    return;
                }
                return;
            case 1:
                ViewPager vp = (ViewPager) this.target;
                int ci = vp.getCurrentItem() + 1;
                // Never moves onto index itself. With index 3 and current item 1, the pager moves
                // to 2; from item 2 the next value 3 is not below 3, so the pager stays.
                if (ci < this.index) vp.setCurrentItem(ci, true);
                return;
            default:
                PendingDispatcher bu = ((HandlerHost) target).queue;
                bu.busy = false;
                Integer pending = bu.pending;
                if (pending != null) {
                    // busy and pending are cleared before dispatch, so the queued request runs
                    // once.
                    bu.pending = null;
                    bu.dispatch(pending, this.index, bu.extra);
                }
                Handler handler = bu.handler;
                if (handler != null) handler.sendEmptyMessage(0x2);
                return;
        }
    }
}
