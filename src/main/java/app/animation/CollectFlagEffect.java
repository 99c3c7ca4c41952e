package app.animation;

import androidx.compose.runtime.MutableState;

/**
 * Coroutine body that passes its scope and a StateTrueEffect for the same state to e8.con.b.
 */
public final class CollectFlagEffect extends e9.nul implements i9.new_ {
    public Object L$0;
    public final MutableState $state;

    public CollectFlagEffect(MutableState mutableState, c9.new_ continuation2) {
        super(2, continuation2);
        this.$state = mutableState;
    }

    @Override
    public final c9.new_ create(Object obj, c9.new_ continuation2) {
        CollectFlagEffect collectFlagEffect = new CollectFlagEffect(this.$state, continuation2);
        // The scope given to create is kept in L$0 so invokeSuspend can pass it on.
        collectFlagEffect.L$0 = obj;
        return collectFlagEffect;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation2) {
        return ((CollectFlagEffect) create(coroutineScope, (c9.new_) continuation2)).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x5.else_.C(obj);
        e8.con.b((u9.com8) this.L$0, new StateTrueEffect(this.$state, null));
        return y8.Byte.a;
    }
}
