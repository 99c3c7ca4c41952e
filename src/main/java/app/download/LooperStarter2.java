package app.download;

import android.os.Looper;
import android.os.Message;

import base.Unit;
import checks.Checks;
import app.coroutines.Continuation2;
import coroutines.ContinuationImpl;
import functions.SuspendFunction;
import runtime.ResultKt;
import scope.CoroutineScope;

/**
 * Makes the running thread a looper thread. It then sends handler message 20, carrying a
 * RouteHandler bound to that looper.
 */
public final class LooperStarter2 extends ContinuationImpl implements SuspendFunction {
    public final RouteHandler2 handler;

    public LooperStarter2(RouteHandler2 routeHandler2, Continuation2 continuation2) {
        super(2, continuation2);
        this.handler = routeHandler2;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new LooperStarter2(this.handler, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LooperStarter2) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Looper.prepare();
        Message message = new Message();
        message.what = 20;
        Looper looper = Looper.myLooper();
        Checks.checkNotNull(looper);
        message.obj = new RouteHandler(looper);
        // loop() blocks this step until the looper quits. It is entered only if the message was
        // queued; otherwise the step returns at once.
        if (this.handler.sendMessage(message)) {
            Looper.loop();
        }
        return Unit.INSTANCE;
    }
}
