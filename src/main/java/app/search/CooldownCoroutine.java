/*
 * Applies a one-minute search cooldown and reports an empty result to the host. The host is held
 * weakly, and nothing happens when it is gone or destroyed, or when the handler's requestId no
 * longer equals AddressNormalizer.sessionId, so a stale request changes no shared state.
 */
package app.search;

import android.os.SystemClock;

import java.lang.ref.WeakReference;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class CooldownCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WeakReference viewRef;
    public final AutocompleteHandler state;
    public final int code;
    public final String label;
    public final String hint;
    public final String note;

    public CooldownCoroutine(WeakReference viewRef, AutocompleteHandler state, int code, String label, String hint, String note, Continuation completion) {
        super(2, completion);
        this.viewRef = viewRef;
        this.state = state;
        this.code = code;
        this.label = label;
        this.hint = hint;
        this.note = note;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CooldownCoroutine(this.viewRef, this.state, this.code, this.label, this.hint, this.note, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a fresh copy bound to the new completion and runs its body at once; the body
        // never suspends, so Unit is returned.
        CooldownCoroutine coroutine = (CooldownCoroutine)create((CoroutineScope)scope, (Continuation)completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        ServiceHost host = (ServiceHost)this.viewRef.get();
        if (host != null && !host.isDestroyed() && this.state.requestId == AddressNormalizer.sessionId) {
            AddressNormalizer.failureCount = AddressNormalizer.failureCount + 1;
            // retryAt becomes the current elapsed realtime plus 60000 ms; at 5000 it becomes
            // 65000.
            AddressNormalizer.retryAt = SystemClock.elapsedRealtime() + 60000L;
            host.onSearchResults(this.code, null, null);
        }

        return Unit.INSTANCE;
    }
}
