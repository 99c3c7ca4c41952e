package app.ui;

import activities.BaseActivity2;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.SystemClock;

public class RetryDelayClickListener implements DialogInterface.OnClickListener {

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ColorStateList[] colorScheme = BaseActivity2.primaryTintColors2;
    // Any button pushes the next network alert 30000 ms of uptime into the future.
    BaseActivity2.nextNetworkAlertTime = SystemClock.elapsedRealtime() + 30000L;
  }
}
