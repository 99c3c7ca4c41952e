package app.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.OrderNote;
import app.model.StringTables;
import app.ui4.FlagHolder;
import app.update.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The offline address data of each city: a SQLite file per city id (table s: streets, table a:
 * houses), copied from the assets on first use and kept current by diffs. One city is open at a
 * time (context2). Runs on the AutocompleteHandler thread only.
 */
public final class AddressSearcher {
    public final Context context;
    public CacheEntry context2;
    /** The revision of the last diff written, applied by applyRevision. */
    private long pendingRevision;

    public AddressSearcher(Context context) {
        this.context = context;
    }

    private CacheEntry open(CacheKey key) {
        CacheEntry entry = this.context2;
        if (entry != null && entry.id == key.id) {
            return entry;
        }
        closeCache();
        File file = this.context.getDatabasePath("addr_" + key.id);
        if (!file.exists()) {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            if (SearchUtils.copyDatabaseFromAssets(this.context, key.id, file) != 1) {
                return null;
            }
        }
        String path = file.getAbsolutePath();
        SQLiteDatabase db = SearchUtils.reopenWithSchema(SQLiteDatabase.openDatabase(path, null, 0), path);
        entry = new CacheEntry(key.id, db);
        this.context2 = entry;
        return entry;
    }

    public final synchronized void closeCache() {
        CacheEntry entry = this.context2;
        this.context2 = null;
        if (entry != null) {
            IoUtils.closeQuietly(entry.openStream());
        }
    }

    /** The revision of the city's stored data, or null when the city has none. */
    public final Long readVersion(CacheKey key) {
        CacheEntry entry = open(key);
        return entry == null ? null : Long.valueOf(entry.db.getVersion());
    }

    public final void setCooldown(CacheKey key, long cooldown) {
        key.expiresAt = cooldown;
    }

    /**
     * Streets and houses whose name starts with text (uppercase), at most 25 of each; null when the
     * city has no data.
     */
    public final SearchSpec lookup(CacheKey key, String text) {
        CacheEntry entry = open(key);
        if (entry == null) {
            return null;
        }
        if (entry.fuzzyIndex == null) {
            SearchUtils.loadEntryIndex(entry.db, entry);
        }
        if (entry.searchIndex == null && entry.fuzzyIndex != null) {
            SearchUtils.buildIndex(entry.db, entry, entry.fuzzyIndex.entries);
        }
        String upper = text.toUpperCase(Locale.getDefault());
        ArrayList<PagedRecord> found = new ArrayList<>();
        FlagHolder exact = new FlagHolder();
        if (entry.searchIndex != null && upper.length() > 0) {
            SearchUtils.searchPrefix(entry.searchIndex, upper, upper, found, false, exact);
        }
        OrderNote[] items = new OrderNote[found.size()];
        for (int i = 0; i < items.length; i++) {
            PagedRecord record = found.get(i);
            OrderNote note = new OrderNote();
            note.uid = record.id;
            note.name = record.title;
            note.label = record.title;
            note.house = record.suffix;
            items[i] = note;
        }
        return new SearchSpec(text, items, null, !exact.flag, null);
    }

    /** Up to 10 houses nearest to the point; null when the city has no data. */
    public final OrderNote[] search(CacheKey key, double latitude, double longitude) {
        CacheEntry entry = open(key);
        if (entry == null) {
            return null;
        }
        String lat = String.valueOf(latitude);
        String lon = String.valueOf(longitude);
        Cursor cursor = entry.db.rawQuery("SELECT id, name, num, lat, lon FROM a ORDER BY (lat - ?) * (lat - ?) + (lon - ?) * (lon - ?) LIMIT 10",
                new String[]{lat, lat, lon, lon});
        ArrayList<OrderNote> notes = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                OrderNote note = new OrderNote();
                note.uid = cursor.getLong(0);
                note.name = cursor.getString(1);
                note.house = cursor.getString(2);
                note.label = note.house == null ? note.name : note.name + ", " + note.house;
                note.latitude = cursor.getDouble(3);
                note.longitude = cursor.getDouble(4);
                notes.add(note);
            }
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return notes.toArray(new OrderNote[0]);
    }

    /**
     * Writes a diff made against oldRev: rows of s and a are inserted or replaced, ids in h are
     * deleted from both. False when the stored data is not at oldRev.
     */
    public final boolean writeEntries(CacheKey key, long oldRev, StringTables tables) {
        CacheEntry entry = open(key);
        if (entry == null || entry.db.getVersion() != oldRev) {
            return false;
        }
        SQLiteDatabase db = entry.db;
        db.beginTransaction();
        try {
            if (tables.hashesTable != null) {
                for (String[] row : tables.hashesTable) {
                    db.delete("s", "id = ?", new String[]{row[0]});
                    db.delete("a", "id = ?", new String[]{row[0]});
                }
            }
            insertRows(db, "s", new String[]{"id", "name", "name_u", "names", "syn"}, tables.stringsTable);
            insertRows(db, "a", new String[]{"id", "name", "name_u", "id_s", "num", "postfix", "syn"}, tables.aliasesTable);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        this.pendingRevision = tables.revision;
        return true;
    }

    private static void insertRows(SQLiteDatabase db, String table, String[] columns, String[][] rows) {
        if (rows == null) {
            return;
        }
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < columns.length && i < row.length; i++) {
                values.put(columns[i], row[i]);
            }
            db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** Moves the data written by writeEntries to its new revision and drops the old indexes. */
    public final boolean applyRevision(CacheKey key, long oldRev) {
        CacheEntry entry = open(key);
        if (entry == null || entry.db.getVersion() != oldRev) {
            return false;
        }
        entry.db.setVersion((int) this.pendingRevision);
        entry.fuzzyIndex = null;
        entry.searchIndex = null;
        key.version = this.pendingRevision;
        return true;
    }
}
