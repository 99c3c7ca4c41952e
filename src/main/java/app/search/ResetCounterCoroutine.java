package app.search;

import app.App;

public final class ResetCounterCoroutine extends e9.nul implements i9.new_ {
    public ResetCounterCoroutine(String key, c9.new_ $completion) {
        super(2, $completion);
        this.key = key;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ completion) {
        return new ResetCounterCoroutine(this.key, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ResetCounterCoroutine) create((u9.com8) p1, (c9.new_) p2)).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        x5.else_.C(value);
        // Only a key still equal to App.activeKey resets lastOrderTime. Values of 1 or below are
        // left as they are.
        if (q4.if_.q(key, App.activeKey) && App.lastOrderTime > 1L) {
            App.lastOrderTime = 1L;
        }
        return y8.Byte.a;
    }

    public final String key;

}
