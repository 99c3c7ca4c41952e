/*
 * Callback that exposes a CoroutineContext and accepts a result through resumeWith.
 */
package app.coroutines;

public interface Continuation {

    CoroutineContext getContext();

    void resumeWith(Object result);
}
