package app.ui4;

import java.text.Collator;

/** Collator comparison of two texts that agree up to a given index. */
public final class CollatorUtils {

    private CollatorUtils() {
    }

    /**
     * Compares a and b from index on, where they first differ (aChar and bChar). A '\uffff' (a
     * character the sort keys blank out) sorts after any other character; otherwise the collator
     * decides on the rest of both texts, and where it sees them equal the characters' order does.
     * Returns -1 or 1, never 0.
     */
    public static int compareAt(Collator collator, String a, int aLength, char aChar, String b, int bLength, char bChar,
            int index) {
        if (aChar == '\uffff') return 1;
        if (bChar == '\uffff') return -1;
        int result;
        synchronized (collator) {
            result = collator.compare(a.substring(index, aLength), b.substring(index, bLength));
        }
        if (result != 0) return result < 0 ? -1 : 1;
        return aChar < bChar ? -1 : 1;
    }
}
