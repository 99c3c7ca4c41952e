package app.jalmera;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A click of the linked-phones screen: kind 0 is the top bar's back, 2 the "add phone" item and
 * 3 the "add card" item.
 */
public final class ActionLambda extends Lambda implements Function0 {
    public final PhoneSelector selector;
    public final int kind;

    public ActionLambda(PhoneSelector selector, int kind) {
        super(0);
        this.selector = selector;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 2:
                this.selector.onAddPhone();
                break;
            case 3:
                this.selector.onAddCard();
                break;
            default:
                this.selector.onBack();
                break;
        }
        return Unit.INSTANCE;
    }
}
