/*
 * Listens for a dialog being cancelled and has the host activity schedule an update each time that
 * happens.
 */
package app.ui;

import android.content.DialogInterface;

import activities.BaseActivity;

public final class CancelListener implements DialogInterface.OnCancelListener {
  public final BaseActivity host;

  @Override
  public final void onCancel(DialogInterface dialog) {
    this.host.scheduleUpdate();
  }

  public CancelListener(BaseActivity host) {
    this.host = host;
  }
}
