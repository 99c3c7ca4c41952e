/*
 * Range whose availability mirrors one of the global App settings flags, chosen by index. The
 * constructor passes 1 and the first argument on to Range unchanged.
 */
package app.ui;

import app.App;
import app.sound.Range;

public final class FlagPreference extends Range {
    /**
     * Fixed at construction, but the flag is read on every isAvailable call, so later changes in
     * App take effect immediately.
     */
    public final int index;

    public FlagPreference(int i, int i2) {
        super(1, i);
        this.index = i2;
    }

    @Override
    public final boolean isAvailable() {
        // Indexes 0 to 6 map to the flags below. Any other index reports the inverse of noAnimations.
        switch (this.index) {
            case 0:
                return App.ordersSound;
            case 1:
                return App.newOrdersWindows;
            case 2:
                return App.vibrate;
            case 3:
                return App.keepScreenOn;
            case 4:
                return App.ampEnabled;
            case 5:
                return App.showPhonePref;
            case 6:
                return App.mapSaving;
            default:
                return !App.noAnimations;
        }
    }
}
