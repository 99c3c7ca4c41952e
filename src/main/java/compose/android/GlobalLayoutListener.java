/*
 * Forwards each global layout callback from the view tree to B() on the AndroidComposeView given
 * at construction.
 */
package compose.android;

import android.view.ViewTreeObserver;

import androidx.compose.ui.platform.AndroidComposeView;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AndroidComposeView view;

    public GlobalLayoutListener(AndroidComposeView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        AndroidComposeView.Companion companion = AndroidComposeView.Companion;
        view.B();
    }
}
