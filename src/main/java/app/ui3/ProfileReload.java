/*
 * Coroutine body that asks the profile screen's view model to restore or request its data,
 * returning Unit.
 */
package app.ui3;

import activities.profileData.ProfileDataActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProfileReload extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProfileDataActivity activity;

    public ProfileReload(ProfileDataActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ProfileReload(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProfileReload) this.create(((CoroutineScope) scope), ((Continuation) continuation))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows if the resume value carries a failure, so restoreOrRequest runs
        // only on a normal start.
        ResultKt.throwOnFailure(result);
        // The view model is looked up from the activity at run time rather than stored, so the
        // call reaches whatever getProfileViewModel returns at that moment.
        this.activity.getProfileViewModel().restoreOrRequest();
        return Unit.INSTANCE;
    }
}
