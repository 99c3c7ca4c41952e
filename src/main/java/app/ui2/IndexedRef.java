/*
 * Mutable pair of an order and its position; both fields may be reassigned after construction.
 */
package app.ui2;

import app.model.Order;

public final class IndexedRef {
    public Order item;
    public int position;

    public IndexedRef(Order model, int pos) {
        this.item = model;
        this.position = pos;
    }
}
