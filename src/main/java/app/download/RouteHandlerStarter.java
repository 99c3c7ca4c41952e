/*
 * Runs as a coroutine lambda that turns its thread into a looper thread. It sends the batch
 * handler a message with what set to 20, carrying a RouteHandler bound to that looper. If the
 * message is accepted, the thread stays in the loop and the lambda does not return until the
 * looper quits.
 */
package app.download;

import android.os.Looper;
import android.os.Message;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class RouteHandlerStarter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RouteBatchHandler handler;

    public RouteHandlerStarter(RouteBatchHandler batchHandler, Continuation continuation2) {
        super(2, continuation2);
        this.handler = batchHandler;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new RouteHandlerStarter(this.handler, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RouteHandlerStarter) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Looper.prepare throws if the thread already has a looper, so this must run on a thread
        // without one.
        Looper.prepare();
        Message message = new Message();
        message.what = 20;
        Looper looper = Looper.myLooper();
        Intrinsics.checkNotNull(looper);
        message.obj = new RouteHandler(looper);
        // If sendMessage returns false, the loop is never entered and the lambda returns at once.
        // The looper is then left prepared but unused.
        if (this.handler.sendMessage(message)) {
            Looper.loop();
        }
        return Unit.INSTANCE;
    }
}
