package app.search;

import app.App;

public final class StateUpdateCoroutine extends e9.nul implements i9.new_ {
    public final AutocompleteHandler handler;
    public final int value;

    public StateUpdateCoroutine(int value, AutocompleteHandler handler, c9.new_ completion) {
        super(2, completion);
        this.handler = handler;
        this.value = value;
    }

    @Override
    public final c9.new_ create(Object input, c9.new_ completion) {
        return new StateUpdateCoroutine(this.value, this.handler, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        StateUpdateCoroutine coroutine = (StateUpdateCoroutine) this.create(p1, (c9.new_) p2);
        y8.Byte unit = y8.Byte.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object nextState) {
        x5.else_.C(nextState);
        // Applied only while the handler's request is still the current session; a result from an
        // older request is dropped.
        if (SessionState.sessionId == this.handler.requestId) {
            // Worker state 4 with this value as exit code, and yieldTag cleared.
            App.workerState = 4;
            App.exitCode = this.value;
            App.yieldTag = null;
        }

        return y8.Byte.a;
    }
}
