package app.search;

import app.App;
import app.model.OrderNote;

public final class AddressDeliveryCoroutine extends e9.nul implements i9.new_ {
    public final AddressRequest owner;
    public final AutocompleteHandler handler;
    public final OrderNote[] addresses;

    public AddressDeliveryCoroutine(AddressRequest owner, AutocompleteHandler handler, OrderNote[] addresses, c9.new_ completion) {
        super(2, completion);
        this.owner = owner;
        this.handler = handler;
        this.addresses = addresses;
    }

    @Override
    public final c9.new_ create(Object input, c9.new_ completion) {
        return new AddressDeliveryCoroutine(owner, this.handler, this.addresses, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        AddressDeliveryCoroutine coroutine = (AddressDeliveryCoroutine) this.create(p1, (c9.new_) p2);
        y8.Byte unit = y8.Byte.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object nextState) {
        x5.else_.C(nextState);
        ServiceHost host = (ServiceHost) this.owner.hostRef.get();
        // Delivered only to a live host and only while this handler's request is still the current
        // session.
        if (host != null && !host.isDestroyed() && this.handler.requestId == SessionState.sessionId) {
            String tag;
            // A null result is still passed to showAddresses, tagged "addresses_null"; a non-null
            // one clears the tag.
            if (this.addresses == null) {
                tag = "addresses_null";
            } else {
                tag = null;
            }

            App.yieldTag = tag;
            host.showAddresses(this.owner.query, this.addresses);
        }

        return y8.Byte.a;
    }
}
