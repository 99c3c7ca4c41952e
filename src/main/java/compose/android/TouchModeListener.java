/*
 * Mirrors the view tree's touch mode into Compose input mode. Each change stores a new InputMode
 * in field a of the view's q1 manager, using InputMode.c in touch mode and InputMode.d otherwise.
 */
package compose.android;

import android.view.ViewTreeObserver;

import androidx.compose.ui.input.InputMode;
import androidx.compose.ui.input.InputModeManagerImpl;
import androidx.compose.ui.platform.AndroidComposeView;

public final class TouchModeListener implements ViewTreeObserver.OnTouchModeChangeListener {
    public final AndroidComposeView view;

    public TouchModeListener(AndroidComposeView view) {
        this.view = view;
    }

    @Override
    public void onTouchModeChanged(boolean inTouchMode) {
        InputModeManagerImpl inputModeManager = view.q1;
        inputModeManager.a.setValue(new InputMode(inTouchMode ? InputMode.c : InputMode.d));
    }
}
