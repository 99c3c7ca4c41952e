/*
 * Three shared single-argument actions selected by kind. CLEAR_DATA and RESET_NAME return modified
 * copies of a ProfileDataUiState, and CLEAR_FOCUS makes a FocusProperties object unfocusable. The
 * instance's kind decides which type invoke casts its argument to, so the wrong argument type
 * throws ClassCastException.
 */
package app.ui3;

import androidx.compose.ui.focus.FocusProperties;
import app.ui4.NicknameList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProfileResetLambda extends Lambda implements Function1 {
    public static final ProfileResetLambda CLEAR_DATA = new ProfileResetLambda(0);
    public static final ProfileResetLambda CLEAR_FOCUS = new ProfileResetLambda(1);
    public static final ProfileResetLambda RESET_NAME = new ProfileResetLambda(2);
    public final int kind;

    public ProfileResetLambda(int kind) {
        super(1);
        this.kind = kind;
    }

    public final ProfileDataUiState copyState(ProfileDataUiState profileDataUiState) {
        switch (kind) {
            case 0:
                // Kind 0 passes no new values, only the trailing int 32767, to copy$default.
                return ProfileDataUiState.copy$default(profileDataUiState, (String) null, (String) null, (String) null, (String) null, (String) null, 0, 0, (NicknameList) null, false, false, false, false, false, false, 32767);
            default:
                // Any other kind puts the literal "Nnnnnn" into the second string slot and "Nick"
                // into the fifth; from invoke only kind 2 reaches here.
                return ProfileDataUiState.copy$default(profileDataUiState, (String) null, "Nnnnnn", (String) null, (String) null, "Nick", 0, 0, (NicknameList) null, false, false, false, false, false, false, 64685);
        }
    }

    @Override
    public final Object invoke(Object target) {
        switch (kind) {
            case 0:
                return copyState((ProfileDataUiState) target);
            case 1:
                ((FocusProperties) target).setCanFocus(false);
                return Unit.INSTANCE;
            default:
                return copyState((ProfileDataUiState) target);
        }
    }
}
