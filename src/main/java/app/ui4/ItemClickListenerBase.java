package app.ui4;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

import activities.BaseActivity;

/**
 * Base of the click listeners for views and list rows. A click that comes within 333 ms of the
 * last touch that ended a scroll (BaseActivity.lastRequestMillis) is dropped; any other click goes
 * to onItemClick. Subclasses override the onItemClick they need, or onClick to bypass the check.
 */
public abstract class ItemClickListenerBase implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static boolean isClickAllowed() {
        return SystemClock.elapsedRealtime() - 333 >= BaseActivity.lastRequestMillis;
    }

    @Override
    public void onClick(View view) {
        if (isClickAllowed()) {
            onItemClick(view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isClickAllowed()) {
            onItemClick(parent, position);
        }
    }

    /** A click on a view. */
    public void onItemClick(View view) {
    }

    /** A click on the row at position of parent. */
    public void onItemClick(AdapterView parent, int position) {
    }

    // As an action bar button (ActionBar.Action): no icon and no title unless a subclass gives
    // them; a press is a click.

    public int getIconRes() {
        return 0;
    }

    public int getTitleRes() {
        return 0;
    }

    public void performAction(View view) {
        onClick(view);
    }
}
