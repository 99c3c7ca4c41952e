package app.animation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The remembered click handler of a clickable row: runs the row's action. kind says which row
 * made it (0 the plain row, 1 the choice row, 2 the icon row); all of them just run it.
 */
public final class OnClickLambda extends Lambda implements Function0 {
    public final Function0 action;
    public final int kind;

    public OnClickLambda(Function0 action, int kind) {
        super(0);
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
