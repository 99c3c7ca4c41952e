/*
 * Acts as a no-argument function whose result depends on kind. Kind 0 returns the activity
 * display's real size in portrait order. Any other kind returns a new DialogRunnable for the
 * activity.
 */
package app.ui;

import activities.BaseActivity;

import android.graphics.Point;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DisplaySizeProvider extends Lambda implements Function0 {
    public final int kind;
    public final BaseActivity activity;

    public DisplaySizeProvider(BaseActivity activity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0 -> {
                Point point = new Point();
                //noinspection deprecation
                activity.getWindowManager().getDefaultDisplay().getRealSize(point);
                int width = point.x;
                int height = point.y;
                // Swapping puts the shorter side in x, so a landscape reading of 2400x1080 comes
                // back as x=1080, y=2400 whatever the rotation.
                if (width > height) {
                    point.x = height;
                    point.y = width;
                }
                return point;
            }
            default -> {
                return new DialogRunnable(activity, 1);
            }
        }
    }
}
