package app.phones.ui;

import androidx.compose.runtime.MutableState;

/** Sets the given state to {@code true}. */
public final class SetTrueSuspend extends e9.nul implements i9.new_ {
    public final MutableState flag;

    public SetTrueSuspend(
            MutableState mutableState,
            c9.new_ continuation2) {
        super(2, continuation2);
        flag = mutableState;
    }

    /**
     * A new instance is bound to the same state object, so every run writes the same flag.
     */
    @Override
    public final c9.new_ create(
            Object obj,
            c9.new_ continuation) {
        return new
                SetTrueSuspend(
                flag,
                continuation);
    }

    /**
     * The first argument is only used to pick the instance; the state is set to true on each call.
     */
    @Override
    public final Object invoke(
            Object obj,
            Object obj2) {
        return ((SetTrueSuspend) create((u9.com8) obj, (c9.new_) obj2))
                .invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x5.else_.C(obj);
        MutableState mutablestate = flag;
        mutablestate.setValue(Boolean.TRUE);
        return y8.Byte.a;
    }
}
