package app.search;

import app.App;

public final class PeekStateCoroutine extends e9.nul implements i9.new_ {
    public final AutocompleteHandler holder;

    public PeekStateCoroutine(AutocompleteHandler holder, c9.new_ completion) {
        super(2, completion);
        this.holder = holder;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ completion) {
        return new PeekStateCoroutine(this.holder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PeekStateCoroutine coroutine = (PeekStateCoroutine)create((u9.com8)scope, (c9.new_)completion);
        y8.Byte unit = y8.Byte.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);

        // Acts only while the holder's request is still the current session; a superseded request
        // changes nothing.
        if (AutocompleteSession.sessionId == this.holder.requestId) {
            int[] sameDbCities = App.sameDbCities;
            // Sets the app yield tag to "peek".
            App.yieldTag = "peek";
        }

        return y8.Byte.a;
    }
}
