/*
 * Coroutine body that starts the profile screen's two background jobs in the scope it receives:
 * ProfileInitCoroutine, which may close the view model's events, and ProfileReload, which calls
 * restoreOrRequest.
 */
package app.ui3;

import activities.profileData.ProfileDataActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ProfileMainCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProfileDataActivity activity;
    public Object scope;

    public ProfileMainCoroutine(ProfileDataActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ProfileMainCoroutine coroutine = new ProfileMainCoroutine(this.activity, continuation);
        // invokeSuspend reads scope, so it must be stored here; invoke always goes through create
        // first, which keeps that order.
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProfileMainCoroutine) this.create(((CoroutineScope) scope), ((Continuation) continuation))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Both jobs are launched as children of the same scope with default start, and launch
        // returns at once. This body neither waits for either job nor fixes which one runs first.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProfileInitCoroutine(this.activity, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProfileReload(this.activity, null));
        return Unit.INSTANCE;
    }
}
