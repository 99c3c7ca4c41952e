/*
 * Applies the app's typefaces and text scaling to TextViews, one at a time or across whole view
 * trees. The scale and reset helpers each pick one typeface field and pass their views to
 * applyTypefaceScaled, which sets the face and multiplies the current pixel size. scaleTree and
 * scaleView visit each view once, tagging it so later passes skip it, and choose a face from the
 * text's boldness and the view's kind. rescaleSpans instead resizes from a base size saved in the
 * text_size tag, so repeated calls do not compound.
 */
package app.ui4;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import app.App;
import app.AppUtils;
import app.resources.AttrIds;
import app.resources.ResourceIds;
import kotlin.collections.ArraysKt;

import java.util.Arrays;

public abstract class TypefaceHelper {
    /**
     * Stored under typeface_tag on every visited view; the walkers test only that the tag is
     * non-null.
     */
    public static final Object tagLock = new Object();

    /**
     * These faces stay null until assigned elsewhere. While a face is null, the helpers that use
     * it neither set a face nor resize.
     */
    public static Typeface lightTypeface;
    public static Typeface mediumTypeface;
    public static Typeface regularTypeface;
    public static Typeface mainTypeface;
    public static Typeface titleTypeface;
    public static Typeface symbolTypeface;
    public static Typeface altTypeface;
    public static Typeface regularBoldTypeface;
    public static Typeface regularBoldCondensedTypeface;
    // Id of the platform's alertTitle view: 0 while unknown, -1 once the lookup has failed
    public static int alertTitleId;
    public static boolean initialized;

    /**
     * Scales from the view's current size, like the other scale helpers, so two calls compound:
     * 1.2 and then 1.2 gives 1.44 times the size.
     */
    public static final void scaleMain(float textSize, TextView... views) {
        applyTypefaceScaled(textSize, false, mainTypeface, Arrays.copyOf(views, views.length));
    }

    /**
     * With keepSpans true, each view's pre-scale size is recorded in the text_size tag. scaleTree
     * then skips that view, and rescaleSpans scales it from that size.
     */
    public static final void scaleMainKeepSpans(boolean keepSpans, float textSize, TextView... views) {
        applyTypefaceScaled(textSize, keepSpans, mainTypeface, Arrays.copyOf(views, views.length));
    }

    /**
     * Uses App.textSize as the scale; it does not restore scale 1.
     */
    public static final void resetMain(TextView... views) {
        applyTypefaceScaled(App.textSize, false, mainTypeface, Arrays.copyOf(views, views.length));
    }

