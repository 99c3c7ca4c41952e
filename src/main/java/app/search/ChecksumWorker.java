package app.search;

import e9.for_;

import java.lang.ref.WeakReference;
import java.util.zip.CRC32;

/**
 * Continuation state for CacheLoader.loadCache; its fields, the CRC32 among them, keep the
 * loader's locals across suspensions.
 */
public final class ChecksumWorker extends for_ {
    public Object captured;
    public WeakReference reference;
    public j9.com7 entriesRef;
    public j9.com5 indexRef;
    public j9.com5 countRef;
    public j9.com5 totalRef;
    public j9.com7 fileRef;
    public j9.com7 streamRef;
    public CRC32 crc;
    public j9.com3 matchedRef;
    public j9.com3 changedRef;
    public Object result;
    public int label;
    public final CacheLoader extender;

    public ChecksumWorker(CacheLoader extender, c9.new_ continuation) {
        super(continuation);
        this.extender = extender;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Re-enters loadCache with false and this object, after setting the sign bit of label.
        this.label |= Integer.MIN_VALUE;
        return this.extender.loadCache(false, this);
    }

}
