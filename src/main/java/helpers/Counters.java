package helpers;

/**
 * A pair of counters handed back by the badge updates: count is the unread number, secondary the
 * second figure shown next to it (0 when there is none).
 */
public final class Counters {
    public long count;
    public long secondary;
}
