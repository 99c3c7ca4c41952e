/*
 * Holds a text value and a kind, and applies the text in one of two ways when invoked. Kinds 0 to
 * 4 return a copy of a ProfileDataUiState with text placed into one string field. Any other kind
 * joins text with a string argument. The copy cases differ only in which string slot of
 * copy$default receives text and in the trailing int passed with it; every other argument is null,
 * zero or false.
 */
package app.ui3;

import app.ui.Utils2;
import app.ui4.NicknameList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FieldUpdate extends Lambda implements Function1 {
    public final int kind;
    public final String text;

    public FieldUpdate(String text, int kind) {
        super(1);
        this.kind = kind;
        this.text = text;
    }

    /**
     * Kind 0 puts text in the fourth string slot, 1 in the second, 2 in the fifth and 3 in the
     * third. Kind 4 falls to default and fills the first.
     */
    public final ProfileDataUiState copyWith(ProfileDataUiState profileDataUiState) {
        switch (kind) {
            case 0:
                return ProfileDataUiState.copy$default(profileDataUiState, (String) null, (String) null, (String) null, text, (String) null, 0, 0, (NicknameList) null, false, false, false, false, false, false, 57335);
            case 1:
                return ProfileDataUiState.copy$default(profileDataUiState, (String) null, text, (String) null, (String) null, (String) null, 0, 0, (NicknameList) null, false, false, false, false, false, false, 63485);
            case 2:
                return ProfileDataUiState.copy$default(profileDataUiState, (String) null, (String) null, (String) null, (String) null, text, 0, 0, (NicknameList) null, false, false, false, false, false, false, 65519);
            case 3:
                return ProfileDataUiState.copy$default(profileDataUiState, (String) null, (String) null, text, (String) null, (String) null, 0, 0, (NicknameList) null, false, false, false, false, false, false, 61435);
            default:
                return ProfileDataUiState.copy$default(profileDataUiState, text, (String) null, (String) null, (String) null, (String) null, 0, 0, (NicknameList) null, false, false, false, false, false, false, 64510);
        }
    }

    @Override
    public final Object invoke(Object target) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return copyWith((ProfileDataUiState) target);
            default:
                // text goes first and the target string second, and a fresh StringBuilder is
                // passed on each call.
                String line = (String) target;
                return Utils2.appendTwoStrings(new StringBuilder(), text, line);
        }
    }
}
