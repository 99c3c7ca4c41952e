package app.search;

import app.App;
import y8.Byte;

/**
 * Records a failure: worker state -1, the given code as exit code, and a fixed yield tag.
 */
public final class ErrorCodeSetter extends e9.nul implements i9.new_ {

    public final int code;

    public ErrorCodeSetter(int code, c9.new_ continuation) {
        super(2, continuation);
        this.code = code;
    }

    @Override
    public final c9.new_ create(Object value, c9.new_ continuation) {
        return new ErrorCodeSetter(this.code, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ErrorCodeSetter) create((u9.com8) scope, (c9.new_) completion)).invokeSuspend(Byte.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        x5.else_.C(result);
        App.workerState = -1;
        App.exitCode = this.code;
        App.yieldTag = "db_404";
        return Byte.a;
    }
}
