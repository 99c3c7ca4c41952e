package app.ui;

import app.model.Order;

/**
 * Pairs a Order entry with its index.
 */
public final class ItemIndex {
    public final Order entry;
    public final int index;

    public ItemIndex(Order entry, int index) {
        this.entry = entry;
        this.index = index;
    }
}
