/*
 * Stub route for the built-in navigator that supplies its icon from the application context kept
 * at construction.
 */
package app.navigation;

import activities.MainActivity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.resources.DrawableRes;
import app.resources.StringIds;

public final class BuiltinNavigatorRoute extends AbstractStubRoute {
    public final Context appContext;

    public BuiltinNavigatorRoute(MainActivity paramMainActivity) {
        super(StringIds.BuiltinNavigator, -1);
        this.appContext = paramMainActivity.getApplicationContext();
    }

    @Override
    public final Drawable getIcon(boolean isLight) {
        // The first drawable is cached, so later calls return it regardless of isLight; true picks
        // the white icon.
        if (this.icon == null) {
            int iconRes = isLight ? DrawableRes.navigation_white : DrawableRes.navigation;
            this.icon = appContext.getDrawable(iconRes);
        }
        return this.icon;
    }
}
