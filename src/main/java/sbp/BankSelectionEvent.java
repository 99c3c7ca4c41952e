package sbp;

import app.model.BankInfo;
import app.screens.SharedLambdaDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The "other phone number" row: the bank step opens with no phone and no bank chosen. */
public final class BankSelectionEvent extends Lambda implements Function0 {
    public final IconProvider host;
    public final int kind;

    public BankSelectionEvent(IconProvider host, int kind) {
        super(0);
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        ((BankIconLoader) host).activity.getSbpViewModel().updateState(new SharedLambdaDispatcher(new BankInfo(), 3));
        return Unit.INSTANCE;
    }
}
