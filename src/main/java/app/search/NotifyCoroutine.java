package app.search;

public final class NotifyCoroutine extends e9.nul implements i9.new_ {
    public final HttpClient owner;
    public final LocationTask args;
    public final kc.finally_ payload;

    public NotifyCoroutine(HttpClient owner, LocationTask args, kc.finally_ payload, c9.new_ completion) {
        super(2, completion);
        this.owner = owner;
        this.args = args;
        this.payload = payload;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ completion) {
        // A fresh instance per run so the captured owner, args and payload are not shared between
        // runs.
        return new NotifyCoroutine(owner, this.args, payload, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The body never suspends, so it runs to completion on the calling thread and Unit is
        // returned.
        NotifyCoroutine coroutine = (NotifyCoroutine) this.create(p1, (c9.new_) p2);
        y8.Byte unit = y8.Byte.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object nextState) {
        x5.else_.C(nextState);
        HttpClient client = this.owner;
        LocationTask task = this.args;
        // payload.a must hold a CharSequence by now, or the cast throws.
        client.sendInit(task.primary, task.secondary, task.mode, task.requestId, (CharSequence) this.payload.a);
        return y8.Byte.a;
    }
}
