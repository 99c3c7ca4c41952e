package app.push;

/**
 * Lock of the push jobs: a job finishes (PushJobIntentService.finishWork) only while holding it,
 * so it never overlaps a job being enqueued.
 */
public abstract class PushJobRegistry {
    public static final Object lock = new Object();
}
