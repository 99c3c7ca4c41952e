/*
 * Kotlin Function0 that serves as the initializer for the lazy values in TimeFormat. Each shared
 * instance is fixed to one kind and builds a new result for that kind every time it is invoked.
 * Kinds 0 and 1 each return a three-element array in blue, green, default order, so index 0 is the
 * blue drawable, 1 green and 2 default.
 */
package app.ui2;

import android.text.style.StrikethroughSpan;

import app.resources.DrawableRes;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Kind 0 gives the light backgrounds, kind 1 the dark ones, kind 2 a strikethrough span.
public final class ColorSpanFactory extends Lambda implements Function0 {
    public static final ColorSpanFactory mainBackground = new ColorSpanFactory(0);
    public static final ColorSpanFactory mainBackgroundDark = new ColorSpanFactory(1);
    public static final ColorSpanFactory strikethrough = new ColorSpanFactory(2);

    public final int kind;

    public ColorSpanFactory(int kind) {
        // Arity 0, matching Function0.
        super(0);
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        // Only the outer kind decides the result, and nothing is cached here. Repeated calls
        // allocate new arrays or spans, so callers wanting one shared value go through
        // TimeFormat's lazies.
        switch (kind) {
            case 0: {
                switch (kind) {
                    case 0:
                        return new int[]{
                                DrawableRes.percent_main_bg_blue,
                                DrawableRes.percent_main_bg_green,
                                DrawableRes.percent_main_bg_default
                        };
                    default:
                        return new int[]{
                                DrawableRes.percent_main_bg_blue_dark,
                                DrawableRes.percent_main_bg_green_dark,
                                DrawableRes.percent_main_bg_default_dark
                        };
                }
            }
            case 1: {
                switch (kind) {
                    case 0:
                        return new int[]{
                                DrawableRes.percent_main_bg_blue,
                                DrawableRes.percent_main_bg_green,
                                DrawableRes.percent_main_bg_default
                        };
                    default:
                        return new int[]{
                                DrawableRes.percent_main_bg_blue_dark,
                                DrawableRes.percent_main_bg_green_dark,
                                DrawableRes.percent_main_bg_default_dark
                        };
                }
            }
            default:
                // Any kind other than 0 or 1, not just 2, falls through to a new span.
                return new StrikethroughSpan();
        }
    }
}
