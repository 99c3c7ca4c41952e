package app.search;

import app.model.ChatMessage2;

/**
 * What ApiRequester.resolveEntry made of a list of chat messages: the entries left (some rewritten
 * as "sender > recipient"), and the own number seen last with its time (null and -1 when none).
 */
public final class ServerEntry {
    public final ChatMessage2[] items;
    public final String label1;
    public final long duration;

    public ServerEntry(ChatMessage2[] items, String label1, long duration) {
        this.items = items;
        this.label1 = label1;
        this.duration = duration;
    }
}
