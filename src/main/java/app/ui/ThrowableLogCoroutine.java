package app.ui;

import app.AppUtils;

/**
 * Coroutine block that records the captured throwable when resumed and returns y8.Byte.a.
 */
public final class ThrowableLogCoroutine extends e9.nul implements i9.new_ {
    public final Throwable $error;

    public ThrowableLogCoroutine(Throwable error, c9.new_ continuation) {
        super(2, continuation);
        this.$error = error;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ continuation) {
        return new ThrowableLogCoroutine(this.$error, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance from the same error before running it.
        return ((ThrowableLogCoroutine) create((u9.com8) scope, (c9.new_) continuation)).invokeSuspend(y8.Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        AppUtils.recordException(this.$error);
        return y8.Byte.a;
    }
}
