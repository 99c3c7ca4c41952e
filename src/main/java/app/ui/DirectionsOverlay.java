package app.ui;

import activities.BaseActivity2;

import java.util.List;

/**
 * Passes every argument unchanged to SelectableItemAdapter and adds no behaviour.
 */
public final class DirectionsOverlay extends SelectableItemAdapter {
    public DirectionsOverlay(BaseActivity2 ui, ViewCallbacks callbacks, List dirs, boolean scrollToBottom, int height, float scale, boolean isWorkedDay, boolean miniFontFit, boolean isCompanyTheme) {
        super(ui, callbacks, dirs, scrollToBottom, height, scale, isWorkedDay, miniFontFit, isCompanyTheme);
    }
}
