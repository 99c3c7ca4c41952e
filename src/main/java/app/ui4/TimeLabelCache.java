package app.ui4;

/**
 * What a message row's time label shows (kept as the label's tag): the local time it was
 * formatted from and its day relation (RelativeTimeFormatter.getDayRelation), so a rebind
 * reformats only when either changed.
 */
public final class TimeLabelCache {
    public long timestamp;
    public int dayRelation;

    public TimeLabelCache(long timestamp, int dayRelation) {
        this.timestamp = timestamp;
        this.dayRelation = dayRelation;
    }
}
