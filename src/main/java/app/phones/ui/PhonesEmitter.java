package app.phones.ui;

import app.search.CodecState;
import app.search.ObjectRequestPair;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * Emits the phones of a "my phones" reply, with the reply's state, into the shared flow the
 * phones screen collects; suspends while the flow's buffer is full.
 */
public final class PhonesEmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableSharedFlow flow;
    public final Object phones;
    public final CodecState state;
    public int label;

    public PhonesEmitter(MutableSharedFlow flow, Object phones, CodecState state, Continuation completion) {
        super(2, completion);
        this.flow = flow;
        this.phones = phones;
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PhonesEmitter(this.flow, this.phones, this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PhonesEmitter) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object emitted = this.flow.emit(new ObjectRequestPair(this.phones, this.state), this);
                if (emitted == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return emitted;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
