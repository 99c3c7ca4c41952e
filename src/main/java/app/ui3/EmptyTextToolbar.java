package app.ui3;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.TextToolbar;
import androidx.compose.ui.platform.TextToolbarStatus;

/**
 * Disables selection toolbar.
 */
public final class EmptyTextToolbar implements TextToolbar {
    public static final EmptyTextToolbar INSTANCE = new EmptyTextToolbar();

    /**
     * Always reports the toolbar as hidden.
     */
    @Override
    public TextToolbarStatus b() {
        return TextToolbarStatus.Hidden;
    }

    @Override
    public void c() {
    }

    /**
     * Show requests are ignored, so selecting text never brings up a menu.
     */
    @Override
    public void a(Rect rect, i9.do_ supplier2, i9.do_ supplier22, i9.do_ supplier23, i9.do_ supplier24) {
    }
}
