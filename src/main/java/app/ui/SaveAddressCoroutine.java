package app.ui;

public final class SaveAddressCoroutine extends e9.nul implements i9.new_ {
    public final ProxyRequest repository;
    public final String address;

    public SaveAddressCoroutine(final ProxyRequest repository, final String address, final c9.new_ continuation) {
        // Arity 2: invoke takes a receiver and a continuation.
        super(2, continuation);
        this.repository = repository;
        this.address = address;
    }

    @Override
    public final c9.new_ create(Object o, c9.new_ cont) {
        // Each call gets a fresh instance, so invocations share no state.
        return new SaveAddressCoroutine(this.repository, this.address, cont);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final SaveAddressCoroutine coroutine = (SaveAddressCoroutine) create((u9.com8) p1, (c9.new_) p2);
        final y8.Byte unit = y8.Byte.a;
        // The body runs synchronously, and y8.Byte.a is always returned.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        // Saves the captured address through repository.host.
        this.repository.host.saveAddress(this.address);
        return y8.Byte.a;
    }
}
