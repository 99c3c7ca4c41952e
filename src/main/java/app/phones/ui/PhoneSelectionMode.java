/*
 * Provides shared Function1 instances that either switch the phones screen state to a pending
 * action or read a key from a phone entry. Ids 0 to 2 copy a PhonesUiState with PendingAction
 * NONE, DELETING or SELECTING, and ids 3 and 4 take a PhoneEntry instead. PhonesListContent passes
 * NUMBER and NUMBER_ALT to ItemAccessor when it builds the phone list.
 */
package app.phones.ui;

import app.model.PhoneEntry;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PhoneSelectionMode extends Lambda implements Function1 {

    /**
     * The five shared instances differ only by id, which invoke and withMode switch on.
     */
    public static final PhoneSelectionMode NONE = new PhoneSelectionMode(0);
    public static final PhoneSelectionMode DELETING = new PhoneSelectionMode(1);
    public static final PhoneSelectionMode SELECTING = new PhoneSelectionMode(2);
    public static final PhoneSelectionMode NUMBER = new PhoneSelectionMode(3);
    public static final PhoneSelectionMode NUMBER_ALT = new PhoneSelectionMode(4);

    public final int id;

    public PhoneSelectionMode(int mode) {
        super(1);

        id = mode;
    }

    /**
     * Only the pending action changes: copy receives null for two arguments and 3 as its last. Any
     * id other than 0 or 1 yields SELECTING.
     */
    public final PhonesUiState withMode(PhonesUiState state) {
        switch (id) {

            case 0:
                return PhonesUiState.copy(state, null, null, PendingAction.NONE, 3);

            case 1:
                return PhonesUiState.copy(state, null, null, PendingAction.DELETING, 3);

            default:
                return PhonesUiState.copy(state, null, null, PendingAction.SELECTING, 3);
        }
    }

    @Override
    public final Object invoke(Object item) {

        switch(id) {

            case 0:
                return withMode((PhonesUiState) item);

            case 1:
                return withMode((PhonesUiState) item);

            case 2:
                return withMode((PhonesUiState) item);

            // For ids 3 and 4 the argument must be a PhoneEntry. NUMBER returns its number after
            // Intrinsics.checkNotNull, while NUMBER_ALT always returns null.
            default:
                String key = null;
                PhoneEntry entry = (PhoneEntry) item;

                switch(id) {

                case 3:
                    key = entry.number;
                    Intrinsics.checkNotNull(key);
                    break;

                default:
                    break;
                }

                return key;
        }
    }
}
