/*
 * Collects SharedPreferences edits in memory and, on commit, sends them as one Bundle to a content
 * provider through ContentResolver.call. If the provider does not accept them, the same Bundle is
 * applied to the local preferences from PrefsHelper. Puts go into values, removals into
 * removedKeys, and clear sets a flag. commit packs these under the keys clear, remove and put,
 * then empties the editor. Commits from all editors are serialized on the Prefs class lock.
 */
package app.search;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import app.AppUtils;
import data.Prefs;

import java.util.ArrayList;
import java.util.Set;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class BundleEditor implements SharedPreferences.Editor {
    /**
     * Pending puts; null until the first put, and set back to null by clear and by commit.
     */
    public Bundle values;
    /**
     * Pending removals in call order; removing a key twice lists it twice.
     */
    public ArrayList removedKeys;
    public boolean clearRequested;
    public final Context context;

    public BundleEditor(Context context) {
        this.context = context;
    }

    public final Bundle ensureValues() {
        Bundle bundle = values;
        if (bundle == null) {
            bundle = new Bundle();
            values = bundle;
        }
        return bundle;
    }

    @Override
    public final void apply() {
        // Runs commit on the calling thread, so apply blocks through every retry and sleep just as
        // commit does.
        commit();
    }

    @Override
    public final SharedPreferences.Editor clear() {
        // Earlier puts and removals are dropped; puts made after clear are kept and sent together
        // with the clear flag.
        values = null;
        removedKeys = null;
        clearRequested = true;
        return this;
    }

    @Override
    public final boolean commit() {
        synchronized (Prefs.class) {
            Bundle bundle = new Bundle();
            if (clearRequested) {
                bundle.putInt("clear", 1);
                clearRequested = false;
            }

            ArrayList keys = removedKeys;
            if (keys != null) {
                // An empty removal list is not sent and is left in removedKeys; a non-empty one
                // goes into the Bundle and the field is reset.
                if (keys.isEmpty()) {
                    keys = null;
                }
                if (keys != null) {
                    bundle.putStringArrayList("remove", keys);
                    removedKeys = null;
                }
            }

            Bundle valuesBundle = values;
            if (valuesBundle != null) {
                bundle.putBundle("put", valuesBundle);
                // Pending state is cleared before the provider is called, so a later commit never
                // resends these edits; the local fallback below applies them instead.
                values = null;
            }

            Context context = this.context;
            ContentResolver resolver = context.getContentResolver();
            Uri uri = PrefsHelper.getPrefsUri(context);
            int lastError = 0;

            int attempt = 1;
            // At most eight calls: attempts 1 and 2 retry at once, attempts 3 to 7 each sleep 50
            // ms, and attempt 8 breaks, so waiting adds up to 250 ms.
            for (int i = 1; i < 9; i++) {
                attempt = i;

                try {
                    // A non-null reply means the provider took the changes; a null reply is
                    // retried like a failure.
                    Object result = resolver.call(uri, "put", null, bundle);
                    if (result != null) {
                        return true;
                    }
                } catch (IllegalArgumentException exception) {
                    // Only the first IllegalArgumentException is recorded and remembered; other
                    // throwables are recorded on every attempt.
                    if (lastError == 0) {
                        AppUtils.recordException(exception);
                        lastError = attempt;
                    }
                } catch (Throwable exception) {
                    AppUtils.recordException(exception);
                }

                // The first attempts retry at once, later ones wait a little
                if (attempt >= 3) {
                    if (attempt >= 8) {
                        break;
                    }
                    SystemClock.sleep(50L);
                }
            }

            // Set only when some attempt threw IllegalArgumentException; the file write then runs
            // on the IO dispatcher without holding up this commit.
            if (lastError > 0) {
                PrefsHelper.prefsBroken = false;

                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PrefsBackupWriter(context, PrefsHelper.marker, null));
            }

            // Falls back to the local preferences when the provider did not accept the changes
            SharedPreferences fallbackPrefs = PrefsHelper.getPrefs(context);
            SharedPreferences.Editor editor = fallbackPrefs.edit();
            // Reached when every attempt failed or returned null; the result of applying the
            // Bundle locally becomes the result of commit.
            return PrefsHelper.applyBundle(editor, bundle);
        }
    }

    @Override
    public final SharedPreferences.Editor putBoolean(String key, boolean value) {
        // Taking the key out of the pending removals lets a later put win over an earlier remove
        // of the same key.
        ensureValues().putBoolean(key, value);
        ArrayList removals = removedKeys;
        if (removals != null) {
            removals.remove(key);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putFloat(String key, float value) {
        ensureValues().putFloat(key, value);
        ArrayList removals = removedKeys;
        if (removals != null) {
            removals.remove(key);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putInt(String key, int value) {
        ensureValues().putInt(key, value);
        ArrayList removals = removedKeys;
        if (removals != null) {
            removals.remove(key);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putLong(String key, long value) {
        ensureValues().putLong(key, value);
        ArrayList removals = removedKeys;
        if (removals != null) {
            removals.remove(key);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putString(String key, String value) {
        ensureValues().putString(key, value);
        ArrayList removals = removedKeys;
        if (removals != null) {
            removals.remove(key);
        }
        return this;
    }

    @Override
    public final SharedPreferences.Editor putStringSet(String key, Set values) {
        throw new UnsupportedOperationException("putStringSet is not supported, use putString");
    }

    @Override
    public final SharedPreferences.Editor remove(String key) {
        Bundle bundle = values;
        if (bundle != null) {
            // Drops any pending put of the key so the removal wins, then records the key for the
            // provider.
            bundle.remove(key);
        }

        ArrayList removals = removedKeys;
        if (removals == null) {
            removals = new ArrayList();
            removedKeys = removals;
        }

        removals.add(key);
        return this;
    }
}
