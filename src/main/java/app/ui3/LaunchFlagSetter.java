package app.ui3;

import androidx.compose.runtime.MutableState;

/**
 * Keeps the scope given to create. When run, it passes that scope and a new SetFlagTrueCoroutine
 * to e8.con.b.
 */
public final class LaunchFlagSetter extends e9.nul implements i9.new_ {
    public Object value;
    public final MutableState<Boolean> flag;

    public LaunchFlagSetter(MutableState<Boolean> mutableState, c9.new_ continuation) {
        super(2, continuation);
        flag = mutableState;
    }

    @Override
    public final c9.new_ create(Object scope, c9.new_ continuation) {
        LaunchFlagSetter launchFlagSetter = new LaunchFlagSetter(flag, continuation);
        // Stored for invokeSuspend, which casts it to u9.com8.
        launchFlagSetter.value = scope;
        return launchFlagSetter;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LaunchFlagSetter) create((u9.com8) scope, (c9.new_) continuation)).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        e8.con.b((u9.com8) value, new SetFlagTrueCoroutine(flag, null));
        return y8.Byte.a;
    }
}
