package app.ui3;

import activities.profileData.ProfileDataActivity;

import androidx.lifecycle.SavedStateHandle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProfileViewModelFactory extends Lambda implements Function1 {
    public final ProfileDataActivity activity;

    public ProfileViewModelFactory(ProfileDataActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object handle) {
        // Each call builds a new view model from the saved-state handle and an API bound to this
        // activity.
        return new UiStateViewModel(((SavedStateHandle) handle), new ProfileDataApi(this.activity));
    }
}
