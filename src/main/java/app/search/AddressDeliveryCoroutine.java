package app.search;

import app.App;
import app.model.OrderNote;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class AddressDeliveryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AddressRequest owner;
    public final AutocompleteHandler handler;
    public final OrderNote[] addresses;

    public AddressDeliveryCoroutine(AddressRequest owner, AutocompleteHandler handler, OrderNote[] addresses, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.handler = handler;
        this.addresses = addresses;
    }

    @Override
    public final Continuation create(Object input, Continuation completion) {
        return new AddressDeliveryCoroutine(owner, this.handler, this.addresses, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        AddressDeliveryCoroutine coroutine = (AddressDeliveryCoroutine) this.create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object nextState) {
        ResultKt.throwOnFailure(nextState);
        ServiceHost host = (ServiceHost) this.owner.hostRef.get();
        // Delivered only to a live host and only while this handler's request is still the current
        // session.
        if (host != null && !host.isDestroyed() && this.handler.requestId == AddressNormalizer.sessionId) {
            String tag;
            // A null result is still passed to showAddresses, tagged "addresses_null"; a non-null
            // one clears the tag.
            if (this.addresses == null) {
                tag = "addresses_null";
            } else {
                tag = null;
            }

            App.yieldTag = tag;
            host.onSearchFinished(this.owner.query, this.addresses);
        }

        return Unit.INSTANCE;
    }
}
