package app.phones.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * Collects the "my phones" replies that PhonesEmitter puts into the screen's shared flow, handing
 * each to a PhonesLoader. Collecting a shared flow only ends with the view model's scope.
 */
public final class LoadPhonesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableSharedFlow flow;
    public final PhonesRepository repository;
    public final PhonesViewModel viewModel;
    public int label;

    public LoadPhonesJob(MutableSharedFlow flow, PhonesRepository repository, PhonesViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.flow = flow;
        this.repository = repository;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadPhonesJob(this.flow, this.repository, this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadPhonesJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object collected = this.flow.collect(new PhonesLoader(this.repository, this.viewModel), this);
                if (collected == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return collected;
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
