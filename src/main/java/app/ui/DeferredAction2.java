/*
 * Runs one of four deferred actions chosen by which: enabling a tab, scrolling a GridView so a
 * position's row sits at the top, writing a non-fatal log line, or posting an update notification.
 * target, data and index carry each action's arguments, and their types depend on which.
 */
package app.ui;

import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import app.crash2.LogFile;
import app.crash2.NonFatalLogHolder;
import com.google.android.material.tabs.XTabLayout;
import update.BaseUpdateService;

public final class DeferredAction2 implements Runnable {

  public final Object target;
  public final Object data;
  public final int index;

  public final int which;

  public DeferredAction2(ActivityHelper helper, ViewGroup tabLayout, int position, int which) {
    this.which = which;
    target = helper;
    data = tabLayout;
    index = position;
  }

  public DeferredAction2(Object obj, int position, Object object, int which) {
    this.which = which;
    target = obj;
    index = position;
    data = object;
  }

  @Override
  public void run() {
    int which = this.which;
    switch (which) {
      case 0: {
        ActivityHelper helper = (ActivityHelper) target;
        ViewGroup tabLayout = (ViewGroup) data;
        int position = index;
        helper.getClass();
        ActivityHelper.enableTab((XTabLayout) tabLayout, position);
        return;
      }
      case 1: {
        GridView grid = (GridView) data;
        if (grid.getChildCount() > 0) {
          View refChild = grid.getChildAt(0);
          if (refChild != null) {
            int first = grid.getFirstVisiblePosition();
            int position = index;
            // down is true when the target lies above the first visible item, so the grid must
            // scroll up.
            boolean down = first > position;
            // A visible target only needs its own row aligned to the top.
            if (!down && position <= grid.getLastVisiblePosition()) {
              int top = grid.getChildAt(position - first).getTop();
              if (top != 0) {
                grid.smoothScrollBy(top, 0);
              }
              return;
            }
            int columnCount = grid.getNumColumns();
            if (down || first + columnCount <= position) {
              int rowHeight = refChild.getHeight();
              // Rows are counted from the first visible item, and going up the count is rounded
              // away from zero: 3 columns, first 9, position 2 gives -(9-2+2)/3 = -3 rows; going
              // down, first 0, position 14 gives 14/3 = 4 rows, each of refChild's height, added
              // to its top.
              int rows = down
                  ? -(first - position + columnCount - 1)
                  : position - first;
              rows /= columnCount;
              grid.smoothScrollBy(refChild.getTop() + rows * rowHeight, 0);
            }
          }
        }
        return;
      }
      case 2: {
        long time = System.currentTimeMillis();
        NonFatalLogHolder holder = NonFatalLogHolder.instance;
        int priority = index;
        String message = (String)data;
        synchronized (holder) {
          LogFile logFile = holder.logFile;
          if (logFile != null) {
            // Maps 3 and below to 2, 4 to 3, 5 to 4 and anything higher to 5; the line is dropped
            // when no log file is open.
            int priority2 = priority <= 3 ? 2 : (priority == 4 ? 3 : (priority == 5 ? 4 : 5));
            logFile.writeLog(priority2, time, message);
          }
        }
        return;
      }
      default: {
        BaseUpdateService service = (BaseUpdateService) target;
        int id = index;
        Notification notification = (Notification) data;
        service.getClass();
        // Posting, cancelling the pending notification and recording the id happen together under
        // the shared lock.
        synchronized (BaseUpdateService.notificationLock) {
          service.notificationManager.notify(service.notificationBase + id, notification);
          service.cancelPendingNotification(id);
          service.notificationId = id;
        }
      }
    }
  }
}
