/*
 * Long-press handler for the call button's tooltip: it picks DoCall text when App.queryText is
 * non-empty and CallMe text otherwise.
 */
package app.ui2;

import activities.BaseActivity;

import android.view.View;

import app.App;
import app.resources.StringIds;

public final class CallHintLongClickListener implements View.OnLongClickListener {
    public final InflaterHolder owner;

    public CallHintLongClickListener(InflaterHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        // A null view leaves the long press unconsumed.
        if (view == null) {
            return false;
        }

        String query = App.queryText;
        int resId = (query != null && query.length() != 0)
                ? StringIds.DoCall
                : StringIds.CallMe;

        // The owner must be a BaseActivity, or the cast throws.
        BaseActivity activity = (BaseActivity) owner;
        String text = activity.getResources().getString(resId);
        // Empty resource text shows nothing, yet the press is still reported as consumed.
        if (text.length() > 0) {
            activity.showTooltip(view, text, false);
        }
        return true;
    }
}
