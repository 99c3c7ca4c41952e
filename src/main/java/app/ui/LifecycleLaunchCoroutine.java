package app.ui;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import core.CaptureRequest;

public final class LifecycleLaunchCoroutine extends e9.nul implements i9.new_ {
    public final BaseCaptureActivity owner;
    public final j9.com7 first;
    public final j9.com7 second;
    public LifecycleLaunchCoroutine(BaseCaptureActivity owner, j9.com7 first, j9.com7 second, c9.new_ completion) {
        super(2, completion);

        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    /**
     * Each start gets a fresh instance that shares the same owner and holders.
     */
    @Override public c9.new_ create(Object value, c9.new_ completion) {
        j9.com7 first = this.first;
        j9.com7 second = this.second;
        final LifecycleLaunchCoroutine result = new LifecycleLaunchCoroutine(owner, first, second, completion);
        return result;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((LifecycleLaunchCoroutine) create((u9.com8) p1, (c9.new_) p2)).invokeSuspend(y8.Byte.a);
    }

    @Override public Object invokeSuspend(Object result) {
        x5.else_.C(result);
        // The arrays are read when the body runs, so values put into the holders after
        // construction are seen.
        final CaptureRequest[] captureRequests = (CaptureRequest[]) first.a;
        final CaptureRequest[] captureRequests2 = (CaptureRequest[]) second.a;
        BaseCaptureActivity captureActivity = owner;
        LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(captureActivity);
        // The save work is given the activity's lifecycle scope, not this coroutine's context.
        o8.do_.C(lifecycleScope, z9.goto_.a, 0, new SaveDataContinuation(captureActivity, captureRequests, captureRequests2, null), 2);
        return y8.Byte.a;
    }
}
