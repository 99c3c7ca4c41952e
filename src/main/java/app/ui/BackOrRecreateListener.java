/*
 * Dialog button listener that, on any click, sends the activity back when action is 0 and
 * recreates it for any other action value. It ignores the dialog and the button index.
 */
package app.ui;

import activities.BaseActivity;

import android.content.DialogInterface;

public final class BackOrRecreateListener implements DialogInterface.OnClickListener {
    public final int action;
    public final BaseActivity activity;

   public BackOrRecreateListener(BaseActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      BaseActivity activity = this.activity;
      switch (this.action) {
         case 0: {
            activity.onBackPressed();
            break;
         }
         default: {
            activity.recreate();
         }
      }
   }
}
