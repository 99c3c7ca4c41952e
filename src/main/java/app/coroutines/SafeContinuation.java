package app.coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Lets the delegate be resumed at most once, whether the result arrives before or after
 * getOrThrowResult.
 */
public final class SafeContinuation implements Continuation, e9.Int {
    public static final AtomicReferenceFieldUpdater RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            SafeContinuation.class, Object.class, "result");
    public final Continuation delegate;
    private volatile Object result;

    public SafeContinuation(d9.do_ initialResult, Continuation delegate) {
        this.delegate = delegate;
        this.result = initialResult;
    }

    public final Object getOrThrowResult() {
        Object result = this.result;
        d9.do_ undecided = d9.do_.UNDECIDED;
        if (result == undecided) {
            d9.do_ suspended = d9.do_.COROUTINE_SUSPENDED;
            do {
                // Nothing has arrived yet, so mark suspended; a later resumeWith then forwards to
                // the delegate.
                if (RESULT_UPDATER.compareAndSet(this, undecided, suspended)) {
                    return d9.do_.COROUTINE_SUSPENDED;
                }
            } while (RESULT_UPDATER.get(this) == undecided);
            result = this.result;
        }
        // RESUMED means the value already went to the delegate, so the caller sees suspension.
        if (result == d9.do_.RESUMED) {
            result = d9.do_.COROUTINE_SUSPENDED;
        } else if (result instanceof y8.try_) {
            throw rethrow(((y8.try_) result).a);
        }
        return result;
    }

    @Override
    public final e9.Int getCallerFrame() {
        Continuation delegate = this.delegate;
        return delegate instanceof e9.Int ? (e9.Int) delegate : null;
    }

    @Override
    public final CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public final void resumeWith(Object value) {
        while (true) {
            Object result = this.result;
            d9.do_ undecided = d9.do_.UNDECIDED;
            if (result == undecided) {
                do {
                    // The result arrived first, so store it for getOrThrowResult to return
                    // directly.
                    if (RESULT_UPDATER.compareAndSet(this, undecided, value)) {
                        return;
                    }
                } while (RESULT_UPDATER.get(this) == undecided);
                continue;
            }
            d9.do_ suspended = d9.do_.COROUTINE_SUSPENDED;
            if (result != suspended) {
                // Any state other than UNDECIDED or suspended means a second resume.
                throw new IllegalStateException("Already resumed");
            }
            d9.do_ resumed = d9.do_.RESUMED;
            do {
                if (RESULT_UPDATER.compareAndSet(this, suspended, resumed)) {
                    delegate.resumeWith(value);
                    return;
                }
            } while (RESULT_UPDATER.get(this) == suspended);
        }
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + delegate;
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
