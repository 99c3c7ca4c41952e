package app.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.OrderNote;
import app.model.StringTables;
import app.update.IoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The offline address data of each city: a SQLite file per city id (table s: streets, table a:
 * named places at a house, table h: houses and their points), copied from the assets on first use
 * and kept current by diffs. One city is open at a time (openCity). Runs on the
 * AutocompleteHandler thread only.
 */
public final class AddressSearcher {
    /** A query's street words and the house number at its end: "LENINA 12A" gives "LENINA", "12A". */
    private static final Pattern HOUSE_NUMBER = Pattern.compile("^(.*?)\\s*(\\d+\\S*)?$");
    /** What stands between the words of a query. */
    private static final String SEPARATORS = "[^\\p{L}\\p{N}]+";
    public final Context context;
    public CacheEntry openCity;
    /** The revision of the last diff written, applied by applyRevision. */
    private long pendingRevision;

    public AddressSearcher(Context context) {
        this.context = context;
    }

    private CacheEntry open(CacheKey key) {
        CacheEntry entry = this.openCity;
        if (entry != null && entry.id == key.id) {
            return entry;
        }
        closeCache();
        File file = this.context.getDatabasePath("addr_" + key.id);
        boolean copied = !file.exists();
        if (copied) {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            if (SearchUtils.copyDatabaseFromAssets(this.context, key.id, file) != 1) {
                return null;
            }
        }
        String path = file.getAbsolutePath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, 0);
        // The index list (PlateRule.SqlIndexes) creates its indexes once, on the copy just made.
        if (copied) {
            db = SearchUtils.reopenWithSchema(db, path);
        }
        entry = new CacheEntry(key.id, db);
        this.openCity = entry;
        return entry;
    }

    public final synchronized void closeCache() {
        CacheEntry entry = this.openCity;
        this.openCity = null;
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
     * Places (table a) whose name starts with text (uppercase), then the streets whose words start
     * with its words, each followed by its houses whose number starts with the number at the end of
     * text (only the houses when text ends in one); at most 25 in all, null when the city has no
     * data.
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
        if (entry.searchIndex != null && upper.length() > 0) {
            SearchUtils.searchPrefix(entry.searchIndex, upper, upper, found, false, null);
        }
        List<TrackBatch> streets = entry.fuzzyIndex != null ? entry.fuzzyIndex.entries : new ArrayList<>();
        ArrayList<OrderNote> notes = new ArrayList<>();
        for (PagedRecord record : found) {
            // a place at its house's point, when the place names its street
            int size = notes.size();
            if (record.index < streets.size()) {
                addHouses(entry.db, "WHERE h.id_s = ? AND h.num = ? AND IFNULL(h.postfix, '') = ?", new String[]{
                        String.valueOf(streets.get(record.index).id), String.valueOf(record.size),
                        record.suffix == null ? "" : record.suffix}, notes, size + 1);
            }
            if (notes.size() == size) {
                notes.add(new OrderNote());
            }
            OrderNote note = notes.get(size);
            note.id = note.kind = "a" + record.id;
            note.uid = record.id;
            note.name = note.label = record.title;
        }
        Matcher parts = HOUSE_NUMBER.matcher(upper);
        parts.matches();
        String streetPart = parts.group(1).replaceAll(SEPARATORS, " ").trim();
        String[] words = streetPart.split(" ");
        String number = parts.group(2);
        String[] laterWords = new String[words.length];
        for (int i = 0; i < words.length; i++) {
            laterWords[i] = " " + words[i];
        }
        // the streets whose upper-case name starts with each word or has a later word that does
        ArrayList<TrackBatch> matched = new ArrayList<>(streets);
        int count = streetPart.length() > 0 ? SearchUtils.filterByExact(matched, matched.size(), words, laterWords, new int[0]) : 0;
        for (int i = 0; i < count && notes.size() < 25; i++) {
            TrackBatch street = matched.get(i);
            if (number == null) {
                OrderNote note = new OrderNote();
                note.uid = street.id;
                note.name = note.label = street.title;
                notes.add(note);
            }
            addHouses(entry.db, "WHERE h.id_s = ? AND h.num || IFNULL(h.postfix, '') LIKE ? ORDER BY h.num, h.postfix",
                    new String[]{String.valueOf(street.id), (number == null ? "" : number) + "%"}, notes, 25);
        }
        return new SearchSpec(text, notes.toArray(new OrderNote[0]), null, notes.size() < 25, null);
    }

    /** Up to 10 houses nearest to the point; null when the city has no data. */
    public final OrderNote[] search(CacheKey key, double latitude, double longitude) {
        CacheEntry entry = open(key);
        if (entry == null) {
            return null;
        }
        String lat = String.valueOf(latitude);
        String lon = String.valueOf(longitude);
        ArrayList<OrderNote> notes = new ArrayList<>();
        addHouses(entry.db, "ORDER BY (h.lat - ?) * (h.lat - ?) + (h.lon - ?) * (h.lon - ?) LIMIT 10",
                new String[]{lat, lat, lon, lon}, notes, 10);
        return notes.toArray(new OrderNote[0]);
    }

    /**
     * Adds the houses (table h, with their street's name) that the query's end selects, until
     * notes holds limit: id "h" and the row id, label "street, number", the house's point.
     */
    private static void addHouses(SQLiteDatabase db, String where, String[] args, ArrayList<OrderNote> notes, int limit) {
        Cursor cursor = db.rawQuery("SELECT h.rowid, s.name, h.num, h.postfix, h.lat, h.lon FROM h JOIN s ON s.id = h.id_s " + where, args);
        try {
            while (notes.size() < limit && cursor.moveToNext()) {
                OrderNote note = new OrderNote();
                note.uid = cursor.getLong(0);
                note.id = note.kind = "h" + note.uid;
                note.house = cursor.getString(2) + (cursor.isNull(3) ? "" : cursor.getString(3));
                note.name = note.label = cursor.getString(1) + ", " + note.house;
                note.latitude = cursor.getDouble(4);
                note.longitude = cursor.getDouble(5);
                notes.add(note);
            }
        } finally {
            IoUtils.closeQuietly(cursor);
        }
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
