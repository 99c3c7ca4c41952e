package app.ui3;

import androidx.compose.runtime.MutableState;

/**
 * Effect body that hands a SetStateTrue for the same state to e8.con.b together with the scope
 * captured in create.
 */
public final class CollectStateEffect extends e9.nul implements i9.new_ {
    public Object scope;
    public final MutableState state;

    public CollectStateEffect(MutableState state, c9.new_ continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final c9.new_ create(Object scope, c9.new_ continuation) {
        CollectStateEffect state1 = new CollectStateEffect(this.state, continuation);
        // The scope is stored on the new instance because invokeSuspend reads it there; the
        // instance that called create keeps its own scope.
        state1.scope = scope;
        return state1;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CollectStateEffect state1 = (CollectStateEffect) this.create((u9.com8) scope, (c9.new_) continuation);
        y8.Byte unit = y8.Byte.a;
        state1.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        x5.else_.C(o);
        u9.com8 scope = (u9.com8) this.scope;
        SetStateTrue setStateTrue = new SetStateTrue(this.state, null);
        e8.con.b(scope, setStateTrue);
        return y8.Byte.a;
    }
}
