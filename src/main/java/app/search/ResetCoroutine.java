package app.search;

import app.App;

public final class ResetCoroutine extends e9.nul implements i9.new_ {
    public final AutocompleteHandler state;

    public ResetCoroutine(AutocompleteHandler state, c9.new_ completion) {
        super(2, completion);
        this.state = state;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ completion) {
        return new ResetCoroutine(this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ResetCoroutine coroutine = (ResetCoroutine)create((u9.com8)scope, (c9.new_)completion);
        y8.Byte unit = y8.Byte.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);

        // Resets only if this state is still the registered handler; a handler registered later is
        // left alone.
        if (AutocompleteSession.handler == this.state) {
            int[] sameDbCities = App.sameDbCities;
            // Clears the app worker state and leaves no scheduled or active handler.
            App.workerState = 0;
            App.exitCode = 0;
            App.yieldTag = null;
            AutocompleteSession.scheduled = false;
            AutocompleteSession.handler = null;
        }

        return y8.Byte.a;
    }
}
