/*
 * Coroutine body that hands one file job to DriverService.handleFiles. The constructor captures
 * the service and every job argument, and create copies them into a fresh instance bound to a new
 * continuation. invoke runs that copy at once and returns Unit. invokeSuspend first rethrows a
 * failure passed in as the resume value, then makes the call.
 */
package app.download;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import service.DriverService;

public final class FileTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DriverService service;
    public final int id;
    public final int kind;
    public final File file;
    public final String name;
    public final String extra;
    public final File outputFile;

    public FileTask(DriverService driverService, int id, int kind, File file, String name, String extra, File outputFile, Continuation continuation) {
        super(2, continuation);
        service = driverService;
        this.id = id;
        this.kind = kind;
        this.file = file;
        this.name = name;
        this.extra = extra;
        this.outputFile = outputFile;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FileTask(service, id, kind, file, name, extra, outputFile, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FileTask task = (FileTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend is called directly, so any exception from handleFiles propagates to
        // whoever invoked this lambda.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        service.handleFiles(id, kind, file, name, extra, outputFile);
        return Unit.INSTANCE;
    }
}
