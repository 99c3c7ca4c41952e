/*
 * Continuation that holds the state of a suspended CacheLoader.loadCache call from one resumption
 * to the next.
 */
package app.search;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.lang.ref.WeakReference;
import java.util.zip.CRC32;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.Continuation;

public final class LoadCacheContinuation extends ContinuationImpl {
    public Object captured;
    public WeakReference reference;
    public Ref.ObjectRef entriesRef;
    public Ref.IntRef indexRef;
    public Ref.IntRef countRef;
    public Ref.IntRef totalRef;
    public Ref.ObjectRef fileRef;
    public Ref.ObjectRef streamRef;
    public CRC32 crc;
    public Ref.BooleanRef matchedRef;
    public Ref.BooleanRef changedRef;
    public Object result;
    public int label;
    public final CacheLoader extender;

    public LoadCacheContinuation(CacheLoader extender, Continuation continuation) {
        super(continuation);
        this.extender = extender;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets the top bit of label, then re-enters loadCache with
        // false and this continuation so it can go on from the saved fields.
        this.label |= Integer.MIN_VALUE;
        return this.extender.loadCache(false, this);
    }

}
