/*
 * A list adapter base class that picks its text colours from the theme. It uses white variants
 * when the activity reports itself ready, and plain ones otherwise. It also tracks a dark-mode
 * flag and redraws its rows whenever that flag changes.
 */
package app.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;

import java.util.List;

import app.resources.ColorRes;

public abstract class ThemedListAdapter extends BaseThemedAdapter {
    public ColorStateList subtle2Color;
    public ColorStateList subtleColor;
    public ColorStateList primaryColor;
    public boolean darkMode;

    public ThemedListAdapter(Activity activity, int resourceId, Object[] objects) {
        super(activity, resourceId, objects);
        applyTheme(activity);
    }

    public ThemedListAdapter(Activity activity, int resourceId, Object[] objects, float padHorizontal) {
        super(activity, resourceId, objects, padHorizontal);
        applyTheme(activity);
    }

    public final void applyTheme(Activity activity) {
        try {
            Resources.Theme theme = activity.getTheme();
            Resources res = activity.getResources();
            // The activity must implement ProgressCallback. Otherwise the cast fails, the catch
            // below swallows the error, and all three colours stay null.
            if (((ProgressCallback) activity).isReady()) {
                subtle2Color = getThemeColorStateList(res, ColorRes.subtle2_white, theme);
                subtleColor = getThemeColorStateList(res, ColorRes.subtle_white, theme);
                primaryColor = getThemeColorStateList(res, ColorRes.primary_white, theme);
            } else {
                subtle2Color = getThemeColorStateList(res, ColorRes.subtle2, theme);
                subtleColor = getThemeColorStateList(res, ColorRes.subtle, theme);
                primaryColor = getThemeColorStateList(res, ColorRes.primary, theme);
            }
        } catch (Throwable th) {
        }
    }

    public final void setDarkMode(boolean isDarkMode) {
        // The XOR is true only when the value changes, so setting the same value again triggers no
        // redraw.
        if (darkMode ^ isDarkMode) {
            darkMode = isDarkMode;
            notifyDataSetChanged();
        }
    }

    /**
     * This constructor does not call applyTheme, so the colour fields stay null until applyTheme
     * is called.
     */
    public ThemedListAdapter(Activity activity, int resourceId, List objects, float padHorizontal) {
        super(activity, resourceId, objects, padHorizontal);
    }
}
