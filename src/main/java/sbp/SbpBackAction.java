package sbp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The SBP top bar's back action: the screen's own back handling (bank list to phones, else close). */
public final class SbpBackAction extends Lambda implements Function0 {
    public final IconProvider host;
    public final int kind;

    public SbpBackAction(IconProvider host, int kind) {
        super(0);
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        ((BankIconLoader) host).activity.onBackPressed();
        return Unit.INSTANCE;
    }
}
