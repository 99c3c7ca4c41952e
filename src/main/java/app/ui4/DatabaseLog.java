package app.ui4;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Logging for the local databases (RulesDatabaseHelper): a line tagged with the owner's class, and
 * the drop of one table when the schema is rebuilt.
 */
public abstract class DatabaseLog {

    /** Logs msg under the simple name of owner's class; a null owner logs under "db". */
    public static void log(Object owner, String msg) {
        Log.w(owner != null ? owner.getClass().getSimpleName() : "db", msg);
    }

    /** Drops the table if it exists; the name comes from sqlite_master, not from outside. */
    public static void dropTable(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS `" + table.replace("`", "``") + "`");
    }
}
