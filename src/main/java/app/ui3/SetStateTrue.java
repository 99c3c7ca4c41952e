package app.ui3;

import androidx.compose.runtime.MutableState;

/**
 * Coroutine block that sets the given state to true and returns without suspending.
 */
public final class SetStateTrue extends e9.nul implements i9.new_ {
    public final MutableState state;

    public SetStateTrue(MutableState state, c9.new_ continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final c9.new_ create(Object scope, c9.new_ continuation) {
        SetStateTrue state1 = new SetStateTrue(state, continuation);
        return state1;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke runs a fresh instance at once, passing unit as the resume value.
        SetStateTrue state1 = (SetStateTrue) this.create((u9.com8) scope, (c9.new_) continuation);
        y8.Byte unit = y8.Byte.a;
        state1.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        x5.else_.C(o);
        MutableState state = this.state;
        Boolean registered = Boolean.TRUE;
        state.setValue(registered);
        return y8.Byte.a;
    }
}
