/*
 * Recomposition entry that redraws the profile person form with the callbacks, view model, UI
 * state and theme captured when it was built.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.theme.AppLocalState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ProfileContent extends Lambda implements Function2 {
    public final int changed;
    public final AppLocalState theme;
    public final ProfileCallbacks target;
    public final UiStateViewModel state;
    public final ProfileDataUiState uiState;

    public ProfileContent(ProfileCallbacks target, UiStateViewModel state, ProfileDataUiState uiState, AppLocalState theme, int changed) {
        super(2);
        this.target = target;
        this.state = state;
        this.uiState = uiState;
        this.theme = theme;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        ((Number)changedArg).intValue();
        // The incoming change flags are ignored. Instead, the flags captured at construction, with
        // the lowest bit set, go through updateChangedFlags before PersonForm sees them.
        FormComponents.PersonForm(this.target, this.state, this.uiState, this.theme, ((Composer)composer), RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
