package app.search;

import android.content.Context;

import ba.Handle;
import e9.for_;

import java.io.FileInputStream;
import java.io.Serializable;

/**
 * Continuation state for BaseFetchTask.fetch; its fields keep fetch's locals across suspensions.
 */
public final class OwnerResumeCoroutine extends for_ {
    public Handle handle;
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
    public j9.com7 responseRef;
    public Serializable payload;
    public StringBuilder builder;
    public String url;
    public j9.com5 codeRef;
    public byte[] buffer;
    public FileInputStream input;
    public j9.com7 connectionRef;
    public Context context;
    public String path;
    public j9.com2 readRef;
    public j9.com7 textRef;
    public StringBuilder logBuilder;
    public j9.com2 totalRef;
    public Object entry;
    public j9.com5 statusRef;
    public FetchRequest request;
    public BaseFetchTask task;
    public Object response;
    public Serializable key;
    public Serializable value;
    public Object lock;
    public Serializable extra;
    public j9.com6 timeRef;
    public final BaseFetchTask owner;

    public OwnerResumeCoroutine(BaseFetchTask owner, c9.new_ continuation) {
        super(continuation);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before fetch is re-entered with this same object, which
        // carries the resume result.
        this.label |= Integer.MIN_VALUE;
        return BaseFetchTask.fetch(this.owner, this);
    }

}
