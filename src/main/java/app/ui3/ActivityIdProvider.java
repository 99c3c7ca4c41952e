package app.ui3;

import activities.profileData.ProfileDataActivity;

public final class ActivityIdProvider extends device.Byte implements i9.do_ {
    public final ProfileDataActivity activity;

    public ActivityIdProvider(ProfileDataActivity profileDataActivity) {
        super(0);
        activity = profileDataActivity;
    }

    @Override
    public final Object invoke() {
        // Each call builds a new factory around the activity; nothing is cached here.
        return new ProfileViewModelFactory(new ActivityHolder(activity));
    }
}