    /**
     * Tags each view before handling it, so a second pass or a recycled list row is left alone. A
     * TextView that already carries a text_size tag keeps its face and size.
     */
    public static final void scaleTree(float scale, View view, boolean keepSpans) {
        if (view == null || view.getTag(AttrIds.typeface_tag) != null) return;
        view.setTag(AttrIds.typeface_tag, tagLock);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0, count2 = group.getChildCount(); index < count2; ++index) {
                scaleTree(scale, group.getChildAt(index), keepSpans);
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getTag(AttrIds.text_size) != null) return;
            // alertTitleId 0 means not yet looked up. Only a failed lookup is stored in the field,
            // as -1; a successful result is held in the local variable for this call only.
            int alertTitleId2 = TypefaceHelper.alertTitleId;
            if (alertTitleId2 == 0) {
                Context context = textView.getContext();
                try {
                    alertTitleId2 = context.getResources().getIdentifier("alertTitle", "id", "android");
                } catch (Throwable e) {
                    AppUtils.recordException(e);
                    alertTitleId2 = -1;
                    TypefaceHelper.alertTitleId = -1;
                }
            }
            int id = textView.getId();
            // Ordinary text: bold text gets the main face, plain Buttons get the title face, and
            // everything else gets the regular face. CheckBox and RadioButton are Buttons too, so
            // they are excluded explicitly.
            if (id != ResourceIds.alertTitle && id != alertTitleId2) {
                Typeface typeface = textView.getTypeface();
                if (typeface != null && typeface.isBold()) {
                    scaleMain(scale, textView);
                } else if (view instanceof Button && !(view instanceof CheckBox) && !(view instanceof RadioButton)) {
                    scaleTitle(scale, textView);
                } else {
                    scaleRegular(scale, textView);
                }
            } else if (keepSpans) {
                scaleRegular(Math.min(1.0f, scale), textView);
            } else {
                scaleTitle(Math.min(1.0f, scale), textView);
            }
        }
    }

    /**
     * Single-view variant. Unlike applyTypefaceScaled, it still resizes when typeface is null and
     * keeps the current face. With keepSpans it re-sets the text as SPANNABLE instead of recording
     * a tag. Scale 1 changes only the face.
     */
    public static final void applyTypeface(float scale, boolean keepSpans, Typeface typeface, TextView view) {
        float textSize;
        if (view != null) {
            if (typeface != null) {
                view.setTypeface(typeface);
            }
            textSize = view.getTextSize();
            if (scale != 1.0f) {
                // getTextSize returns pixels, so the new size is set in pixels too; for example,
                // 42 px at scale 1.5 becomes 63 px.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
                if (keepSpans) {
                    view.setText(view.getText(), TextView.BufferType.SPANNABLE);
                }
            }
        }
    }

    /**
     * Returns at once when typeface is null, leaving every size untouched. Null entries in views
     * are skipped. Scale 1 sets only the face.
     */
    public static final void applyTypefaceScaled(float scale, boolean keepSpans, Typeface typeface, TextView... views) {
        if (typeface == null) return;
        if (scale == 1.0f) {
            int index = 0;
            for (TextView view; index < views.length; ++index) {
                view = views[index];
                if (view != null) {
                    view.setTypeface(typeface);
                    if (keepSpans) {
                        // At scale 1 the recorded size is the current size. At other scales it is
                        // the size before multiplying, so text_size always holds the unscaled
                        // base.
                        view.setTag(AttrIds.text_size, (float) view.getTextSize());
                    }
                }
            }
        } else {
            for (TextView view : views) {
                float textSize;
                if (view != null) {
                    view.setTypeface(typeface);
                    textSize = view.getTextSize();
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
                    if (keepSpans) {
                        view.setTag(AttrIds.text_size, textSize);
                    }
                }
            }
        }
    }

    /**
     * Same as scaleMain, but with the alt face.
     */
    public static final void scaleAlt(float scale, TextView... views) {
        applyTypefaceScaled(scale, false, altTypeface, Arrays.copyOf(views, views.length));
    }

    public static final void scaleTitle(float scaleFactor, TextView... textViewArray) {
        applyTypefaceScaled(scaleFactor, false, titleTypeface, Arrays.copyOf(textViewArray, textViewArray.length));
    }

    /**
     * Like scaleTree but with two faces only: bold text gets main and all other text gets title.
     * There is no text_size check. Dialog titles are held at scale 1 only when the scale is above
     * 1; smaller scales apply to them as to any view.
     */
    public static final void scaleView(View view, float scale) {
        if (view == null || view.getTag(AttrIds.typeface_tag) != null) return;
        view.setTag(AttrIds.typeface_tag, tagLock);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0, count = group.getChildCount(); index < count; ++index) {
                scaleView(group.getChildAt(index), scale);
            }
        } else if (view instanceof TextView) {
            if (scale > 1.0f) {
                int alertTitleId2 = TypefaceHelper.alertTitleId;
                TextView alertTitle = (TextView) view;
                int id = alertTitle.getId();
                // While the id is unknown the platform lookup runs on each visit. Only a failure
                // is remembered, as -1, and the scale then stays as given for this view.
                if (alertTitleId2 == 0) {
                    try {
                        if (id == ResourceIds.alertTitle || id == alertTitle.getContext().getResources().getIdentifier("alertTitle", "id", "android")) {
                            scale = 1.0f;
                        }
                    } catch (Throwable t) {
                        AppUtils.recordException(t);
                        TypefaceHelper.alertTitleId = -1;
                    }
                } else if (id == ResourceIds.alertTitle || alertTitle.getId() == alertTitleId2) {
                    scale = 1.0f;
                }
            }
            Typeface typeface = ((TextView) view).getTypeface();
            if (typeface != null && typeface.isBold()) {
                scaleMain(scale, (TextView) view);
            } else {
                scaleTitle(scale, (TextView) view);
            }
        }
    }

    // The top label of a top/bottom pair takes the title face, the bottom one the main face.
    public static final void scaleTop(float scale, TextView view) {
        scaleTitle(scale, view);
    }

    /**
     * Bottom label of a pair: main face.
     */
    public static final void scaleBottom(float scale, TextView view) {
        scaleMain(scale, view);
    }

    /**
     * Sets only the title face, leaving the size alone; a null title face leaves the view
     * unchanged.
     */
    public static final void resetTitle(TextView view) {
        applyTypeface(1.0f, false, titleTypeface, view);
    }

    /**
     * Title-face counterpart of scaleMainKeep: keepSpans records each view's pre-scale size.
     */
    public static final void scaleTitleKeep(boolean keepSpans, float textSize, TextView... views) {
        applyTypefaceScaled(textSize, keepSpans, titleTypeface, Arrays.copyOf(views, views.length));
    }

    /**
     * Title face at App.textSize.
     */
    public static final void resetTitleDefault(TextView... views) {
        applyTypefaceScaled(App.textSize, false, titleTypeface, Arrays.copyOf(views, views.length));
    }

    /**
     * Regular face at the given scale, with no size recorded.
     */
    public static final void scaleRegular(float textSize, TextView... views) {
        applyTypefaceScaled(textSize, false, regularTypeface, Arrays.copyOf(views, views.length));
    }

    /**
     * Regular-face counterpart of scaleMainKeep.
     */
    public static final void scaleRegularKeep(boolean keepSpans, float scale, TextView... views) {
        applyTypefaceScaled(scale, keepSpans, regularTypeface, Arrays.copyOf(views, views.length));
    }

    /**
     * Regular face at App.textSize.
     */
    public static final void resetRegular(TextView... views) {
        applyTypefaceScaled(App.textSize, false, regularTypeface, Arrays.copyOf(views, views.length));
    }

    /**
     * Sets only the regular face; the size stays as it is.
     */
    public static final void resetRegularOne(TextView view) {
        applyTypeface(1.0f, false, regularTypeface, view);
    }

    /**
     * Walks children from last to first and resizes every TextView not listed in excludeIds from
     * the base size in its text_size tag. A TextView without a numeric tag has its current size
     * saved first. With base 40 px, calling with scale 1.5 and then 0.5 gives 60 px and then 20
     * px, not 30. A null group does nothing.
     */
    public static final void rescaleSpans(float scale, ViewGroup group, int[] excludeIds) {
        if (group == null) return;
        for (int index = group.getChildCount() - 1; -1 < index; --index) {
            View child = group.getChildAt(index);
            if (child instanceof TextView) {
                // excludeIds filters only TextViews. Nested ViewGroups are always searched, even
                // when their own id is listed.
                if (excludeIds == null || ArraysKt.indexOf(excludeIds, child.getId()) < 0) {
                    Object tag2 = ((TextView) child).getTag(AttrIds.text_size);
                    Number num = null;
                    if (tag2 instanceof Number) {
                        num = (Number) tag2;
                    }
                    float size = num != null ? num.floatValue() : ((TextView) child).getTextSize();
                    if (num == null) {
                        ((TextView) child).setTag(AttrIds.text_size, ((TextView) child).getTextSize());
                    }
                    ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, size * scale);
                    ((TextView) child).setText(((TextView) child).getText(), TextView.BufferType.SPANNABLE);
                }
            } else {
                if (!(child instanceof ViewGroup)) continue;
                rescaleSpans(scale, (ViewGroup) child, excludeIds);
            }
        }
    }
}
