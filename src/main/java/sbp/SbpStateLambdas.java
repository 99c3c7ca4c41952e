package sbp;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The bank search bar's back action (kind 3): the search closes and its text is cleared. */
public final class SbpStateLambdas extends Lambda implements Function0 {
    public final int kind;
    public final State active;
    public final MutableState query;

    public SbpStateLambdas(int kind, State active, MutableState query) {
        super(0);
        this.kind = kind;
        this.active = active;
        this.query = query;
    }

    @Override
    public final Object invoke() {
        ((MutableState) active).setValue(Boolean.FALSE);
        query.setValue("");
        return Unit.INSTANCE;
    }
}
