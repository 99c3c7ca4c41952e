/*
 * Puts the shared search worker state back to idle. It zeroes App.workerState and App.exitCode and
 * clears App.yieldTag, AddressNormalizer.starting and AddressNormalizer.handler.
 */
package app.search;

import app.App;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class ResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AutocompleteHandler state;

    public ResetCoroutine(AutocompleteHandler state, Continuation completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResetCoroutine(this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs a fresh copy bound to the new completion at once; the body never suspends.
        ResetCoroutine coroutine = (ResetCoroutine)create((CoroutineScope)scope, (Continuation)completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        // This is an identity check, so only the handler that is still current can reset the
        // state; if a newer handler has replaced it, this run changes nothing.
        if (AddressNormalizer.handler == this.state) {
            int[] sameDbCities = App.sameDbCities;
            App.workerState = 0;
            App.exitCode = 0;
            App.yieldTag = null;
            AddressNormalizer.starting = false;
            AddressNormalizer.handler = null;
        }

        return Unit.INSTANCE;
    }
}
