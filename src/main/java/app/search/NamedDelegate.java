package app.search;

import ba.Handle;
import ba.HandleImpl;
import ba.ValueCache;

public final class NamedDelegate extends ServerInfo {

    public final String name;

    public HandleImpl cachedDelegate;

    public NamedDelegate(final String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * Creates the handle on the first call; synchronized so concurrent callers all get the same
     * instance.
     */
    @Override
    public synchronized final Handle getDelegate() {
        HandleImpl delegate = this.cachedDelegate;
        if (delegate == null) {
            delegate = ValueCache.create();
            this.cachedDelegate = delegate;
        }

        return delegate;
    }
}
