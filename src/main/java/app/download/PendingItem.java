/*
 * Immutable holder pairing a type and id with a RulesDbHelper.
 */
package app.download;

public final class PendingItem {
    public final RulesDbHelper data;
    public final long id;
    public final int type;

    public PendingItem(int type, long id, RulesDbHelper rulesDbHelper) {
        this.type = type;
        this.id = id;
        this.data = rulesDbHelper;
    }
}
