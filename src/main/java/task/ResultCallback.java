package task;

/**
 * Told the result of a task that succeeded.
 */
public interface ResultCallback {
    void onSuccess(Object result);
}
