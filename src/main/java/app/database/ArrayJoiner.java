package app.database;

/**
 * Joins primitive arrays into text for debug output (IoUtils.dump): every element of every array,
 * in order, separated by separator. For example joinInts(',', {1, 2}, {3}) gives "1,2,3".
 */
public abstract class ArrayJoiner {

    public static String joinFloats(char separator, float[]... arrays) {
        StringBuilder sb = new StringBuilder();
        for (float[] array : arrays) {
            for (float value : array) {
                if (sb.length() != 0) sb.append(separator);
                sb.append(value);
            }
        }
        return sb.toString();
    }

    public static String joinInts(char separator, int[]... arrays) {
        StringBuilder sb = new StringBuilder();
        for (int[] array : arrays) {
            for (int value : array) {
                if (sb.length() != 0) sb.append(separator);
                sb.append(value);
            }
        }
        return sb.toString();
    }

    public static String joinLongs(char separator, long[]... arrays) {
        StringBuilder sb = new StringBuilder();
        for (long[] array : arrays) {
            for (long value : array) {
                if (sb.length() != 0) sb.append(separator);
                sb.append(value);
            }
        }
        return sb.toString();
    }

    public static String joinShorts(char separator, short[]... arrays) {
        StringBuilder sb = new StringBuilder();
        for (short[] array : arrays) {
            for (short value : array) {
                if (sb.length() != 0) sb.append(separator);
                sb.append(value);
            }
        }
        return sb.toString();
    }
}
