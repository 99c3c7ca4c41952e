/*
 * Coroutine body that passes an image entry and a boolean to OrdersScreen.countBannerView once and
 * completes with Unit. create copies the captured target, entry and flag into a new instance with
 * the given completion, and invoke runs that instance's body synchronously.
 */
package app.ui2;

import app.model.ImageEntry;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class SaveFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Cast to OrdersScreen when the body runs, so it must be one.
     */
    public final SuspendTarget target;
    public final ImageEntry callback;
    public final boolean flag;

    public SaveFlagCoroutine(SuspendTarget target, ImageEntry callback, boolean flag, Continuation completion) {
        super(2, completion);
        this.target = target;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        ImageEntry imageEntry = this.callback;
        boolean z = this.flag;
        return new SaveFlagCoroutine(this.target, imageEntry, z, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A failed resume rethrows here before countBannerView is reached.
        ResultKt.throwOnFailure(result);
        boolean flag = this.flag;
        ((OrdersScreen) this.target).countBannerView(this.callback, flag);
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        SaveFlagCoroutine coroutine = (SaveFlagCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        // The result of invokeSuspend is discarded, and Unit.INSTANCE is returned regardless.
        coroutine.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
