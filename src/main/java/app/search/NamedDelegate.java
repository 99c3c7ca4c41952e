package app.search;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class NamedDelegate extends ServerInfo {

    public final String name;

    public Mutex cachedDelegate;

    public NamedDelegate(final String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    /**
     * Creates the mutex on the first call; synchronized so concurrent callers all get the same
     * instance.
     */
    @Override
    public synchronized final Mutex getDelegate() {
        Mutex delegate = this.cachedDelegate;
        if (delegate == null) {
            delegate = MutexKt.Mutex(false);
            this.cachedDelegate = delegate;
        }

        return delegate;
    }
}
