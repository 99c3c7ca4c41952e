/*
 * Reaches the private "data" SharedPreferences either directly or through a content provider,
 * depending on a marker file in the files directory. isPrefsBroken checks that file once per
 * process and caches the answer in static fields. getEditor, callPrefsProvider and the Safe
 * removals consult that answer. openEditor and the other put and remove helpers always write the
 * local store. Most entry points lock on Prefs.class, so cached statics and commits are
 * serialized. readPrefsToBundle answers key-and-default requests and repairs values stored with
 * the wrong type. applyBundle applies clear, remove and put instructions from a Bundle.
 */
package app.search;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import app.AppUtils;
import data.Prefs;
import app.update.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;

public abstract class PrefsHelper  {

    /**
     * Cached by getPrefs on first use.
     */
    public static SharedPreferences prefs;
    /**
     * Cached result of isPrefsBroken, meaningful only once brokenChecked is true;
     * callPrefsProvider may set it back to false.
     */
    public static boolean prefsBroken;
    public static boolean brokenChecked;
    public static Uri prefsUri;
    public static File brokenMarkerFile;
    /**
     * The single byte that a usable marker file must contain.
     */
    public static final byte[] marker = new byte[] {4};

    /**
     * Decides once per process whether prefs must go through the provider; later calls return the
     * cached flag. The callers shown here hold the Prefs.class lock while calling it.
     */
    public static final boolean isPrefsBroken(Context ctx) {
        if (PrefsHelper.brokenChecked) return PrefsHelper.prefsBroken;
        PrefsHelper.brokenChecked = true;
        File file = PrefsHelper.brokenMarkerFile;
        if (file == null) {
            file = new File(ctx.getFilesDir(), "preferences_broken");
            PrefsHelper.brokenMarkerFile = file;
        }
        // prefs are used directly only when the marker file holds exactly the marker byte
        if (file.exists()) {
            FileInputStream reader = null;
            try {
                byte[] _marker = PrefsHelper.marker;
                if (file.length() == 1) {
                    reader = new FileInputStream(file);
                    byte[] buf = new byte[1];
                    int maxRead = 1;
                    int totalRead = 0;
                    // Reads until the one-byte buffer is full or the stream ends; an early end
                    // leaves the buffer zero, which does not equal the marker.
                    while(true) {
                        int leftToRead;
                        if ((leftToRead = maxRead - totalRead) <= 0) break;
                        int readNow;
                        if ((readNow = reader.read(buf, totalRead, leftToRead)) < 0) break;
                        if (readNow > 0) totalRead += readNow;
                    }
                    if (Arrays.equals(_marker, buf)) {
                        PrefsHelper.prefsBroken = false;
                        return false;
                    }
                }
                // A marker of the wrong size or content is deleted, with one retry if the first
                // delete fails.
                if (!file.delete()) {
                    file.delete();
                }
            }
            catch (FileNotFoundException exc) {
                // the file vanished after the exists() check
            }
            catch (Throwable err) {
                AppUtils.recordException(err);
            }
            finally {
                IoUtils.closeQuietly(reader);
            }
        }
        // Reached when the file is absent, wrong or unreadable, so in each of those cases the
        // cached answer is broken.
        PrefsHelper.prefsBroken = true;
        return true;
    }

    /**
     * Returns a BundleEditor when prefs are broken, otherwise a real SharedPreferences editor.
     */
    public static final Editor getEditor(Context ctx) {
        Editor editor;
        synchronized (Prefs.class) {
            editor = isPrefsBroken(ctx) ? new BundleEditor(ctx) : getPrefs(ctx).edit();
        }
        return editor;
    }

    /**
     * Always edits the local SharedPreferences, whatever isPrefsBroken says.
     */
    public static final Editor openEditor(Context ctx) {
        Editor editor;
        synchronized (Prefs.class) {
            editor = getPrefs(ctx).edit();
        }
        return editor;
    }

