package app.jalmera;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * State reducer of the Sberbank phone screen for a phone-list reply. Kind 0 replaces the list with
 * phones (copied into an ImmutableList); kind 1 (a reply without a list) keeps the current one.
 * Both mark the list LOADED and end any action in progress.
 */
public final class StateMapper extends Lambda implements Function1 {
    public final List phones;
    public final int kind;

    public StateMapper(List phones, int kind) {
        super(1);
        this.phones = phones;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        PhoneUiState state = (PhoneUiState) value;
        switch (this.kind) {
            case 0:
                return new PhoneUiState(ImmutableList.copyOf((Collection) this.phones), LoadStatus.LOADED, ProcessState.NONE);
            default:
                // Mask 1 keeps the phones.
                return PhoneUiState.copy(state, null, LoadStatus.LOADED, ProcessState.NONE, 1);
        }
    }
}
