/*
 * Holds one process-wide atomic counter, starting at zero, shared through a static field.
 */
package app.counter;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class RequestCounter {

    public static final AtomicInteger counter = new AtomicInteger(0);
}
