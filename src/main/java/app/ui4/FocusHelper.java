package app.ui4;

import android.view.View;

/**
 * Focus for a list or grid the code has just scrolled to its selected row, so keys (D-pad,
 * keyboard) go on from there. In touch mode a list takes no focus and nothing changes.
 */
public final class FocusHelper {
    private FocusHelper() {
    }

    /** Returns whether the view has the focus now. */
    public static boolean requestFocus(View view) {
        return view.isFocused() || view.requestFocus();
    }
}
