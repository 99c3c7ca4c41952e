package app.ui3;

import androidx.compose.runtime.MutableState;

import app.maps.ResourceUtils;

public final class ResetStateCoroutine extends e9.nul implements i9.new_ {
    public Object scope;
    public final MutableState state;

    public ResetStateCoroutine(MutableState state, c9.new_ continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final c9.new_ create(Object scope, c9.new_ continuation) {
        ResetStateCoroutine coroutine = new ResetStateCoroutine(this.state, continuation);
        // Keeps the scope given to create; invokeSuspend passes it to showMessage.
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResetStateCoroutine) this.create(((u9.com8) scope), ((c9.new_) continuation))).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        // Nothing here clears the state. The only write is the true value set by the
        // SetStateTrueCoroutine handed to showMessage.
        ResourceUtils.showMessage(((u9.com8) this.scope), new SetStateTrueCoroutine(this.state, null));
        return y8.Byte.a;
    }
}
