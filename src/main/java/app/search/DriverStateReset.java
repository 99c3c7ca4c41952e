package app.search;

import y8.Byte;

/**
 * Runs when a driver cache load ends; it touches shared state only for the load that matches the
 * latest request.
 */
public final class DriverStateReset extends e9.nul implements i9.new_ {

    public final CacheLoader cacheLoader;

    public DriverStateReset(CacheLoader cacheLoader, c9.new_ continuation) {
        super(2, continuation);
        this.cacheLoader = cacheLoader;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ continuation) {
        return new DriverStateReset(this.cacheLoader, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DriverStateReset) create((u9.com8) scope, (c9.new_) completion)).invokeSuspend(Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        // A load from an earlier request fails this check, so it cannot clear the pending flag of
        // a newer startup.
        if (DriverQueue.requestPending && DriverQueue.requestId == this.cacheLoader.version) {
            DriverQueue.requestPending = false;
            DriverQueue.sessionCount++;
        }
        return Byte.a;
    }
}
