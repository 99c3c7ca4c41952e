package app.ui3;

import androidx.compose.runtime.MutableState;

/**
 * Coroutine body that sets the shared flag to true. create passes on the same MutableState, so
 * every copy writes the flag the caller observes.
 */
public final class SetFlagTrueCoroutine extends e9.nul implements i9.new_ {
    public final MutableState<Boolean> flag;

    public SetFlagTrueCoroutine(MutableState<Boolean> mutableState, c9.new_ continuation) {
        super(2, continuation);
        flag = mutableState;
    }

    @Override
    public final c9.new_ create(Object scope, c9.new_ continuation) {
        return new SetFlagTrueCoroutine(flag, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SetFlagTrueCoroutine) create((u9.com8) scope, (c9.new_) continuation)).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        flag.setValue(Boolean.TRUE);
        return y8.Byte.a;
    }
}
