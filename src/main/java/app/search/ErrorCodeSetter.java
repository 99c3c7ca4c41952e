package app.search;

import app.App;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Records a failure: worker state -1, the given code as exit code, and a fixed yield tag.
 */
public final class ErrorCodeSetter extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int code;

    public ErrorCodeSetter(int code, Continuation continuation) {
        super(2, continuation);
        this.code = code;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ErrorCodeSetter(this.code, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ErrorCodeSetter) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        App.workerState = -1;
        App.exitCode = this.code;
        App.yieldTag = "db_404";
        return Unit.INSTANCE;
    }
}
