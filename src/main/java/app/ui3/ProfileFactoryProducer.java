/*
 * Supplies a view-model factory on demand: each invoke returns a new ProfileViewModelFactory bound
 * to the stored ProfileDataActivity.
 */
package app.ui3;

import activities.profileData.ProfileDataActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProfileFactoryProducer extends Lambda implements Function0 {
    public final ProfileDataActivity activity;

    public ProfileFactoryProducer(ProfileDataActivity profileDataActivity) {
        super(0);
        activity = profileDataActivity;
    }

    @Override
    public final Object invoke() {
        return new ProfileViewModelFactory(activity);
    }
}
