/*
 * Loads a city's rules into the local SQLite file rules.db and hands the outcome to the main
 * dispatcher. The file is opened when it exists or when an update is supplied, and it is deleted
 * and reopened once if opening fails. With no update, the stored data is reused only if its meta
 * row names this city. With an update, the meta row and all rules are rewritten in one
 * transaction. When an expected result is missing, loadRules calls itself once more and then falls
 * back to RulesReloadJob. Otherwise ResultDispatchTask receives the result and the failure flag.
 */
package app.download;

import android.database.Cursor;

import app.AppUtils;
import kotlin.Unit;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import app.update.IoUtils;
import app.model.Rule;
import app.model.RulesResponse;

import java.io.Closeable;
import java.io.File;
import java.util.Iterator;
import java.lang.ref.WeakReference;

import service.DriverService;

public final class RulesDatabaseLoader {
    /**
     * Set before the second attempt. If that attempt also yields no result, RulesReloadJob runs
     * instead of a third attempt.
     */
    public boolean retried;
    /**
     * Held weakly, so a cleared service makes loadRules return Unit without touching the database.
     */
    public final WeakReference serviceRef;
    /**
     * An earlier helper, closed once the new helper has opened.
     */
    public final RulesDbHelper database;
    /**
     * Rules to write. When it is null, the rows already in the file are read instead.
     */
    public final RulesResponse update;
    public final int city;
    public final long timestamp;

    public RulesDatabaseLoader(WeakReference weakReference, RulesDbHelper rulesDbHelper, RulesResponse rulesResponse, int i, long j) {
        this.serviceRef = weakReference;
        this.database = rulesDbHelper;
        this.update = rulesResponse;
        this.city = i;
        this.timestamp = j;
    }

