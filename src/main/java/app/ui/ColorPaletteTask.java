/*
 * Builds a palette of 19 ColorStateLists for MyStatsActivity and exposes it as a no-argument
 * Kotlin function. The colors are resolved from the activity's current resources and theme. The
 * variant given at construction picks one of two lists that run through the same hues in the same
 * order, and invoke just returns palette(). Nothing is cached, so each call looks every color up
 * again.
 */
package app.ui;

import activities.MyStatsActivity;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.resources.ColorRes;

public final class ColorPaletteTask extends Lambda implements Function0 {
    /**
     * 0 selects the first list; every other value, negative ones included, falls to the default
     * list.
     */
    public final int variant;
    public final MyStatsActivity activity;

    public ColorPaletteTask(MyStatsActivity myStatsActivity, int i) {
        super(0);
        this.variant = i;
        this.activity = myStatsActivity;
    }

    /**
     * Both arrays have 19 entries in one hue order, so index i names the same hue in either. For
     * example, index 0 is red_light for variant 0 and red otherwise, while index 13 is amber600 in
     * both. Code that reads the result by position relies on that shared length and order.
     */
    public final ColorStateList[] palette() {
        int i = this.variant;
        MyStatsActivity myStatsActivity = this.activity;
        switch (i) {
            case 0:
                // Theme and Resources are read from the activity on each call, so colors that
                // depend on theme attributes follow the theme in force at that moment.
                Resources.Theme theme = myStatsActivity.getTheme();
                Resources resources = myStatsActivity.getResources();
                return new ColorStateList[]{ViewUtils.getColorStateListCompat(resources, ColorRes.red_light, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.pink200, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.purple100, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.deep_purple100, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.indigo100, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.blue200, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.light_blue200, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.cyan200, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.teal100, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.green200, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.light_green300, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.lime, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.yellow700, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.amber600, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.orange400, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.deep_orange200, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.brown200, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.grey400, theme), ViewUtils.getColorStateListCompat(resources, ColorRes.blue_grey200, theme)};
            default:
                Resources.Theme theme2 = myStatsActivity.getTheme();
                Resources resources2 = myStatsActivity.getResources();
                return new ColorStateList[]{ViewUtils.getColorStateListCompat(resources2, ColorRes.red, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.pink, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.purple, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.deep_purple, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.indigo, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.blue600, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.light_blue700, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.cyan600, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.teal, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.green600, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.light_green700, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.lime700, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.yellow800, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.amber600, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.orange700, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.deep_orange, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.brown400, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.grey600, theme2), ViewUtils.getColorStateListCompat(resources2, ColorRes.blue_grey, theme2)};
        }
    }

    @Override
    public final Object invoke() {
        // The switch has no cases, so every variant goes straight to palette(); the variant only
        // matters inside palette.
        switch (this.variant) {
        }
        // Returns a new array on every call, so a caller that changes its copy does not affect
        // later calls.
        return palette();
    }
}
