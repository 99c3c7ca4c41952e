/*
 * Zero-argument factory shared through two instances. mapFactory (kind 0) yields a new empty
 * ArrayMap on each call. schemaFactory (any other kind) yields a new HashMap from table name to a
 * pair of its CREATE TABLE statement and null. The schema defines meta (city, timestamp) and rules
 * (id, title, text), each keyed by an autoincrement rowid.
 */
package app.download;

import android.util.ArrayMap;
import android.util.Pair;

import java.util.HashMap;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SchemaFactory extends Lambda implements Function0 {
    public static final SchemaFactory mapFactory = new SchemaFactory(0);
    public static final SchemaFactory schemaFactory = new SchemaFactory(1);
    public final int kind;

    public SchemaFactory(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new ArrayMap<>();
            default:
                // table name -> (create statement, no extra data)
                kotlin.Pair[] tables = new kotlin.Pair[2];
                Pair meta = new Pair<>("CREATE TABLE `meta` (`rowid` INTEGER PRIMARY KEY ASC AUTOINCREMENT,`city` INTEGER NOT NULL,`timestamp` INTEGER NOT NULL);", null);
                tables[0] = new kotlin.Pair("meta", meta);
                Pair rules = new Pair<>("CREATE TABLE `rules` (`rowid` INTEGER PRIMARY KEY ASC AUTOINCREMENT,`id` INTEGER NOT NULL,`title` TEXT,`text` TEXT);", null);
                tables[1] = new kotlin.Pair("rules", rules);
                // MapsKt.mapCapacity sizes the map so the two entries fit without a resize.
                HashMap map = new HashMap<>(MapsKt.mapCapacity(2));
                MapsKt.putAll(map, tables);
                return map;
        }
    }
}
