package app.ui3;

import activities.profileData.ProfileDataActivity;

public final class ProfileReload extends e9.nul implements i9.new_ {
    public final ProfileDataActivity activity;

    public ProfileReload(ProfileDataActivity activity, c9.new_ continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ continuation) {
        return new ProfileReload(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProfileReload) this.create(((u9.com8) scope), ((c9.new_) continuation))).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        int flag = ProfileDataActivity.DEFAULT_FLAG;
        // Only calls restoreOrRequest on the activity's current view model. It runs alongside the
        // init check started by ProfileMainCoroutine.
        this.activity.getProfileViewModel().restoreOrRequest();
        return y8.Byte.a;
    }
}
