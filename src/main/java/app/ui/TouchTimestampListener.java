/*
 * Touch listener that sets BaseActivity.lastRequestMillis to elapsed realtime whenever a gesture
 * ends or is cancelled.
 */
package app.ui;

import activities.BaseActivity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class TouchTimestampListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int n = motionEvent.getActionMasked();
        // 1 = ACTION_UP, 3 = ACTION_CANCEL
        if (n == 0x1 || n == 0x3) {
            BaseActivity.lastRequestMillis = SystemClock.elapsedRealtime();
        }
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
