package sbp;

import app.screens.LoadState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * State reducers of the SBP screen for the reply to saving or deleting a phone
 * (PhoneRecordFilter). ON_ERROR (the request failed) only ends the save or delete in progress;
 * ON_NO_PHONES (a reply without a phone list) also marks the phones as loaded, keeping the list.
 */
public final class BankFieldSelector extends Lambda implements Function1 {
    public static final BankFieldSelector ON_ERROR = new BankFieldSelector(0);
    public static final BankFieldSelector ON_NO_PHONES = new BankFieldSelector(1);

    public final int kind;

    public BankFieldSelector(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        SbpUiState state = (SbpUiState) value;
        switch (this.kind) {
            case 0:
                // Mask 255 keeps every field but busy.
                return SbpUiState.copy(state, null, null, null, null, null, null, null, BusyState.NONE, 255);
            default:
                // Mask 191 (0xBF) keeps every field but the phone load state and busy.
                return SbpUiState.copy(state, null, null, null, null, null, LoadState.LOADED, null, BusyState.NONE, 191);
        }
    }
}
