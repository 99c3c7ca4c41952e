package app.search;

import app.App;
import y8.Byte;

/**
 * Marks the worker state 4 with a fixed yield tag, but only for the current session.
 */
public final class SessionStateReset extends e9.nul implements i9.new_ {

    public final AutocompleteHandler handler;

    public SessionStateReset(AutocompleteHandler autocompleteHandler, c9.new_ continuation) {
        super(2, continuation);
        this.handler = autocompleteHandler;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ continuation) {
        return new SessionStateReset(this.handler, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SessionStateReset) create((u9.com8) scope, (c9.new_) completion)).invokeSuspend(Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        // A handler from a session ended by shutdown() or replaced by a newer start fails this
        // check and changes nothing.
        if (AddressNormalizer.sessionId == this.handler.requestId) {
            App.workerState = 4;
            App.yieldTag = "diff_404";
        }
        return Byte.a;
    }
}
