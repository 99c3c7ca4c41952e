package app.animation;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The top bar's pointer input: presses and taps go through a TapGestureHandler. In portrait
 * (orientation 1) the whole bar reacts; otherwise only its left half.
 */
public final class TopBarPointerHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int orientation;
    public final MutableInteractionSource interactionSource;
    public final kotlin.jvm.functions.Function0 onClick;
    public Object scope;
    public int label;

    public TopBarPointerHandler(int orientation, MutableInteractionSource interactionSource, kotlin.jvm.functions.Function0 onClick, Continuation completion) {
        super(2, completion);
        this.orientation = orientation;
        this.interactionSource = interactionSource;
        this.onClick = onClick;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        TopBarPointerHandler handler = new TopBarPointerHandler(this.orientation, this.interactionSource, this.onClick, completion);
        handler.scope = value;
        return handler;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((TopBarPointerHandler) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object handled = new TapGestureHandler(this.orientation, this.interactionSource, this.onClick).handle((PointerInputScope) this.scope, this);
                if (handled == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return handled;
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
