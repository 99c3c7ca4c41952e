/*
 * Runs one of three actions on a BaseActivity2, picked by an int code, so the work can be posted
 * as a Runnable.
 */
package app.ui;

import activities.BaseActivity2;
import app.AppUtils;

public final class ActionRunnable implements Runnable
{
   public final BaseActivity2 activity;
   public final int action;

   public ActionRunnable(int action, BaseActivity2 baseActivity)
   {
      this.action = action;
      activity =  baseActivity;
   }

   @Override
   public final void run()
   {
      BaseActivity2 activity = this.activity;
      // Code 0 recreates the activity. Code 1 applies the dark-mode switch, but only if the
      // activity is not destroyed. Any other code clamps timestamps, resets the shared static
      // nextConnectionCheckTime to 0 and shows the connection status.
      switch (action)
      {
         case 0:
            activity.recreate();
            return;
         case 1:
            if (!activity.destroyed)
               activity.handleDarkModeSwitch(true);
            return;
         default:
            AppUtils.clampTimestamps();
            BaseActivity2.nextConnectionCheckTime = 0L;
            activity.showConnectionStatus();
      }
   }
}
