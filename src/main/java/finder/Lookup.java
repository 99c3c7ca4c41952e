package finder;

import app.model.NamedId;

/**
 * Lookups over id-keyed arrays.
 */
public final class Lookup {
    private Lookup() {
    }

    /** The first item whose id equals id, or null when none does (or items is null). */
    public static <T extends NamedId> T findById(T[] items, int id) {
        if (items != null) {
            for (T item : items) {
                if (item != null && item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }
}
