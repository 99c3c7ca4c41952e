package app.ui;

import app.model.CarClass;

/**
 * Pairs a CarClass entry with its index.
 */
public final class ItemIndex {
    public final CarClass entry;
    public final int index;

    public ItemIndex(CarClass entry, int index) {
        this.entry = entry;
        this.index = index;
    }
}
