package app.ui3;

import activities.profileData.ProfileDataActivity;

/**
 * Sends a view-model event only if nicknames are still loading when this coroutine runs.
 */
public final class ProfileInitCoroutine extends e9.nul implements i9.new_ {
    public final ProfileDataActivity activity;

    public ProfileInitCoroutine(ProfileDataActivity activity, c9.new_ continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ continuation) {
        return new ProfileInitCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProfileInitCoroutine) this.create(((u9.com8) scope), ((c9.new_) continuation))).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        int flag = ProfileDataActivity.DEFAULT_FLAG;
        UiStateViewModel viewModel = this.activity.getProfileViewModel();
        // State is read once. If loading has already finished at that point, no event is sent.
        if (((ProfileDataUiState) viewModel.uiStateHolder.flow.getValue()).loadingNicknames) {
            viewModel.events.send();
        }

        return y8.Byte.a;
    }
}
