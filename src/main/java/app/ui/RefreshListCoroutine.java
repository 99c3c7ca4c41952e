package app.ui;

import activities.RegisterActivity;
import java.util.List;

/**
 * Coroutine body that passes the list to setupNicknameAdapter. create builds a fresh instance
 * carrying the same activity and list for each continuation.
 */
public final class RefreshListCoroutine extends e9.nul implements i9.new_ {
    public final RegisterActivity activity;
    public final List list;

    public RefreshListCoroutine(RegisterActivity registerActivity, List list, c9.new_ continuation) {
        super(2, continuation);
        this.activity = registerActivity;
        this.list = list;
    }

    @Override
    public final c9.new_ create(Object obj, c9.new_ continuation) {
        return new RefreshListCoroutine(this.activity, this.list, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a new instance for the given continuation and runs it immediately.
        return ((RefreshListCoroutine) create((u9.com8) p1, (c9.new_) p2)).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x5.else_.C(obj);
        boolean ignoreExperienceSelection = RegisterActivity.ignoreExperienceSelection;
        this.activity.setupNicknameAdapter(this.list);
        return y8.Byte.a;
    }
}
