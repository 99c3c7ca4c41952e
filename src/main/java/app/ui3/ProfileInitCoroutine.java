/*
 * One-shot coroutine body that checks the profile view model's current UI state and closes its
 * events when nicknames are still loading.
 */
package app.ui3;

import activities.profileData.ProfileDataActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProfileInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProfileDataActivity activity;

    public ProfileInitCoroutine(ProfileDataActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ProfileInitCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance through create and runs its body straight away with
        // Unit, so the receiving instance itself is not reused.
        return ((ProfileInitCoroutine) this.create(((CoroutineScope) scope), ((Continuation) continuation))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        UiStateViewModel viewModel = this.activity.getProfileViewModel();
        // Reads a snapshot of the state holder once; if loading finishes later, nothing here
        // reacts, and when loadingNicknames is false the events stay open.
        if (((ProfileDataUiState) viewModel.uiStateHolder.getValue()).loadingNicknames) {
            viewModel.events.close();
        }

        return Unit.INSTANCE;
    }
}
