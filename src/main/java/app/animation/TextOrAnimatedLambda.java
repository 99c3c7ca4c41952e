/*
 * Holds two composable bodies selected by kind, and reuses its three Object fields with different
 * types for each. Kind 0 draws the label String as Text in the unfocused placeholder color of the
 * TextFieldColors, sized by TopBarDimensions.textSearch. Any other kind wraps a BankIconContent in
 * AnimatedVisibility inside a ColumnScope, built from the theme's list item dimensions and a
 * Function0. Both bodies are skipped when ($changed & 0xb) equals 2 while the composer is
 * skipping.
 */
package app.animation;

import androidx.compose.animation.AnimatedVisibilityKt;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.theme.Dimensions;
import app.theme.ListItemDimensions;
import app.theme.TopBarDimensions;
import unnamed.ThemeDimensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import sbp.BankIconContent;

public final class TextOrAnimatedLambda extends Lambda implements Function2 {
    /**
     * 0 selects the placeholder text, and any other value selects the animated visibility body.
     */
    public final int kind;
    /**
     * A String label for kind 0, and a ColumnScope otherwise.
     */
    public final Object scope;
    /**
     * TextFieldColors for kind 0, and a MutableState holding a Boolean otherwise.
     */
    public final Object visibleState;
    /**
     * TopBarDimensions for kind 0, and a Function0 given to BankIconContent otherwise.
     */
    public final Object content;

    public TextOrAnimatedLambda(Object scope, Object visibleState, Object content, int kind) {
        super(2);
        this.kind = kind;
        this.scope = scope;
        this.visibleState = visibleState;
        this.content = content;
    }

    public final void render(Composer $composer, int $changed) {
        switch (this.kind) {
            case 0: {
                // For example, changed = 2 gives 2 & 0xb = 2, so the Text is skipped if the
                // composer is skipping. Changed = 3 draws it.
                if (($changed & 0xb) == 2 && ((ComposerImpl) $composer).getSkipping()) {
                    ((ComposerImpl) $composer).skipToGroupEnd();
                } else {
                    String label = (String) this.scope;
                    TextFieldColors colors = (TextFieldColors) this.visibleState;
                    TopBarDimensions topBarDimensions = (TopBarDimensions) this.content;
                    // The color is colors.C and the size is textSearch; every other
                    // argument is left at its default.
                    ComposeBridge.Text(
                            label, null, ComposeBridge.unfocusedPlaceholderColor(colors),
                            topBarDimensions.textSearch,
                            null, null, null,
                            0L, null, null, 0L, 0,
                            false, 0, 0, null, null, $composer,
                            0, 0, 0x1fff2);
                }
                break;
            }
            default: {
                if (($changed & 0xb) == 2 && ((ComposerImpl) $composer).getSkipping()) {
                    ((ComposerImpl) $composer).skipToGroupEnd();
                } else {
                    ColumnScope colScope = (ColumnScope) this.scope;
                    MutableState shouldShow = (MutableState) this.visibleState;
                    Function0 content = (Function0) this.content;
                    StaticProvidableCompositionLocal localDims = ThemeDimensions.LocalThemeDimensions;
                    // Read through consume, so the body recomposes with new list item dimensions
                    // when the provided theme dimensions change.
                    ListItemDimensions dims = ((Dimensions) ((ComposerImpl) $composer).consume(localDims)).listItemDimensions;
                    // Shown while the state value is false
                    AnimatedVisibilityKt.AnimatedVisibility(
                            colScope, !((Boolean) shouldShow.getValue()).booleanValue(),
                            null, null, null, null,
                            (kotlin.jvm.functions.Function3) ComposableLambdaKt.composableLambda((ComposerImpl) $composer, -1473507298, true,
                                    new BankIconContent(dims, content)),
                            (ComposerImpl) $composer, 0b110 << 18, 30);
                }
                break;
            }
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Both branches unbox the flags and call render the same way. Only render tells the kinds
        // apart.
        switch (this.kind) {
            case 0: {
                int $changed = ((Number) changed).intValue();
                Composer $composer = (Composer) composer;
                render($composer, $changed);
                return Unit.INSTANCE;
            }
            default: {
                int $changed2 = ((Number) changed).intValue();
                Composer $composer2 = (Composer) composer;
                render($composer2, $changed2);
                return Unit.INSTANCE;
            }
        }
    }
}
