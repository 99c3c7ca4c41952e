package app.search;

/**
 * Keeps poll's local state across suspensions; each resume stores the result and re-enters
 * HttpClientFactory.poll with this object.
 */
public final class PollContinuation extends e9.for_ {
    public Object result;
    public int cursor;
    public int state;
    public Endpoint[] playlist;
    public j9.com5 scope;
    public kc.for_ bytesRead;

    public PollContinuation(c9.new_ completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the continuation as resumed
        this.state |= 0x80000000;
        return HttpClientFactory.poll(0L, this);
    }
}
