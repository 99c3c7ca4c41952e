/*
 * Static one-line wrappers, each forwarding to a single platform or AndroidX call: building a
 * codec performance point, setting an audio capture policy, and saving styleable attribute data on
 * a CoordinatorLayout. noop does nothing.
 */
package media;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.media.MediaCodecInfo;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CompatUtils {

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static void noop() {
    }

    public static void setCapturePolicy (AudioAttributes.Builder builder, final int n) {
        builder.setAllowedCapturePolicy(n);
    }

    /**
     * Passes 0 as the default style attribute and n as the default style resource.
     */
    public static void saveAttributesForStyleableStart(CoordinatorLayout layout, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, final int n) {
        layout.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, 0, n);
    }

    /**
     * Mirror of the start variant: n is passed as the default style attribute and 0 as the default
     * style resource.
     */
    public static void saveAttributesForStyleableEnd(CoordinatorLayout layout, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, final int n) {
        layout.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, n, 0);
    }
}
