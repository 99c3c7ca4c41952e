/*
 * Carries one batch: row id, name, server id, driver name and values go to RecordBase, names stays
 * here, and both SparseArray fields start null.
 */
package app.search;

import android.util.SparseArray;

public final class TrackBatch extends RecordBase {
    public SparseArray byId;
    public SparseArray byName;
    public final String[] names;

    public TrackBatch(long rowId, String name, String serverId, String[] names, String[] values, String driverName) {
        super(rowId, name, serverId, driverName, values);
        this.names = names;
    }
}
