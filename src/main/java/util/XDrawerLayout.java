/*
 * DrawerLayout that records errors thrown while window focus changes are dispatched instead of
 * letting them propagate. When DeviceConstants.AT_LEAST_Q is set, it also excludes its top-left
 * quarter from system gestures after each layout.
 */
package util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

import app.AppUtils;

import java.util.ArrayList;

import app.sound.DeviceConstants;

public class XDrawerLayout extends DrawerLayout {
    /**
     * Created with a single Rect on the first guarded layout, then reused so each later layout
     * only rewrites that rect.
     */
    public ArrayList gestureExclusionRects;

    public XDrawerLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void dispatchWindowFocusChanged(final boolean hasFocus) {
        try {
            super.dispatchWindowFocusChanged(hasFocus);
        } catch (final Throwable error) {
            AppUtils.recordException(error);
        }
    }

    @Override
    public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);

        if (DeviceConstants.AT_LEAST_Q) {
            ArrayList list = gestureExclusionRects;

            Rect rect;
            if (list == null) {
                rect = new Rect();
                list = new ArrayList(1);
                gestureExclusionRects = list;
                list.add(rect);
            } else {
                rect = (Rect) list.get(0);
            }

            // Excludes the top-left quarter of the layout from system gestures.
            rect.set(0, 0, (r - l) >>> 1, (b - t) >>> 1);

            // For example, a 1080 by 1920 layout excludes 0,0 to 540,960; the list is handed over
            // again after every layout, so the area follows size changes.
            setSystemGestureExclusionRects(list);
        }
    }
}
