/*
 * Lazy supplier of rating colours for BaseActivity2, chosen by mode. Mode 0 returns a five-entry
 * int array and any other mode a five-entry ColorStateList array. Both come from static caches on
 * BaseActivity2 split by darkTheme. The caches are filled from resources on first use and then
 * returned as they are, so every later caller shares the same array.
 */
package app.ui;

import activities.BaseActivity2;
import app.resources.ColorRes;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.content.res.ColorStateList;
import android.content.res.Resources;

public final class RatingColorsProvider extends Lambda implements Function0 {
    public final int mode;
    public final BaseActivity2 activity;

    public RatingColorsProvider(int mode, BaseActivity2 activity) {
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        BaseActivity2 activity = this.activity;
        switch (mode) {
            case 0: {
                Resources resources = activity.getResources();
                // Colours resolve against the resources and theme of whichever activity fills a
                // cache first; later activities get those same values.
                Resources.Theme theme = activity.getTheme();
                int[] colors;
                // darkTheme is read on each call, so a theme switch picks the other cache rather
                // than overwriting this one.
                if (activity.darkTheme) {
                    colors = BaseActivity2.darkRatingColors;
                    // A zero first entry means the array is not filled yet. If the resolved first
                    // colour were itself 0, all five lookups would repeat on every call.
                    if (colors[0] == 0) {
                        // Index 0 holds the gray or subtle tone, and indexes 1 to 4 hold green,
                        // orange, red and bright red.
                        colors[0] = ViewUtils.getColorCompat(resources, ColorRes.subtle2_white, theme);
                        colors[1] = ViewUtils.getColorCompat(resources, ColorRes.rating_green_dark, theme);
                        colors[2] = ViewUtils.getColorCompat(resources, ColorRes.rating_orange_dark, theme);
                        colors[3] = ViewUtils.getColorCompat(resources, ColorRes.rating_red_dark, theme);
                        colors[4] = ViewUtils.getColorCompat(resources, ColorRes.rating_bright_red_dark, theme);
                    }
                } else {
                    colors = BaseActivity2.lightRatingColors;
                    if (colors[0] == 0) {
                        colors[0] = ViewUtils.getColorCompat(resources, ColorRes.rating_gray, theme);
                        colors[1] = ViewUtils.getColorCompat(resources, ColorRes.rating_green, theme);
                        colors[2] = ViewUtils.getColorCompat(resources, ColorRes.rating_orange, theme);
                        colors[3] = ViewUtils.getColorCompat(resources, ColorRes.rating_red, theme);
                        colors[4] = ViewUtils.getColorCompat(resources, ColorRes.rating_bright_red, theme);
                    }
                }
                return colors;
            }
            default: {
                Resources resources = activity.getResources();
                Resources.Theme theme = activity.getTheme();
                ColorStateList[] colorStateList;
                if (activity.darkTheme) {
                    colorStateList = BaseActivity2.tintCacheB;
                    // The ColorStateList caches use null to mark them unfilled, and the new array
                    // is stored back so later calls reuse it.
                    if (colorStateList == null) {
                        // The dark list uses rating_gray at index 0, while the dark int array uses
                        // subtle2_white there.
                        colorStateList = new ColorStateList[]{ViewUtils.getColorStateListCompat(resources, ColorRes.rating_gray, theme),
                                ViewUtils.getColorStateListCompat(resources, ColorRes.rating_text_green_dark, theme),
                                ViewUtils.getColorStateListCompat(resources, ColorRes.rating_text_orange_dark, theme),
                                ViewUtils.getColorStateListCompat(resources, ColorRes.rating_text_red_dark, theme),
                                ViewUtils.getColorStateListCompat(resources, ColorRes.rating_text_bright_red_dark, theme)};
                        BaseActivity2.tintCacheB = colorStateList;
                    }
                } else {
                    colorStateList = BaseActivity2.tintCacheA;
                    if (colorStateList == null) {
                        colorStateList = new ColorStateList[]{ViewUtils.getColorStateListCompat(resources, ColorRes.rating_gray, theme),
                                ViewUtils.getColorStateListCompat(resources, ColorRes.rating_text_green, theme),
                                ViewUtils.getColorStateListCompat(resources, ColorRes.rating_text_orange, theme),
                                ViewUtils.getColorStateListCompat(resources, ColorRes.rating_text_red, theme),
                                ViewUtils.getColorStateListCompat(resources, ColorRes.rating_text_bright_red, theme)};
                        BaseActivity2.tintCacheA = colorStateList;
                    }
                }
                return colorStateList;
            }
        }
    }
}
