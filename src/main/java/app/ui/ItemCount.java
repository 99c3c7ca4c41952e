/*
 * Pairs an item with an integer count; both fields are final.
 */
package app.ui;

import app.model.Item;

public final class ItemCount {
    public final Item item;
    public final int count;

    public ItemCount(Item item, int count) {
        this.item = item;
        this.count = count;
    }
}
