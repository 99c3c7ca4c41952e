/*
 * Delivers search results to the host and lifts any cooldown. The host is held weakly, and results
 * go out only when it is alive, not destroyed, and the handler's requestId still equals
 * AddressNormalizer.sessionId. It works opposite to CooldownCoroutine: that one raises
 * failureCount and pushes retryAt a minute ahead, while this one resets both to 0.
 */
package app.search;

import app.model.OrderNote;

import java.lang.ref.WeakReference;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class ShowResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OrderNote[] items;
    public final CacheKey guard;
    public final WeakReference viewRef;
    public final AutocompleteHandler state;
    public final int requestCode;
    public final String title;
    public final String subtitle;
    public final String message;
    public final String detail;
    public final boolean forced;

    public ShowResultCoroutine(OrderNote[] items, CacheKey guard, WeakReference viewRef, AutocompleteHandler state, int requestCode, String title, String subtitle, String message, String detail, boolean forced, Continuation completion) {
        super(2, completion);
        this.items = items;
        this.guard = guard;
        this.viewRef = viewRef;
        this.state = state;
        this.requestCode = requestCode;
        this.title = title;
        this.subtitle = subtitle;
        this.message = message;
        this.detail = detail;
        this.forced = forced;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowResultCoroutine(this.items, this.guard, this.viewRef, this.state, this.requestCode, this.title, this.subtitle, this.message, this.detail, this.forced, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowResultCoroutine coroutine = (ShowResultCoroutine)create((CoroutineScope)scope, (Continuation)completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        // With no items the guard's active flag is cleared, and guard may be null. This runs
        // before and apart from the host check, so it happens even for a stale or destroyed host.
        if (this.items == null) {
            CacheKey guard = this.guard;
            if (guard != null) {
                guard.active = false;
            }
        }

        ServiceHost host = (ServiceHost)this.viewRef.get();
        if (host != null && !host.isDestroyed() && this.state.requestId == AddressNormalizer.sessionId) {
            AddressNormalizer.failureCount = 0;
            AddressNormalizer.retryAt = 0L;
            // items and detail are passed on unchanged, and items may be null here.
            host.onSearchResults(this.requestCode, this.items, this.detail);
        }

        return Unit.INSTANCE;
    }
}
