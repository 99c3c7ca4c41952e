package app.ui3;

import androidx.compose.runtime.MutableState;

public final class SetStateTrueCoroutine extends e9.nul implements i9.new_ {
    public final MutableState state;

    public SetStateTrueCoroutine(MutableState state, c9.new_ continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ continuation) {
        return new SetStateTrueCoroutine(this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SetStateTrueCoroutine) this.create(((u9.com8) scope), ((c9.new_) continuation))).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        // Only ever writes true and never clears the state, so running it again leaves the value
        // true.
        this.state.setValue(Boolean.TRUE);
        return y8.Byte.a;
    }
}
