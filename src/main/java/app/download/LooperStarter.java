/*
 * Runs on the single thread DistanceHelper.startWorker creates and keeps that thread busy for the
 * worker's lifetime. invokeSuspend prepares a Looper, builds a RouteBatchHandler on it, and
 * chooses how to start that handler from the CPU count. It then blocks in Looper.loop, so the
 * coroutine completes only when the looper quits. The count comes from CpuInfo.count when already
 * set, otherwise from the /sys/devices/system/cpu entries that CpuFilter accepts.
 */
package app.download;

import android.os.Looper;

import app.tasks.HandlerRunnable;
import app.ui4.CpuFilter;
import app.ui4.CpuInfo;
import app.ui4.MainThread;

import java.io.File;
import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.ThreadPoolDispatcherKt;

/**
 * Turns the coroutine's thread into a looper thread for a RouteBatchHandler tagged with the worker
 * generation.
 */
public final class LooperStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Value of DistanceHelper.generation at launch, passed on to the handler and to
     * HandlerRunnable.
     */
    public final int generation;

    public LooperStarter(int generation, Continuation continuation) {
        super(2, continuation);
        this.generation = generation;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LooperStarter(generation, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LooperStarter task = (LooperStarter) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Looper.prepare throws if the thread already has a looper; the single-thread dispatcher
        // gives each worker a new thread.
        Looper.prepare();
        Looper looper = Looper.myLooper();
        Intrinsics.checkNotNull(looper);
        int generation = this.generation;
        RouteBatchHandler batchHandler = new RouteBatchHandler(looper, generation);
        int cores;
        try {
            cores = CpuInfo.count;
            // A negative count means it has not been computed yet.
            if (cores < 0) {
                // count the cpu entries the kernel exposes and cache the result
                File[] files = new File("/sys/devices/system/cpu/").listFiles(new CpuFilter());
                // If the listing returns null, cores stays negative and the main-thread path is
                // taken.
                if (files != null) {
                    cores = files.length;
                    CpuInfo.count = cores;
                }
            }
        } catch (Throwable e) {
            // Any exception while reading falls back to the processor count the runtime reports.
            cores = Runtime.getRuntime().availableProcessors();
        }
        // With more than one core the handler is started through a launched RouteHandlerStarter;
        // otherwise a HandlerRunnable runs on the main thread.
        if (cores > 1) {
            ArrayList requests = DistanceHelper.requests;
            // The launched coroutine gets its own thread, and its dispatcher is closed once it
            // finishes.
            ExecutorCoroutineDispatcher dispatcher = ThreadPoolDispatcherKt.newSingleThreadContext("graph-hp");
            Job job = BuildersKt.launch(GlobalScope.INSTANCE, dispatcher, CoroutineStart.DEFAULT, new RouteHandlerStarter(batchHandler, null));
            job.invokeOnCompletion(cause -> {
                dispatcher.close();
                return Unit.INSTANCE;
            });
        } else {
            ArrayList requests = DistanceHelper.requests;
            MainThread.runOnMain(new HandlerRunnable(generation, batchHandler, 2));
        }
        // Blocks here, dispatching the handler's messages until the looper quits.
        Looper.loop();
        return Unit.INSTANCE;
    }
}
