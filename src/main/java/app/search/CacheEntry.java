package app.search;

import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.text.Collator;
import java.util.Locale;

/**
 * One city's open address database with the indexes built from it. id is the city id.
 */
public final class CacheEntry {
    public final int id;
    public final SQLiteDatabase db;
    public StreetIndex fuzzyIndex;
    public SearchIndex searchIndex;
    private Collator collator;

    public CacheEntry(int id, SQLiteDatabase db) {
        this.id = id;
        this.db = db;
    }

    /** The collator the rows are sorted with, made on first use for the default locale. */
    public final synchronized Collator getCollator() {
        if (this.collator == null) {
            this.collator = Collator.getInstance(Locale.getDefault());
        }
        return this.collator;
    }

    /** The handle to close when the entry is dropped. */
    public final Closeable openStream() {
        return this.db;
    }
}
