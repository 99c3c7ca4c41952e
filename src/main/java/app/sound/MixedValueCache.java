/*
 * A size-bounded, insertion-ordered map whose behavior depends on kind, fixed at construction.
 * Lookups and removals first check that the key is a String; value-based calls also check that the
 * value is a Drawable for kind 0 or a Long otherwise. On a mismatch they return false, null or the
 * given default instead of reaching the map. LinkedHashMap calls removeEldestEntry after every
 * insertion, and it drops the oldest entry once size passes the limit for the kind. The
 * no-argument superclass constructor gives insertion order, so reading an entry does not delay its
 * eviction.
 */
package app.sound;

import android.graphics.drawable.Drawable;

import app.App;
import app.AppUtils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

// Kind 0 maps String keys to Drawables, any other kind maps String keys to Longs; both are size-bounded.
public final class MixedValueCache extends LinkedHashMap {
    /**
     * 0 selects Drawable values; any other number selects Long values.
     */
    public final int kind;

    public MixedValueCache(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean containsKey(Object key) {
        // Both cases run the same check: a null or non-String key returns false without touching
        // the map.
        switch (this.kind) {
            case 0:
                if ((key instanceof String ? key : null) != null) {
                    return super.containsKey((String) key);
                }
                return false;
            default:
                if ((key instanceof String ? key : null) != null) {
                    return super.containsKey((String) key);
                }
                return false;
        }
    }

    @Override
    public final boolean containsValue(Object value) {
        // For a non-zero kind, an Integer 5 is not found even when Long 5 is stored, because only
        // Long values pass the check.
        switch (this.kind) {
            case 0:
                if ((value instanceof Drawable ? value : null) != null) {
                    return super.containsValue((Drawable) value);
                }
                return false;
            default:
                if ((value instanceof java.lang.Long ? value : null) != null) {
                    return super.containsValue((java.lang.Long) value);
                }
                return false;
        }
    }

    @Override
    public final Set entrySet() {
        switch (this.kind) {
            case 0:
                return super.entrySet();
            default:
                return super.entrySet();
        }
    }

    @Override
    public final Object get(Object key) {
        switch (this.kind) {
            case 0:
                if ((key instanceof String ? key : null) != null) {
                    return super.get((String) key);
                }
                return null;
            default:
                if ((key instanceof String ? key : null) != null) {
                    return super.get((String) key);
                }
                return null;
        }
    }

    @Override
    public final Set keySet() {
        switch (this.kind) {
            case 0:
                return super.keySet();
            default:
                return super.keySet();
        }
    }

    @Override
    public final boolean remove(Object key, Object value) {
        switch (this.kind) {
            case 0:
                return (!(key instanceof String) || !(value instanceof Drawable)) ? false : super.remove((String) key, (Drawable) value);
            default:
                return (!(key instanceof String) || !(value instanceof java.lang.Long)) ? false : super.remove((String) key, (java.lang.Long) value);
        }
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        switch (this.kind) {
            case 0:
                // With a String key, a default of the wrong type for the kind throws
                // ClassCastException at the cast. A non-String key returns the default untouched.
                return !(key instanceof String) ? defaultValue : (Drawable) super.getOrDefault((String) key, (Drawable) defaultValue);
            default:
                return !(key instanceof String) ? defaultValue : (java.lang.Long) super.getOrDefault((String) key, (java.lang.Long) defaultValue);
        }
    }

    @Override
    public final Object remove(Object key) {
        switch (this.kind) {
            case 0:
                // The removed value is stored back into key before the cast, so a null result
                // means either a non-String key or no entry.
                return (!(key instanceof String) || (key = super.remove((String) key)) == null) ? null : (Drawable) key;
            default:
                return (!(key instanceof String) || (key = super.remove((String) key)) == null) ? null : (java.lang.Long) key;
        }
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        switch (this.kind) {
            case 0:
                // The limit is read on each insertion. With a limit of 3, the fourth put evicts
                // the oldest entry and leaves 3. If the limit is lowered later, each later put
                // still trims only one entry.
                return size() > AppUtils.drawableCacheLimit;
            default:
                return size() > App.maxRetries;
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                return super.size();
            default:
                return super.size();
        }
    }

    @Override
    public final Collection values() {
        switch (this.kind) {
            case 0:
                return super.values();
            default:
                return super.values();
        }
    }
}
