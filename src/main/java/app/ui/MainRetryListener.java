/*
 * Retry button listener that reopens the desired address on MainActivity, passing along whether a
 * reload was requested; the clicked button is not checked.
 */
package app.ui;

import activities.MainActivity;

import android.content.DialogInterface;

public final class MainRetryListener implements DialogInterface.OnClickListener {
   public final MainActivity activity;
   public final boolean reload;

   public MainRetryListener(MainActivity activity, boolean reload) {
      this.activity = activity;
      this.reload = reload;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int[] ids = MainActivity.dialogStringIds;
      this.activity.openDesiredAddress(this.reload);
   }
}
