/*
 * Zero-argument supplier for MainActivity whose index picks the result. Index 0 gives a new
 * BuiltinNavigatorRoute for the activity; any other index gives the rating colour array for the
 * activity's night or light mode. The colour arrays are static on BaseActivity2 and shared. A call
 * that finds a zero first entry fills all five entries from theme colours, and later calls return
 * the same array.
 */
package app.ui;

import activities.BaseActivity2;
import activities.MainActivity;

import android.content.res.Resources;

import app.navigation.BuiltinNavigatorRoute;
import app.resources.ColorRes;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class RatingIconsSupplier extends Lambda implements Function0 {
    public final int index;
    public final MainActivity activity;

    public RatingIconsSupplier(MainActivity activity, int index) {
        // Arity 0, as required for Function0.
        super(0);
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return new BuiltinNavigatorRoute(this.activity);
            default:
                MainActivity activity = this.activity;
                int[] colors;
                if (activity.nightMode) {
                    colors = BaseActivity2.nightRatingColors;
                    // A zero in the first slot marks the array as not yet filled. If the gray
                    // colour itself resolves to 0, the entries are loaded again on each call.
                    if (colors[0] == 0) {
                        Resources resources = activity.getResources();
                        Resources.Theme theme = activity.getTheme();
                        // Slots 0 to 4 hold gray, green, orange, red and bright red.
                        colors[0] = ViewUtils.getColorCompat(resources, ColorRes.rating_gray_dark, theme);
                        colors[1] = ViewUtils.getColorCompat(resources, ColorRes.rating_green_dark, activity.getTheme());
                        colors[2] = ViewUtils.getColorCompat(resources, ColorRes.rating_orange_dark, activity.getTheme());
                        colors[3] = ViewUtils.getColorCompat(resources, ColorRes.rating_red_dark, activity.getTheme());
                        colors[4] = ViewUtils.getColorCompat(resources, ColorRes.rating_bright_red_dark, activity.getTheme());
                    }
                } else {
                    colors = BaseActivity2.lightRatingColors;
                    if (colors[0] == 0) {
                        Resources resources2 = activity.getResources();
                        colors[0] = ViewUtils.getColorCompat(resources2, ColorRes.rating_gray, activity.getTheme());
                        colors[1] = ViewUtils.getColorCompat(resources2, ColorRes.rating_green, activity.getTheme());
                        colors[2] = ViewUtils.getColorCompat(resources2, ColorRes.rating_orange, activity.getTheme());
                        colors[3] = ViewUtils.getColorCompat(resources2, ColorRes.rating_red, activity.getTheme());
                        colors[4] = ViewUtils.getColorCompat(resources2, ColorRes.rating_bright_red, activity.getTheme());
                    }
                }
                // The shared array itself is returned, so a caller's writes change it for every
                // later caller.
                return colors;
        }
    }
}
