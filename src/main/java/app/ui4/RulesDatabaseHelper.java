/*
 * Opens a writable SQLite database named rules.db at version 1, whose schema comes from a map from
 * table name to a Pair of a create statement and optional follow-up statements. onCreate runs each
 * pair; any upgrade or downgrade drops every user table and rebuilds the schema. After each open
 * or rebuild, loadTableInfo reads the columns of each mapped table into three caches keyed by
 * lower-case table name. safeRawQuery runs queries on the database held since construction and
 * returns null instead of throwing.
 */
package app.ui4;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import app.sound.DeviceConstants;
import app.update.IoUtils;
import service.DriverService;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public abstract class RulesDatabaseHelper extends SQLiteOpenHelper {
    public final SQLiteDatabase database;
    /**
     * Three column caches filled by loadTableInfo: names as stored, the same names lower-cased in
     * the same order, and a HashSet of the lower-cased names.
     */
    public final HashMap tableColumnNames;
    public final HashMap tableColumnsLower;
    public final HashMap tableColumnSets;
    /**
     * Maps table name to a Pair of the create statement and an optional String[] of further
     * statements; onCreate and loadTableInfo read it.
     */
    public final HashMap schemaStatements;

    public RulesDatabaseHelper(DriverService context, HashMap hashMap) {
        super(context, "rules.db", (SQLiteDatabase.CursorFactory) null, 1);
        // getWritableDatabase below may call onCreate, onUpgrade and onOpen straight away, and
        // these read schemaStatements and fill the three caches. All four fields must therefore be
        // assigned before that call.
        this.schemaStatements = hashMap;
        tableColumnNames = new HashMap(0);
        tableColumnsLower = new HashMap(0);
        tableColumnSets = new HashMap(0);
        database = getWritableDatabase();
        try {
            // Turns off SQLite's automatic temporary indexes for this connection. A failure is
            // ignored and the helper carries on.
            database.execSQL("PRAGMA automatic_index=off;");
        } catch (Throwable ignored) {}
    }

    /**
     * Returns user table names, leaving out sqlite-prefixed and android-prefixed ones, lower-cased
     * with Locale.ROOT so the result does not depend on the device locale. A null cursor yields
     * DeviceConstants.EMPTY_STRINGS_A. A read error is logged, and the names gathered so far are
     * still returned.
     */
    public static String[] listTableNames(SQLiteDatabase db) {
        final Cursor query = db.query("sqlite_master", new String[]{"name"}, "type='table' and not name like 'sqlite%' and not name like 'android%'", (String[]) null, (String) null, (String) null, (String) null);
        if (query == null) {
            return DeviceConstants.EMPTY_STRINGS_A;
        }
        final ArrayList<String> list = new ArrayList<String>();
        try {
            if (query.moveToFirst()) {
                do {
                    list.add(query.getString(0).toLowerCase(Locale.ROOT));
                }
                while (query.moveToNext());
            }
        } catch (Throwable t) {
            DatabaseLog.log(null, "error: " + t);
        }
        IoUtils.closeQuietly((Closeable) query);
        return list.toArray(new String[0]);
    }

    /**
     * Closes the database opened in the constructor and logs any error instead of throwing. It
     * shares the instance lock with safeRawQuery, so the two never overlap.
     */
    @Override
    public final synchronized void close() {
        try {
            database.close();
        } catch (Throwable t) {
            DatabaseLog.log(this, "error: " + t);
        }
    }

    public final void loadTableInfo(SQLiteDatabase sQLiteDatabase) {
        final HashMap columnNames = this.tableColumnNames;
        final HashMap columnsLower = this.tableColumnsLower;
        final HashMap tableColumnSets = this.tableColumnSets;
        columnNames.clear();
        columnsLower.clear();
        tableColumnSets.clear();
        for (String table : (Set<String>) this.schemaStatements.keySet()) {
            Cursor rawQuery = sQLiteDatabase.rawQuery("PRAGMA table_info(`" + table + "`)", (String[]) null);
            if (rawQuery != null) {
                if (rawQuery.moveToFirst()) {
                    int columnIndexOrThrow = rawQuery.getColumnIndexOrThrow("name");
                    int count = rawQuery.getCount();
                    String[] array = new String[count];
                    String[] array2 = new String[count];
                    final HashSet<String> c = new HashSet<String>(count);
                    do {
                        // Storing by cursor position keeps both arrays in column order; positions
                        // run from 0 to count - 1.
                        int position = rawQuery.getPosition();
                        array[position] = rawQuery.getString(columnIndexOrThrow);
                        // For example, a column OrderId is stored as OrderId in the first array
                        // and as orderid in the second array and in the set.
                        String lowerCase = rawQuery.getString(columnIndexOrThrow).toLowerCase(Locale.ROOT);
                        array2[position] = lowerCase;
                        c.add(lowerCase);
                    }
                    while (rawQuery.moveToNext());
                    String key = table.toLowerCase(Locale.ROOT);
                    columnNames.put(key, array);
                    columnsLower.put(key, array2);
                    tableColumnSets.put(key, c);
                }
                rawQuery.close();
            }
        }
    }

    /**
     * Runs on the database held since construction, not on one passed to a callback. Any failure,
     * such as a bad statement or a closed database, is logged and yields null, so callers must
     * check for null.
     */
    public final synchronized Cursor safeRawQuery(String s, String[] array) {
        try {
            return database.rawQuery(s, array);
        } catch (Throwable t) {
            DatabaseLog.log(this, "error: " + t);
            return null;
        }
    }

    /**
     * Drops every user table found, then recreates the schema and reloads the caches. If reloading
     * fails, the database is closed and the error is rethrown.
     */
    public final void recreateDatabase(final SQLiteDatabase sqLiteDatabase) {
        final String[] listTableNames = listTableNames(sqLiteDatabase);
        String s;
        for (int length = listTableNames.length, i = 0; i < length; ++i) {
            s = listTableNames[i];
            DatabaseLog.dropTable(sqLiteDatabase, s);
        }
        this.onCreate(sqLiteDatabase);
        try {
            this.loadTableInfo(sqLiteDatabase);
        } catch (Throwable t) {
            IoUtils.closeQuietly(sqLiteDatabase);
            throw t;
        }
    }

    /**
     * Runs in the iteration order of a HashMap, which is unspecified, so each pair must work
     * whichever table is created first.
     */
    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
        for (final Pair pair : (Collection<Pair>) this.schemaStatements.values()) {
            sqLiteDatabase.execSQL((String) pair.first);
            String[] array = (String[]) pair.second;
            // Follow-up statements run only when the array is non-null and non-empty; length == 0
            // ^ true is simply length != 0.
            if (array != null && (array.length == 0 ^ true)) {
                array = (String[]) pair.second;
            }
            else {
                array = null;
            }
            if (array == null) {
                continue;
            }
            for (int length = array.length, i = 0; i < length; ++i) {
                sqLiteDatabase.execSQL(array[i]);
            }
        }
    }

    /**
     * A version change in either direction discards all data, because onDowngrade and onUpgrade
     * both rebuild from scratch.
     */
    @Override
    public final void onDowngrade(final android.database.sqlite.SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
        this.recreateDatabase((android.database.sqlite.SQLiteDatabase)sqLiteDatabase);
    }

    /**
     * Refills the caches on every open. If that fails, the database is closed and the error
     * propagates, which makes the constructor's getWritableDatabase fail too.
     */
    @Override
    public final void onOpen(final SQLiteDatabase sqLiteDatabase) {
        super.onOpen(sqLiteDatabase);
        try {
            this.loadTableInfo(sqLiteDatabase);
        } catch (Throwable t) {
            IoUtils.closeQuietly(sqLiteDatabase);
            throw t;
        }
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
        this.recreateDatabase(sqLiteDatabase);
    }
}
