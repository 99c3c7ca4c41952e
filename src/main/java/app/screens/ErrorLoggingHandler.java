package app.screens;

import app.AppUtils;

import app.coroutines.AbstractContextElement;
import context.ElementContext;

import scopes.ErrorHandler;
import scopes.ErrorHandlerKey;

/**
 * Coroutine error handler registered under ErrorHandlerKey. Every exception it gets is only
 * recorded.
 */
public final class ErrorLoggingHandler extends AbstractContextElement implements ErrorHandler {

    public final int mode;

    public ErrorLoggingHandler(int mode) {
        super(ErrorHandlerKey.INSTANCE);
        this.mode = mode;
    }

    @Override
    public final void handleError(ElementContext context, Throwable exception) {
        AppUtils.recordException(exception);
    }
}
