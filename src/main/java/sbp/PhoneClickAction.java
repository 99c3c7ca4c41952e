package sbp;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.model.Addon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The "any bank" row's click: every shown bank and the current one are unchecked, the row is
 * checked and the chosen bank id is cleared.
 */
public final class PhoneClickAction extends Lambda implements Function0 {
    public final MutableState checked;
    public final State items;
    public final State current;
    public final MutableState bankId;

    public PhoneClickAction(MutableState checked, State items, State current, MutableState bankId) {
        super(0);
        this.checked = checked;
        this.items = items;
        this.current = current;
        this.bankId = bankId;
    }

    @Override
    public final Object invoke() {
        for (Addon item : (Iterable<Addon>) items.getValue()) {
            uncheck(item);
        }
        uncheck((Addon) current.getValue());
        checked.setValue(Boolean.TRUE);
        bankId.setValue("");
        return Unit.INSTANCE;
    }

    private static void uncheck(Addon item) {
        if (item != null && item.selectedState != null && (Boolean) item.selectedState.getValue()) {
            item.selectedState.setValue(Boolean.FALSE);
        }
    }
}
