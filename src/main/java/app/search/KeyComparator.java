package app.search;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders TrackBatch rows by their uppercase key with the city's collator; the id breaks ties.
 */
public final class KeyComparator implements Comparator {
    public final Collator collator;

    public KeyComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object first, Object second) {
        RecordBase a = (RecordBase) first;
        RecordBase b = (RecordBase) second;
        int result = this.collator.compare(a.key, b.key);
        return result != 0 ? result : Long.compare(a.id, b.id);
    }
}
