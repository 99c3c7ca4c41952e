/*
 * Mutable pair of an index and an int value, with a toString that builds a bracketed description
 * through Utils2.
 */
package app.cursor;

import app.ui.Utils2;

public final class IndexedValueCursor {
    public int index;

    public int value;

    @Override
    public final String toString() {
        return Utils2.appendIntString(new StringBuilder("[cursor, index: ").append(index).append(", value: "), value, "]");
    }
}
