/*
 * Coroutine context element that passes uncaught coroutine exceptions to AppUtils.recordException.
 */
package app.screens;

import app.AppUtils;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine error handler registered under CoroutineExceptionHandler.Key. Every exception it gets
 * is only recorded.
 */
public final class ErrorLoggingHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final int mode;

    public ErrorLoggingHandler(int mode) {
        // Registering under CoroutineExceptionHandler.Key is what lets the coroutine machinery
        // find this element in a context and call handleException.
        super(CoroutineExceptionHandler.Key);
        this.mode = mode;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        AppUtils.recordException(exception);
    }
}
