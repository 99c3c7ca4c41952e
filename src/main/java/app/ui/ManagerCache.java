/*
 * Static helpers and shared state for the chat thread whose ThreadItem is named "MANAGER".
 * findManagerList scans a SimpleArrayMap for that key and returns its list or null.
 * clearManagerList empties that list in the given map and drops the "MANAGER" entries from
 * App.managerMessageCache and App.unconfirmedMessages. latestTimestamp first searches the cache
 * and then App.messageThreads through findManagerList.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.collection.SimpleArrayMap;

import app.App;

import app.model.ChatMessage2;
import app.model.ThreadItem;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

public abstract class ManagerCache {
    public static final HashMap cacheMap = new HashMap();
    /** The phone-choice dialog's item listener: the list keeps the checked state itself. */
    public static final Lazy lazyHolder = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (DialogInterface.OnMultiChoiceClickListener) (dialog, which, isChecked) -> { });
    public static String managerTag;
    public static boolean dirty;
    public static long expiry;
    public static WeakReference cachedRef;
    public static long lastUpdate;

    /**
     * Linear scan comparing each key's name with "MANAGER"; the first match is returned, so later
     * duplicates are ignored, and an empty map gives null.
     */
    public static final List findManagerList( SimpleArrayMap arrayMap) {
        int size = arrayMap.size();
        for (int i = 0; i < size; i++) {
            if (Intrinsics.areEqual(((ThreadItem) arrayMap.keyAt(i)).name, "MANAGER")) {
                return (List) arrayMap.valueAt(i);
            }
        }
        return null;
    }

    public static final void clearManagerList( SimpleArrayMap arrayMap) {
        List managerList = findManagerList(arrayMap);
        if (managerList != null) {
            // The double negation sets the list to null when it is empty, so only a non-empty list
            // is cleared; the two cache entries below are removed either way.
            if (!(!((Collection) managerList).isEmpty())) {
                managerList = null;
            }
            if (managerList != null) {
                managerList.clear();
            }
        }
        App.managerMessageCache.remove("MANAGER");
        App.unconfirmedMessages.remove("MANAGER");
    }

    /**
     * Returns the newest non-zero message id. It scans from the end of the list, first in
     * App.managerMessageCache, then in App.messageThreads. Ids [5, 9, 0] give 9. It returns 0 when none
     * is found.
     */
    public static final long latestTimestamp() {
        long timestamp;
        List list = (List) App.managerMessageCache.get("MANAGER");
        if (list != null) {
            // Starts at the last index, so an empty list (size -1) skips the loop. i holds the
            // next index down, and the loop breaks once index 0 has been checked.
            int size = list.size() - 1;
            if (size >= 0) {
                while (true) {
                    int i = size - 1;
                    timestamp = ((ChatMessage2) list.get(size)).id;
                    if (timestamp != 0) {
                        return timestamp;
                    }
                    if (i < 0) {
                        break;
                    }
                    size = i;
                }
            }
        }
        // Reached only when the cache has no "MANAGER" list or every id in it is 0.
        List managerList = findManagerList(App.messageThreads);
        if (managerList != null) {
            int size2 = managerList.size() - 1;
            if (size2 >= 0) {
                while (true) {
                    int i2 = size2 - 1;
                    timestamp = ((ChatMessage2) managerList.get(size2)).id;
                    if (timestamp != 0) {
                        return timestamp;
                    }
                    if (i2 < 0) {
                        break;
                    }
                    size2 = i2;
                }
            }
        }
        return 0;
    }
}
