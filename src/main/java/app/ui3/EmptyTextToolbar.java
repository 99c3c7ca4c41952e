/*
 * A TextToolbar that never shows anything: its status is always Hidden, and hide and showMenu
 * ignore their calls, so passing it in turns off the text selection menu.
 */
package app.ui3;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.TextToolbar;
import androidx.compose.ui.platform.TextToolbarStatus;

import kotlin.jvm.functions.Function0;

/**
 * Disables selection toolbar.
 */
public final class EmptyTextToolbar implements TextToolbar {
    /**
     * It holds no state, so one shared instance serves every use.
     */
    public static final EmptyTextToolbar INSTANCE = new EmptyTextToolbar();

    @Override
    public TextToolbarStatus getStatus() {
        return TextToolbarStatus.Hidden;
    }

    @Override
    public void hide() {
    }

    @Override
    public void showMenu(Rect rect, Function0 supplier2, Function0 supplier22, Function0 supplier23, Function0 supplier24) {
    }
}
