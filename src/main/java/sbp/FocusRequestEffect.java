package sbp;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** The bank search bar's effect: its field takes the focus when the search opens. */
public final class FocusRequestEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester requester;

    public FocusRequestEffect(FocusRequester requester, Continuation continuation) {
        super(2, continuation);
        this.requester = requester;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FocusRequestEffect(requester, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FocusRequestEffect) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        requester.requestFocus();
        return Unit.INSTANCE;
    }
}
