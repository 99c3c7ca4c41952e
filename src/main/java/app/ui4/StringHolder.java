/*
 * Volatile string box, so writes are seen across threads; the empty constructor leaves it null.
 */
package app.ui4;

public final class StringHolder {
    public volatile Object value;

    public StringHolder(String string) {
        this.value = string;
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public StringHolder() {}
}
