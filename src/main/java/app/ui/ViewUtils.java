package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public abstract class ViewUtils {
    public static final y8.nul lazyValue = x5.con.w(DefaultSuppliers.valueSupplier);

    /**
     * Level 5 gives 1.0. Each level below takes off 0.05, down to 0.75 (level 1 gives 0.8). Each
     * level above adds 0.1, up to 1.5 (level 7 gives 1.2).
     */
    public static float zoomScale(int level) {
        if (level != 5) {
            if (level < 5) {
                return level <= 0 ? 0.75f : Math.max(0.75f, 1.0f - ((5 - level) * 0.05f));
            }
            return level >= 10 ? 1.5f : Math.min(1.5f, 1.0f + ((level - 5) * 0.1f));
        }
        return 1.0f;
    }

    /**
     * The button must leave its current parent before addView, because Android throws when a child
     * already has a parent. The emptied container is then hidden.
     */
    public static void moveButton(ViewHolder2 viewHolder) {
        Button button = (Button) viewHolder.closeButton;
        ViewGroup container = (ViewGroup) viewHolder.sendButton;
        container.removeView(button);
        container.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = button.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
        if (marginParams != null) {
            marginParams.rightMargin = 0;
            button.setLayoutParams(marginParams);
        }
        ((ViewGroup) viewHolder.shadow).addView(button);
    }
}
