package app.ui;

import android.net.Uri;

import app.coroutines.ContinuationBase;
import app.coroutines.Continuation2;

public final class SuspendContinuation2 extends ContinuationBase {
    public final UriTask owner;
    public UriTask parent;
    public Object result;
    public int label;
    public Uri uri;

    public SuspendContinuation2(UriTask uriTask, Continuation2 continuation2) {
        super(continuation2);
        this.owner = uriTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit leaves the low 31 bits of label unchanged before fetchByKey is
        // re-entered.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchByKey(null, null, this);
    }
}
