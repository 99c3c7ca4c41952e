/*
 * Decoration lambda that BasicTextField calls with its inner text field. It wraps that field in
 * the Material 3 TextFieldDefaults DecorationBox using the captured text, interaction source and
 * colors. The placeholder slot gets a TextOrAnimatedLambda of kind 0, which draws label in the
 * placeholder color at config.textSearch size. All content padding is set to zero, and the lambda
 * is skipped when the changed flags and the composer both allow it.
 */
package app.animation;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.text.input.VisualTransformation;

import app.theme.TopBarDimensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class OutlinedTextFieldContent extends Lambda implements Function3 {
    /**
     * DecorationBox uses the text value to decide whether to show the placeholder.
     */
    public final String text;
    /**
     * The same source the text field emits into, so the decoration's focus styling follows the
     * real field.
     */
    public final MutableInteractionSource interactionSource;
    public final TextFieldColors colors;
    public final String label;
    public final TopBarDimensions config;

    public OutlinedTextFieldContent(String text, MutableInteractionSource interactionSource,
                                    TextFieldColors colors, String label,
                                    TopBarDimensions config) {
        super(3);
        this.text = text;
        this.interactionSource = interactionSource;
        this.colors = colors;
        this.label = label;
        this.config = config;
    }

    @Override
    public final Object invoke(Object innerTextField, Object composer, Object changed) {
        Function2 innerBlock = (Function2) innerTextField;
        Composer $composer = (Composer) composer;
        int $changed = ((Number) changed).intValue();
        // When bits 1 to 3 are zero, innerBlock's stability is found by instance comparison: 4 if
        // it changed, 2 if not.
        if (($changed & 0xe) == 0) $changed |= ((ComposerImpl) $composer).changedInstance(innerBlock) ? 4 : 2;
        // The mask 0x5b is equal to 18 only when innerBlock is unchanged (2) and bit 4 (16) is
        // set. Only then can the call be skipped.
        if (($changed & 0x5b) == 18 && ((ComposerImpl) $composer).getSkipping()) {
            ((ComposerImpl) $composer).skipToGroupEnd();
        } else {
            // Decoration box with the label as placeholder and no content padding
            TextFieldDefaults.INSTANCE.DecorationBox(text, innerBlock, true, true,
                    VisualTransformation.Companion.getNone(),
                    interactionSource,
                    false, null,
                    (Function2) ComposableLambdaKt.composableLambda($composer, -1938214611, true,
                            new TextOrAnimatedLambda(label, colors, config, 0)),
                    null, null, null, null, null, null, colors,
                    ComposeBridge.paddingValues(0, 0, 0, 0),
                    null, $composer,
                    ($changed << 3 & 0x70) | 0x6036d80, 102236160, 163520);
        }
        return Unit.INSTANCE;
    }
}
