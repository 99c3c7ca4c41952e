package app.ui4;

/**
 * A room's text kept for its row in the rooms list (app.AppUtils.getCacheMap, by room id): the
 * text and when it was kept (elapsedRealtime); rows drop it after an hour.
 */
public final class DraftEntry {
    public final String text;
    public final long time;

    public DraftEntry(String text, long time) {
        this.text = text;
        this.time = time;
    }
}
