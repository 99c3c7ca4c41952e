package app.search;

import app.App;

public final class AuthStateCoroutine extends e9.nul implements i9.new_ {
    public final AutocompleteHandler handler;

    public AuthStateCoroutine(AutocompleteHandler handler, c9.new_ completion) {
        super(2, completion);
        this.handler = handler;
    }

    @Override
    public final c9.new_ create(Object input, c9.new_ completion) {
        return new AuthStateCoroutine(this.handler, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        AuthStateCoroutine coroutine = (AuthStateCoroutine) this.create(p1, (c9.new_) p2);
        y8.Byte unit = y8.Byte.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object nextState) {
        x5.else_.C(nextState);
        // Only the current session's handler may set the tag; a late run from an older request
        // leaves it untouched.
        if (SessionState.sessionId == this.handler.requestId) {
            App.yieldTag = "auth";
        }

        return y8.Byte.a;
    }
}