    /**
     * Each request key maps to a default, and that default's runtime type picks the getter. The
     * response holds string values that are present, plus other values only when they differ from
     * their default. Keys whose default has any other type are skipped.
     */
    public static final Bundle readPrefsToBundle(SharedPreferences prefs, Bundle request){
        Bundle resp = new Bundle();
        Iterator keyIter = request.keySet().iterator();
        while(keyIter.hasNext()){
            String key = (String)keyIter.next();
            Object defValue = request.get(key);
            String temp;
            int intValue;
            long longValue;
            if(defValue instanceof String){
                try {
                    if ((temp = prefs.getString(key, null)) != null)
                        resp.putString(key, temp);
                }
                catch (ClassCastException cce) {
                    // A value of another type under a key requested as a string is deleted at
                    // once.
                    prefs.edit().remove(key).commit();
                }
                catch (Throwable tw) {
                    // unreadable value is skipped
                }
            }
            else if(defValue instanceof Integer){
                try {
                    intValue = ((Number)defValue).intValue();
                    intValue = prefs.getInt(key, intValue);
                    // Example: default 0 and stored 5 put 5 in the response; a missing key yields
                    // the default 0 and is left out.
                    if(!Intrinsics.areEqual(defValue, intValue)){
                        resp.putInt(key, intValue);
                    }
                }
                catch (ClassCastException cce) {
                    Editor editor = prefs.edit();
                    try {
                        if (null != (temp = prefs.getString(key, null))) {
                            intValue = Integer.parseInt(temp);
                            resp.putInt(key, intValue);
                            editor.putInt(key, intValue);
                        }
                        else {
                            editor.remove(key);
                        }
                    } catch (Throwable tw) {
                        editor.remove(key);
                    }
                    editor.commit();
                }
                catch (Throwable tw) {
                    // unreadable value is skipped
                }
            }
            else if(defValue instanceof java.lang.Long){
                try {
                    long defLong = ((Number)defValue).longValue();
                    longValue = prefs.getLong(key, defLong);
                    if(defLong != longValue){
                        resp.putLong(key, longValue);
                    }
                }
                catch (ClassCastException e) {
                    Editor editor = prefs.edit();
                    try {
                        if (null != (temp = prefs.getString(key, null))) {
                            longValue = java.lang.Long.parseLong(temp);
                            resp.putLong(key, longValue);
                            editor.putLong(key, longValue);
                        }
                        else {
                            editor.remove(key);
                        }
                    } catch (Throwable tw) {
                        editor.remove(key);
                    }
                    editor.commit();
                }
                catch (Throwable tw) {
                    // unreadable value is skipped
                }
            }
            else if(defValue instanceof java.lang.Boolean){
                boolean value;
                try{
                    value = (boolean)defValue;
                    value = prefs.getBoolean(key, value);
                    // XOR is true only when the stored value differs from the default.
                    if((boolean)defValue ^ value){
                        resp.putBoolean(key, value);
                    }
                }
                catch (ClassCastException cce) {
                    Editor editor = prefs.edit();
                    try {
                        if (null != (temp = prefs.getString(key, null))) {
                            value = java.lang.Boolean.parseBoolean(temp);
                            resp.putBoolean(key, value);
                            editor.putBoolean(key, value);
                        }
                        else {
                            editor.remove(key);
                        }
                    } catch (Throwable tw) {
                        editor.remove(key);
                    }
                    editor.commit();
                }
                catch (Throwable tw) {
                    // unreadable value is skipped
                }
            }
            else if(defValue instanceof java.lang.Float){
                try {
                    float defFloat = ((Number)defValue).floatValue();
                    float fvalue = prefs.getFloat(key, defFloat);
                    if(defFloat != fvalue){
                        resp.putFloat(key, fvalue);
                    }
                }
                catch (ClassCastException cce) {
                     Editor editor = prefs.edit();
                     try {
                         if (null != (temp = prefs.getString(key, null))) {
                             float value = java.lang.Float.parseFloat(temp);
                             resp.putFloat(key, value);
                             editor.putFloat(key, value);
                         }
                         else {
                             editor.remove(key);
                         }
                     } catch (Throwable tw) {
                         editor.remove(key);
                     }
                    editor.commit();
                }
                catch (Throwable tw) {
                    // unreadable value is skipped
                }
            }
        }
        return resp;
    }


