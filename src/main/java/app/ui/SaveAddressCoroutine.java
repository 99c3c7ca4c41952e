/*
 * Kotlin suspend lambda that saves one address through the host of the repository. invoke builds a
 * fresh instance bound to the given continuation via create and runs its body at once. The body
 * never suspends.
 */
package app.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveAddressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProxyRequest repository;
    public final String address;

    public SaveAddressCoroutine(final ProxyRequest repository, final String address, final Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.address = address;
    }

    @Override
    public final Continuation create(Object o, Continuation cont) {
        return new SaveAddressCoroutine(this.repository, this.address, cont);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final SaveAddressCoroutine coroutine = (SaveAddressCoroutine) create((CoroutineScope) p1, (Continuation) p2);
        final Unit unit = Unit.INSTANCE;
        // The body runs synchronously, and Unit.INSTANCE is always returned.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows the exception carried by a failed result, so a failed resume
        // never reaches saveAddress.
        ResultKt.throwOnFailure(result);
        this.repository.host.saveAddress(this.address);
        return Unit.INSTANCE;
    }
}
