/*
 * Mutable index, int key and object value, printed as a bracketed cursor description.
 */
package app.cursor;

public final class KeyValueCursor {
    public int index;

    public int key;

    public Object value;

    @Override
    public final String toString() {
        return "[cursor, index: " + index + ", key: " + key + ", value: " + value + "]";
    }
}
