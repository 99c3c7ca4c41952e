/*
 * Click handler with two behaviours, chosen by kind. Kind 0 selects one list entry: it collapses
 * the open flag, clears every Addon's selection state in the list, sets the given state to true
 * and stores the id in the input state. Kind 1 submits a transfer: it resets two states, strips
 * the typed phone text with a shared matcher and checks that at least ten characters remain and
 * that they parse as a number after a leading 7. It then marks the view model busy and starts a
 * TransferLauncher with the number and the chosen bank id. When validation fails, a dialog is
 * shown instead.
 */
package sbp;

import activities.sbp.SbpActivity;

import android.content.res.Resources;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.model.Addon;
import app.payment.TransferLauncher;
import app.resources.StringIds;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.ui.ViewUtils;

import java.util.regex.Matcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PhoneActions extends Lambda implements Function0 {
    public final int kind;
    public final MutableState selected;
    public final MutableState loading;
    /**
     * A State holding the Addon list for kind 0, and the IconProvider for kind 1.
     */
    public final Object items;
    public final MutableState input;
    /**
     * The selected id String for kind 0, and a MutableState holding the bank id for kind 1.
     */
    public final Object phone;

    public PhoneActions(MutableState selected, MutableState loading, IconProvider items, MutableState input, MutableState phone) {
        super(0);
        this.kind = 1;
        this.selected = selected;
        this.loading = loading;
        this.items = items;
        this.input = input;
        this.phone = phone;
    }

    public PhoneActions(MutableState selected, State items, MutableState loading, String phone, MutableState input) {
        super(0);
        this.kind = 0;
        this.selected = selected;
        this.items = items;
        this.loading = loading;
        this.phone = phone;
        this.input = input;
    }

    public final void perform() {
        int kind = this.kind;
        Object phone = this.phone;
        MutableState input = this.input;
        Object items = this.items;
        MutableState loading = this.loading;
        MutableState selected = this.selected;
        switch (kind) {
            case 0: {
                // The flag is collapsed only if it is open, so a false flag is not written again.
                if ((java.lang.Boolean) selected.getValue()) {
                    selected.setValue(java.lang.Boolean.FALSE);
                }
                for (Addon item : (Iterable<Addon>) ((State) items).getValue()) {
                    MutableState itemState = item.selectedState;
                    if (itemState != null && (java.lang.Boolean) itemState.getValue()) {
                        itemState.setValue(java.lang.Boolean.FALSE);
                    }
                }
                // For kind 0, loading holds the clicked row's selection state. Setting it after
                // the clearing loop leaves exactly that row checked, even when the row is in the
                // list.
                loading.setValue(java.lang.Boolean.TRUE);
                String phoneValue = (String) phone;
                Intrinsics.checkNotNull(phoneValue);
                input.setValue(phoneValue);
                return;
            }
            default: {
                // Only selected and loading are reset here, so the reads of input and phone below
                // still see their values.
                selected.setValue("");
                loading.setValue(java.lang.Boolean.FALSE);
                IconProvider provider = (IconProvider) items;
                String value = (String) input.getValue();
                String bankId = (String) ((MutableState) phone).getValue();
                // The provider must be a BankIconLoader, whose activity supplies the resources,
                // the dialogs and the view model.
                BankIconLoader iconLoader = (BankIconLoader) provider;
                iconLoader.getClass();
                SbpActivity activity = iconLoader.activity;
                activity.getClass();
                Matcher matcher = ViewUtils.getMatcher();
                // The matcher is shared and is reset to the new input here, so nothing else may
                // use it between this reset and replaceAll.
                matcher.reset(value);
                Resources resources = activity.getResources();
                String digits;
                // Every match of the shared matcher's pattern is removed; with no match the input is
                // used unchanged.
                if (matcher.find()) {
                    digits = matcher.replaceAll("");
                } else {
                    digits = value.toString();
                }
                int length = digits.length();
                // Example: 9 remaining characters show the InputPhoneMsg dialog, an empty result
                // shows InputPhoneMsg0, and 10 or more go on to the number check.
                if (length < 10) {
                    DialogBuilder dialog = DialogBuilderPool.obtain(resources.getString(length <= 0 ? StringIds.InputPhoneMsg0
                            : StringIds.InputPhoneMsg));
                    dialog.positiveText = resources.getString(StringIds.OK);
                    dialog.cancelWhich = -2;
                    activity.showDialog(dialog);
                } else {
                    // prepend 7 to the digits
                    StringBuilder builder = ViewUtils.getScratchBuilder();
                    // The scratch builder is shared, so it is cleared before use.
                    builder.setLength(0);
                    String number = builder.append('7').append(digits).toString();
                    try {
                        // This only validates the number. A result like "79123456789" parses,
                        // while a non-digit left by the matcher, or more than 18 characters after
                        // the 7, throws and shows the dialog.
                        java.lang.Long.parseLong(number);
                    } catch (Throwable error) {
                        DialogBuilder dialog = DialogBuilderPool.obtain(resources.getString(StringIds.InputPhoneMsg));
                        dialog.positiveText = resources.getString(StringIds.OK);
                        dialog.cancelWhich = -2;
                        activity.showDialog(dialog);
                        return;
                    }
                    SbpViewModel viewModel = activity.getSbpViewModel();
                    MutableStateFlow uiState;
                    Object current;
                    // The loop reads uiState and retries until no other writer changed it in
                    // between. This applies the busy state to the latest value without losing a
                    // concurrent update.
                    do {
                        uiState = viewModel.uiState;
                    } while (!uiState.compareAndSet(current = uiState.getValue(),
                            SbpUiState.copy((SbpUiState) current, null, null, null, null, null, null, null, BusyState.SAVE, 255)));
                    // The flow is marked busy before the transfer is launched.
                    new TransferLauncher(activity, false).launch(number, bankId, "sbp");
                }
                return;
            }
        }
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Both kinds delegate to perform and return Unit.
        switch (kind) {
            case 0:
                perform();
                return unit;
            default:
                perform();
                return unit;
        }
    }
}
