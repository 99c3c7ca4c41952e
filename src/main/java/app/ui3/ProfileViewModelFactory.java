package app.ui3;

import activities.profileData.ProfileDataActivity;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

/**
 * Builds the profile screen's UiStateViewModel from the saved-state handle.
 */
public final class ProfileViewModelFactory extends AbstractSavedStateViewModelFactory {
    public final ProfileDataActivity activity;

    public ProfileViewModelFactory(ProfileDataActivity activity) {
        this.activity = activity;
    }

    /**
     * key and modelClass are not read. modelClass must be UiStateViewModel; otherwise a
     * ClassCastException appears where the result is used.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
        // Each call builds a new view model from the saved-state handle and an API bound to this
        // activity.
        return (T) new UiStateViewModel(handle, new ProfileDataApi(this.activity));
    }
}
