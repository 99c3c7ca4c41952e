/*
 * Wraps one mutable int; the no-argument constructor leaves it zero.
 */
package app.ui4;

public final class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public IntHolder() {
    }
}