    public final Object loadRules(Continuation continuation2) {
        WeakReference weakReference = this.serviceRef;
        DriverService service = (DriverService) weakReference.get();
        if (service == null) {
            return Unit.INSTANCE;
        }
        File databaseFile = service.getDatabasePath("rules.db");
        Ref.ObjectRef result = new Ref.ObjectRef();
        RulesResponse rulesResponse = this.update;
        Ref.BooleanRef failureHolder = new Ref.BooleanRef();
        // This is cleared below when the stored meta row does not match. A mismatch with no update
        // then dispatches an empty result rather than retrying.
        boolean exists = databaseFile.exists();
        if (exists || rulesResponse != null) {
            RulesDbHelper rulesDbHelper;
            try {
                rulesDbHelper = new RulesDbHelper(service);
            } catch (Throwable th) {
                // The database could not be opened: drop it and its journal, then try once more
                if (!databaseFile.delete()) {
                    databaseFile.delete();
                }
                // SQLite keeps its rollback journal beside the database under the same name plus
                // "-journal".
                File journalFile = new File(databaseFile.getAbsolutePath() + "-journal");
                if (journalFile.exists() && !journalFile.delete()) {
                    journalFile.delete();
                }
                try {
                    rulesDbHelper = new RulesDbHelper(service);
                } catch (Throwable th2) {
                    // A second open failure is recorded with the city number as its message. Both
                    // files are removed, and failureHolder is set for the dispatch task.
                    AppUtils.recordException(new Throwable(String.valueOf(this.city), th2));
                    if (databaseFile.exists() && !databaseFile.delete()) {
                        databaseFile.delete();
                    }
                    if (journalFile.exists() && !journalFile.delete()) {
                        journalFile.delete();
                    }
                    failureHolder.element = true;
                    rulesDbHelper = null;
                }
            }
            if (rulesDbHelper != null) {
                Cursor cursor = null;
                try {
                    RulesDbHelper previous = this.database;
                    if (previous != null) {
                        previous.close();
                    }
                    int city = this.city;
                    if (rulesResponse == null) {
                        cursor = rulesDbHelper.safeRawQuery("SELECT `city`,`timestamp` FROM `meta`", null);
                        // Stored data is kept only if the first meta row has a non-null city equal
                        // to this.city and a non-null timestamp. For example, a stored city of 12
                        // read with city 7 closes the helper and clears exists.
                        if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0) && cursor.getLong(0) == city && !cursor.isNull(1)) {
                            result.element = new PendingItem(city, cursor.getLong(1), rulesDbHelper);
                        } else {
                            rulesDbHelper.close();
                            exists = false;
                        }
                    } else {
                        long timestamp = rulesResponse.timestamp;
                        // Rebuilding the schema and every insert share one transaction. If any
                        // step throws before setTransactionSuccessful, endTransaction rolls all of
                        // them back.
                        rulesDbHelper.database.beginTransaction();
                        try {
                            synchronized (rulesDbHelper) {
                                rulesDbHelper.recreateDatabase(rulesDbHelper.database);
                            }
                            cursor = rulesDbHelper.safeRawQuery("INSERT INTO `meta`(`city`,`timestamp`) VALUES(?,?)", new String[]{String.valueOf(city), String.valueOf(timestamp)});
                            // Rule rows are only written when the meta row query returned a cursor
                            if (cursor != null) {
                                // Each insert's cursor is stepped once and closed straight away,
                                // so no cursor stays open across rows.
                                cursor.moveToNext();
                                IoUtils.closeQuietly((Closeable) cursor);
                                cursor = null;
                                Rule[] rules = rulesResponse.rules;
                                if (rules != null && rules.length != 0) {
                                    Iterator arrayIterator = ArrayIteratorKt.iterator(rules);
                                    String[] args = null;
                                    while (arrayIterator.hasNext()) {
                                        Rule rule = (Rule) arrayIterator.next();
                                        // Null rules are skipped. One args array is reused for
                                        // every row, and a null title or text is stored as an
                                        // empty string.
                                        if (rule == null) {
                                            continue;
                                        }
                                        if (args == null) {
                                            args = new String[3];
                                        }
                                        args[0] = String.valueOf(rule.notificationId);
                                        String title = rule.title;
                                        if (title == null) {
                                            title = "";
                                        }
                                        args[1] = title;
                                        String text = rule.text;
                                        if (text == null) {
                                            text = "";
                                        }
                                        args[2] = text;
                                        cursor = rulesDbHelper.safeRawQuery("INSERT INTO `rules`(`id`,`title`,`text`) values(?,?,?)", args);
                                        if (cursor != null) {
                                            cursor.moveToNext();
                                            IoUtils.closeQuietly((Closeable) cursor);
                                            cursor = null;
                                        }
                                    }
                                }
                            }
                            rulesDbHelper.database.setTransactionSuccessful();
                        } finally {
                            rulesDbHelper.database.endTransaction();
                        }
                        // The result carries the update's timestamp, not this.timestamp.
                        result.element = new PendingItem(city, timestamp, rulesDbHelper);
                    }
                } catch (Throwable th) {
                    try {
                        AppUtils.recordException(th);
                        rulesDbHelper.close();
                    } catch (Throwable th2) {
                        IoUtils.closeQuietly((Closeable) cursor);
                        throw th2;
                    }
                }
                IoUtils.closeQuietly((Closeable) cursor);
            }
        }
        // A result was expected only when an update was given or a stored file matched. For
        // example, no file and no update goes straight to dispatching an empty result.
        if (result.element == null && (rulesResponse != null || exists)) {
            // After a second failed attempt the rules are reloaded through the service
            if (this.retried) {
                return BuildersKt.withContext(Dispatchers.getMain(), new RulesReloadJob(weakReference, this, null), continuation2);
            }
            this.retried = true;
            // The retry reuses the caller's continuation. If it suspends, the marker is passed up
            // unchanged.
            Object obj = this.loadRules(continuation2);
            if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return obj;
            }
            return Unit.INSTANCE;
        }
        // ResultDispatchTask runs on the main dispatcher with the result holder, this loader and
        // the failure flag. The result holder's element may still be null.
        return BuildersKt.withContext(Dispatchers.getMain(), new ResultDispatchTask(weakReference, result, this, failureHolder, null), continuation2);
    }
}
