package sbp;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;

import app.model.Addon;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Three no-argument lambdas of the bank picker, picked by kind: 1 tells whether the list has been
 * scrolled past its first row (a derived state), 0 finds the shown bank whose id is the current one
 * (a derived state), 2 is the bar button of the phone list.
 */
public final class BankClickHandler extends Lambda implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public BankClickHandler(int kind, Object first, Object second) {
        super(0);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public BankClickHandler(IconProvider host, MutableState showBarButton) {
        this(2, host, showBarButton);
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 1: {
                LazyListState listState = (LazyListState) first;
                Density density = (Density) second;
                // Scrolled when the first row is gone or more than 48 dp of it is hidden.
                return listState.getFirstVisibleItemIndex() > 0
                        || listState.getFirstVisibleItemScrollOffset() > density.getDensity() * 48;
            }
            case 0: {
                String currentBankId = (String) second;
                for (Addon bank : (List<Addon>) ((MutableState) first).getValue()) {
                    if (bank.id != null && bank.id.equals(currentBankId)) {
                        return bank;
                    }
                }
                return null;
            }
            default:
                // The bar button only goes away once pressed.
                ((MutableState) second).setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
        }
    }
}
