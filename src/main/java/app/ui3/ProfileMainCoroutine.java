package app.ui3;

import activities.profileData.ProfileDataActivity;

public final class ProfileMainCoroutine extends e9.nul implements i9.new_ {
    public final ProfileDataActivity activity;
    public Object scope;

    public ProfileMainCoroutine(ProfileDataActivity activity, c9.new_ continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final c9.new_ create(Object scope, c9.new_ continuation) {
        ProfileMainCoroutine coroutine = new ProfileMainCoroutine(this.activity, continuation);
        // Keeps the scope given to create so invokeSuspend can hand it to both child coroutines.
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProfileMainCoroutine) this.create(((u9.com8) scope), ((c9.new_) continuation))).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        u9.com8 coroutineScope = (u9.com8) this.scope;
        // Both children share the stored scope. The init check is passed first and the reload
        // second; keep that order.
        o8.do_.C(coroutineScope, null, 0, new ProfileInitCoroutine(this.activity, null), 3);
        o8.do_.C(coroutineScope, null, 0, new ProfileReload(this.activity, null), 3);
        return y8.Byte.a;
    }
}
