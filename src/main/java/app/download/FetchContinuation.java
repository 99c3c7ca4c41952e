/*
 * Keeps the local variables of DownloadHelper.downloadFile alive across its suspensions. These
 * include the scope, the service, the range request, the file info, the input and output files,
 * the open output stream, a connection reference, builders, offsets, counters, timings and a
 * message digest. invokeSuspend stores the resumed value, marks state as a resumption and
 * re-enters downloadFile with this object as its continuation.
 */
package app.download;

import app.download2.DownloadHelper;
import app.model.FileInfo;
import app.search.RangeHeaderRequest;
import service.DriverService;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class FetchContinuation extends ContinuationImpl {
    public int state;
    public Object result;
    public CoroutineScope scope;
    public DriverService service;
    public RangeHeaderRequest range;
    public String label;
    public FileInfo fileInfo;
    public File inputFile;
    public File outputFile;
    public FileOutputStream output;
    public Ref.ObjectRef connection;
    public StringBuilder builder;
    public long offset;
    public int retries;
    public int step;
    public long size;
    public StringBuilder textBuilder;
    public int total;
    public String tempPath;
    public int index;
    public long startTime;
    public MessageDigest digest;
    public long endTime;

    public FetchContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of state tells downloadFile that this call resumes a suspended run.
        state |= Integer.MIN_VALUE;
        return DownloadHelper.downloadFile(null, null, null, null, null, null, 0L, null, null, this);
    }
}
