/*
 * Continuation for FileProcessor.process that holds the files, counters and progress label which
 * that call keeps between resumptions.
 */
package app.download;

import app.files.FileProcessor;

import java.io.File;
import java.io.Serializable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

import service.DriverService;

public final class ContinuationRunner extends ContinuationImpl {
    public DriverService service;
    public String name;
    public Serializable data;
    public File sourceFile;
    public File tempFile;
    public File targetFile;
    public String path;
    public File resultFile;
    public Ref.ObjectRef ref;
    public int index;
    public int count;
    public int state;
    public boolean done;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resume value and sets the sign bit of label, then calls FileProcessor.process
        // again with this object as its continuation; every other argument is zero, null or false.
        result = obj;
        label |= Integer.MIN_VALUE;
        return FileProcessor.process(0, 0, null, null, null, null, this, null, false);
    }

    public ContinuationRunner(Continuation continuation) {
        super(continuation);
    }
}
