package app.search;

public final class ResetFlagCoroutine extends e9.nul implements i9.new_ {
    public ResetFlagCoroutine(CacheLoader $r, c9.new_ $completion) {
        super(2, $completion);
        this.source = $r;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ completion) {
        return new ResetFlagCoroutine(this.source, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ResetFlagCoroutine) create((u9.com8) p1, (c9.new_) p2)).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        x5.else_.C(value);
        // The flag is cleared only when the pending id still equals this loader's version, so a
        // newer request's flag survives.
        if (RequestState.requestPending) {
            if (RequestState.requestId == this.source.version) {
                RequestState.requestPending = false;
            }
        }
        return y8.Byte.a;
    }

    public final CacheLoader source;

}
