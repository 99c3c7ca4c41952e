package app.ui;

import app.model.Item;

/**
 * Immutable pairing of an item with a count.
 */
public final class IndexedByte {
    public final Item item;
    public final int count;

    // app::ui::IndexedByte::IndexedByte
    public IndexedByte(Item item, int count) {
        this.item = item;
        this.count = count;
    }
}
