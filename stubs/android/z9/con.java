// Stand-in for kotlinx.coroutines.internal.LimitedDispatcher (minified z9.con; internal to kotlinx-coroutines, so the app cannot reach the real one): only the members this app calls.
package z9;

import java.util.ArrayDeque;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A view of dispatcher c that runs at most parallelism of its tasks at once. Each running slot is
 * a worker, app.ui.DispatchTask(18, this, task), that takes the queued tasks one after another.
 */
public class con extends CoroutineDispatcher {
    public final CoroutineDispatcher c;
    public final int parallelism;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private int workers;

    public con(CoroutineDispatcher c, int parallelism) {
        this.c = c;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        Runnable first;
        synchronized (queue) {
            queue.addLast(block);
            if (workers >= parallelism) {
                return;
            }
            workers++;
            first = queue.pollFirst();
        }
        c.dispatch(this, new app.ui.DispatchTask(18, this, first));
    }

    /** The next queued task; null when none is left, and the worker asking gives up its slot. */
    public Runnable h0() {
        synchronized (queue) {
            Runnable next = queue.pollFirst();
            if (next == null) {
                workers--;
            }
            return next;
        }
    }
}
