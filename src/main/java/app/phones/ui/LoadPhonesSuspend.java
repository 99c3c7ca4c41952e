/*
 * A suspend lambda that asks the activity's phones view model to load the phone list. create drops
 * the scope argument because invokeSuspend needs no scope. loadPhones only sends a request while
 * the load status is NONE, so running this after a load has begun changes nothing.
 */
package app.phones.ui;

import activities.phones.PhonesActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadPhonesSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PhonesActivity activity;

    public LoadPhonesSuspend(PhonesActivity phonesActivity, Continuation continuation2) {
        super(2, continuation2);
        activity = phonesActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A fresh instance per run keeps each call's continuation separate while sharing the same
        // activity.
        return new LoadPhonesSuspend(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadPhonesSuspend) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        activity.getPhonesViewModel().loadPhones();
        return Unit.INSTANCE;
    }
}
