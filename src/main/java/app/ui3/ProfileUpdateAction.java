/*
 * Wraps a state update in a Kotlin Function1 that writes index into the experience or lock of a
 * ProfileDataUiState through copy$default. invoke dispatches kinds 0 and 1 to update, and throws
 * for any other kind.
 */
package app.ui3;

import app.util.AppHelpers;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProfileUpdateAction extends Lambda implements Function1 {
    public final int index;
    public final int kind;

    public ProfileUpdateAction(int index, int kind) {
        super(1);
        this.kind = kind;
        this.index = index;
    }

    // Kind 0 sets the experience, any other kind sets the lock.
    public final ProfileDataUiState update(ProfileDataUiState newState) {
        // Mask 49119 clears bits 32 and 16384, so experience becomes index and experienceFailure
        // becomes false. Mask 65471 clears only bit 64, so only lock changes; the loading flags
        // survive in both cases.
        switch (kind) {
            case 0:
                return ProfileDataUiState.copy$default(newState, null, null, null, null, null, index, 0, null, false, false, false, false, false, false, 49119);
            default:
                return ProfileDataUiState.copy$default(newState, null, null, null, null, null, 0, index, null, false, false, false, false, false, false, 65471);
        }
    }

    @Override
    public final Object invoke(Object oldState) {
        switch (kind) {
            case 0:
                return update((ProfileDataUiState) oldState);
            case 1:
                return update((ProfileDataUiState) oldState);
            default:
                ((Number) oldState).intValue();
                // Kinds other than 0 and 1 expect a Number argument and always throw, with index
                // in the message.
                throw new IndexOutOfBoundsException(AppHelpers.appendIntCharAndBuild(new StringBuilder("Sequence doesn't contain element at index "), index, '.'));
        }
    }
}
