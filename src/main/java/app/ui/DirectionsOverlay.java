package app.ui;

import activities.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes every argument to OrdersAdapter (the list copied, miniFontFit as display mode 1) and adds
 * no behaviour.
 */
public final class DirectionsOverlay extends OrdersAdapter {
    public DirectionsOverlay(BaseActivity2 ui, ViewCallbacks callbacks, List dirs, boolean scrollToBottom, int height, float scale, boolean isWorkedDay, boolean miniFontFit, boolean isCompanyTheme) {
        super(ui, callbacks, new ArrayList<>(dirs), scrollToBottom, height, scale, isWorkedDay, miniFontFit ? 1 : 0, isCompanyTheme);
    }
}
