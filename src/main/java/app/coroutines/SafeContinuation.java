/*
 * Wraps a delegate continuation so that a result is delivered at most once, whether it arrives
 * before or after the caller decides to suspend. The result field leaves UNDECIDED either for the
 * value itself, when resumed synchronously and later returned by getOrThrowResult, or for
 * COROUTINE_SUSPENDED, after which a later resumeWith marks RESUMED and forwards to the delegate.
 * Every transition uses compare-and-set on one volatile field, so racing threads agree on one
 * outcome.
 */
package app.coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;
import kotlin.Result;

public final class SafeContinuation implements Continuation, CoroutineStackFrame {
    /**
     * Binds to the volatile result field by name; renaming that field makes class initialisation
     * fail.
     */
    public static final AtomicReferenceFieldUpdater RESULT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            SafeContinuation.class, Object.class, "result");
    public final Continuation delegate;
    private volatile Object result;

    public SafeContinuation(CoroutineSingletons initialResult, Continuation delegate) {
        this.delegate = delegate;
        this.result = initialResult;
    }

    public final Object getOrThrowResult() {
        Object result = this.result;
        CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
        // No result yet: claim the slot as suspended and tell the caller to suspend. If another
        // thread won the race, the loop ends and the stored value is read instead.
        if (result == undecided) {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            do {
                if (RESULT_UPDATER.compareAndSet(this, undecided, suspended)) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
            } while (RESULT_UPDATER.get(this) == undecided);
            result = this.result;
        }
        // RESUMED means the value already went to the delegate, so this caller still reports
        // suspension rather than returning the value a second time.
        if (result == CoroutineSingletons.RESUMED) {
            result = CoroutineSingletons.COROUTINE_SUSPENDED;
        } else if (result instanceof Result.Failure) {
            // A stored failure is thrown unwrapped; any other value is returned as the direct
            // result.
            throw rethrow(((Result.Failure) result).exception);
        }
        return result;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation delegate = this.delegate;
        return delegate instanceof CoroutineStackFrame ? (CoroutineStackFrame) delegate : null;
    }

    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    public final CoroutineContext getContext() {
        return delegate.getContext();
    }

    @Override
    public final void resumeWith(Object value) {
        while (true) {
            Object result = this.result;
            CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
            // A result that arrives before the caller has decided is stored in place, and
            // getOrThrowResult later returns it without suspending.
            if (result == undecided) {
                do {
                    if (RESULT_UPDATER.compareAndSet(this, undecided, value)) {
                        return;
                    }
                } while (RESULT_UPDATER.get(this) == undecided);
                continue;
            }
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Any state other than undecided or suspended means a result was already taken.
            if (result != suspended) {
                throw new IllegalStateException("Already resumed");
            }
            CoroutineSingletons resumed = CoroutineSingletons.RESUMED;
            do {
                // Marking RESUMED before calling the delegate stops a second resumeWith from
                // forwarding again.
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
        // The unchecked cast lets a checked throwable escape. The RuntimeException return type
        // only makes throw rethrow(...) compile, since the method never returns.
        throw (T) thrown;
    }
}
