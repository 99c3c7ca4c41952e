/*
 * Suspension state for PictureRequest.fetchByKey. On resume it stores the result and sets label's
 * sign bit, the Kotlin mark of a resumed call, then re-enters fetchByKey with null arguments and
 * this continuation.
 */
package app.ui;

import android.net.Uri;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class FetchByKeyContinuation extends ContinuationImpl {
    public final PictureRequest owner;
    public PictureRequest parent;
    public Object result;
    public int label;
    public Uri uri;

    public FetchByKeyContinuation(PictureRequest uriTask, Continuation continuation2) {
        super(continuation2);
        this.owner = uriTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchByKey(null, null, this);
    }
}
