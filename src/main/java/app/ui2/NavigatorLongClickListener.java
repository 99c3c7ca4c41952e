/*
 * The context must be both an InflaterHolder and a BaseActivity, because it is cast to each to
 * show the tooltip. The navigator list comes from NavigatorSelector.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import activities.BaseActivity;

import app.App;

import app.model.AppItem;

import app.navigation.NavigatorSelector;
import app.navigation.RouteApp;

import app.resources.StringIds;

/**
 * A long press shows a tooltip naming the navigator whose sortOrder equals App.navigatorChoice. If none
 * matches, it shows the ExternalNavigator text.
 */
public final class NavigatorLongClickListener implements View.OnLongClickListener {
    public final Context context;

    public NavigatorLongClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning false for a null view leaves the long press unconsumed.
        if (view == null) return false;

        Context context = this.context;
        int creditNumber = App.navigatorChoice;

        RouteApp[] navigators = NavigatorSelector.getNavigators();
        int count = navigators.length;
        String result = null;

        // The scan stops at the first match, so when several navigators share a sortOrder the
        // earliest in the array gives the label.
        for (int i = 0; i < count; i++) {
            AppItem nav = navigators[i];
            if (nav.sortOrder == creditNumber) {
                result = nav.getLabel(context);
                break;
            }
        }

        // This cast runs on every press that reaches it and throws ClassCastException for a
        // context that is not an InflaterHolder.
        InflaterHolder holder = (InflaterHolder) context;
        if (result == null) {
            result = context.getResources().getString(StringIds.ExternalNavigator);
        }

        ((BaseActivity) holder).showTooltip(view, result, false);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
