package helpers;

/**
 * Lookups in the first count entries of an int array.
 */
public final class ArrayHelper {
    private ArrayHelper() {
    }

    /** The index of value among the first count entries of values, or -1 (also for null). */
    public static int indexOf(int value, int count, int[] values) {
        if (values == null) {
            return -1;
        }
        int n = Math.min(count, values.length);
        for (int i = 0; i < n; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