    /**
     * When prefs are broken, asks the provider first and returns its first non-null answer.
     * Otherwise, or if no answer comes, it reads the local store.
     */
    public static final Bundle callPrefsProvider(Context ctx, Bundle request) {
        synchronized (Prefs.class) {
            if (isPrefsBroken(ctx)) {
                ContentResolver cr = ctx.getContentResolver();
                Uri uri = getPrefsUri(ctx);
                int exceptionCnt = 0;
                // Makes up to 8 attempts: attempts 3 to 7 are each followed by a 50 ms sleep and
                // attempt 8 breaks out, so the waiting totals 250 ms.
                for (int count = 1; count < 9; count++) {
                    try {
                        Bundle result = cr.call(uri, "get", (String)null, request);
                        if (null != result) return result;
                    } catch (IllegalArgumentException ex) {
                        // Only the first IllegalArgumentException is recorded, and exceptionCnt
                        // remembers which attempt threw it.
                        if (exceptionCnt == 0) {
                            AppUtils.recordException(ex);
                            exceptionCnt = count;
                        }
                    } catch (Throwable throwable) {
                        AppUtils.recordException(throwable);
                    }
                    if (count >= 3) {
                        if (count >= 8) break;
                        SystemClock.sleep(50L);
                    }
                }

                // After such an exception the cached flag is cleared, so later calls use the local
                // store directly, and a PrefsBackupWriter is launched on the IO dispatcher with
                // the marker bytes.
                if (exceptionCnt > 0) {
                    prefsBroken = false;
                    byte[] reportData = marker;
                    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PrefsBackupWriter(ctx, reportData, null));
                }
            }
            return readPrefsToBundle(getPrefs(ctx), request);
        }
    }

    public static final SharedPreferences getPrefs(Context ctx) {
        SharedPreferences p  = prefs;
        if(prefs == null){
            p = ctx.getApplicationContext().getSharedPreferences("data", 0);
            prefs = p;
        }
        return p;
    }

    /**
     * Builds the provider address from the package name plus ".prefs" and caches it after the
     * first call.
     */
    public static final Uri getPrefsUri(Context ctx){
        Uri u = prefsUri;
        if(u == null){
            u = Uri.parse("content://" + ctx.getPackageName() + ".prefs");
            prefsUri = u;
        }
        return u;
    }

    /**
     * When the clear key is present, the remove list is ignored. Entries under put are written
     * afterwards, and values of types other than String, Integer, Long, Boolean and Float are
     * dropped. Returns the commit result.
     */
    public static final boolean applyBundle(Editor editor, Bundle bundle){
        ArrayList list;
        if(bundle.containsKey("clear")){
            editor.clear();
        }
        else if(null != (list = bundle.getStringArrayList("remove"))){
            int limit;
            int i = 0;
            for(limit = list.size(); i < limit; ++i){
                editor.remove((String)list.get(i));
            }
        }
        // Android applies clear before the puts on commit, so the put values survive the clear.
        if(null != (bundle = bundle.getBundle("put"))){
            for(String key : bundle.keySet()){
                Object value = bundle.get(key);
                if(value instanceof String){
                    editor.putString(key, (String)value);
                }
                else if(value instanceof Integer){
                    editor.putInt(key, ((Number)value).intValue());
                }
                else if(value instanceof java.lang.Long){
                    editor.putLong(key, ((Number)value).longValue());
                }
                else if(value instanceof java.lang.Boolean){
                    editor.putBoolean(key, (java.lang.Boolean) value);
                }
                else if(value instanceof java.lang.Float){
                    editor.putFloat(key, ((Number)value).floatValue());
                }
            }
        }
        return editor.commit();
    }

    /**
     * Each put variant takes its arguments in its own order, so check the signature before
     * calling.
     */
    public static final void putBooleanPref(Context ctx, String key, boolean value) {
        synchronized (Prefs.class) {
            openEditor(ctx).putBoolean(key, value).commit();
        }
    }

    public static final void putIntPref(Context ctx, int value, String key) {
        synchronized (Prefs.class) {
            openEditor(ctx).putInt(key, value).commit();
        }
    }

    public static final void putLongPref(long value, Context ctx, String key) {
        synchronized (Prefs.class) {
            openEditor(ctx).putLong(key, value).commit();
        }
    }

    public static final void putStringPref(Context ctx, String key, String value) {
        synchronized (Prefs.class) {
            openEditor(ctx).putString(key, value).commit();
        }
    }

    /**
     * Goes through getEditor, so when prefs are broken the removal is made through a BundleEditor
     * instead of the local store.
     */
    public static final void removePrefSafe(Context ctx, String key) {
        synchronized (Prefs.class) {
            getEditor(ctx).remove(key).commit();
        }
    }

    public static final void removePref(Context ctx, String key) {
        synchronized (Prefs.class) {
            openEditor(ctx).remove(key).commit();
        }
    }

    /**
     * Batches all removals into one commit, routed the same way as removePrefSafe.
     */
    public static final void removePrefsSafe(Context ctx, String[] keys) {
        synchronized (Prefs.class) {
            Editor editor = getEditor(ctx);
            for (String key : keys) {
                editor.remove(key);
            }
            editor.commit();
        }
    }

    public static final void removePrefs(Context ctx, String[] keys) {
        synchronized (Prefs.class) {
            Editor editor = openEditor(ctx);
            for (String key : keys) {
                editor.remove(key);
            }
            editor.commit();
        }
    }
}
