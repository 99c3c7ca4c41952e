package app.ui2;

import app.model.CarClass;

/**
 * Mutable pair of a car class and its position.
 */
public final class IndexedRef {
    public CarClass item;
    public int position;

    public IndexedRef(CarClass model, int pos) {
        this.item = model;
        this.position = pos;
    }
}
