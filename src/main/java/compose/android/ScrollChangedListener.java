/*
 * Forwards each scroll-changed callback from the view tree to B() on the AndroidComposeView given
 * at construction, the same call GlobalLayoutListener makes.
 */
package compose.android;

import android.view.ViewTreeObserver;

import androidx.compose.ui.platform.AndroidComposeView;

public final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    public final AndroidComposeView view;

    public ScrollChangedListener(AndroidComposeView view) {
        this.view = view;
    }

    @Override
    public void onScrollChanged() {
        AndroidComposeView.Companion companion = AndroidComposeView.Companion;
        view.B();
    }
}
