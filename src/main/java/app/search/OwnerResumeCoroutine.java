/*
 * Continuation that carries the working state of a suspended BaseFetchTask.fetch call from one
 * resumption to the next. That state includes buffers, a stream, reference cells, a URL and
 * counters. It adds no logic of its own beyond re-entering fetch.
 */
package app.search;

import android.content.Context;

import kotlinx.coroutines.sync.Mutex;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.FileInputStream;
import java.io.Serializable;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.Continuation;

public final class OwnerResumeCoroutine extends ContinuationImpl {
    public Mutex handle;
    public Object holder;
    public int attempt;
    public boolean retry;
    public long startTime;
    public Object result;
    public int label;
    public int index;
    public int count;
    public int length;
    public Object target;
    public Object source;
    public Ref.ObjectRef responseRef;
    public Serializable payload;
    public StringBuilder builder;
    public String url;
    public Ref.IntRef codeRef;
    public byte[] buffer;
    public FileInputStream input;
    public Ref.ObjectRef connectionRef;
    public Context context;
    public String path;
    public Ref.BooleanRef readRef;
    public Ref.ObjectRef textRef;
    public StringBuilder logBuilder;
    public Ref.BooleanRef totalRef;
    public Object entry;
    public Ref.IntRef statusRef;
    public RequestEntry request;
    public BaseFetchTask task;
    public Object response;
    public Serializable key;
    public Serializable value;
    public Object lock;
    public Serializable extra;
    public Ref.LongRef timeRef;
    public final BaseFetchTask owner;

    public OwnerResumeCoroutine(BaseFetchTask owner, Continuation continuation) {
        super(continuation);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The incoming result is saved and the top bit of label is set before fetch is called
        // again with this object, so fetch can go on from the saved fields.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(this);
    }

}
