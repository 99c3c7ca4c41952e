/*
 * Click handler that makes one Addon the only selection. It closes the expanded flag, clears the
 * selection state of every Addon in the list and of the current Addon, sets the captured selection
 * state to true and writes the captured id into phoneInput. Clearing happens before the set, so
 * the clicked entry stays checked even when it appears in the list or is the current Addon.
 */
package sbp;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.model.Addon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SelectItemAction extends Lambda implements Function0 {
    public final MutableState expanded;
    public final State items;
    public final State current;
    public final MutableState selectedState;
    /**
     * Holds the id of the row this action was built for. If it is null, checkNotNull throws before
     * anything is written to phoneInput.
     */
    public final String phone;
    public final MutableState phoneInput;

    public SelectItemAction(MutableState expanded, State items, State current, MutableState selectedState, String phone, MutableState phoneInput) {
        super(0);
        this.expanded = expanded;
        this.items = items;
        this.current = current;
        this.selectedState = selectedState;
        this.phone = phone;
        this.phoneInput = phoneInput;
    }

    @Override
    public final Object invoke() {
        MutableState expanded = this.expanded;
        if ((java.lang.Boolean) expanded.getValue()) {
            expanded.setValue(java.lang.Boolean.FALSE);
        }
        for (Addon item : (Iterable<Addon>) items.getValue()) {
            MutableState itemState = item.selectedState;
            if (itemState != null && (java.lang.Boolean) itemState.getValue()) {
                itemState.setValue(java.lang.Boolean.FALSE);
            }
        }
        // The current Addon is cleared separately because it need not be one of the listed items.
        // A null current is skipped.
        Addon addon = (Addon) current.getValue();
        if (addon != null) {
            MutableState addonState = addon.selectedState;
            if (addonState != null && (java.lang.Boolean) addonState.getValue()) {
                addonState.setValue(java.lang.Boolean.FALSE);
            }
        }
        selectedState.setValue(java.lang.Boolean.TRUE);
        String phone = this.phone;
        Intrinsics.checkNotNull(phone);
        // Written last, after all selection states agree, so rows that later seed their state from
        // phoneInput match the checked row.
        phoneInput.setValue(phone);
        return Unit.INSTANCE;
    }
}
