/*
 * A content lambda that shows one piece of text through ComposeBridge.Text with a captured font
 * size and style. Both kinds run the same steps: invoke unboxes the changed bits and passes them
 * to renderText, which skips the call when nothing relevant changed.
 */
package app.ui3;

import androidx.compose.material3.TextKt;
import app.theme.ComposeBridge;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TextContent extends Lambda implements Function2 {
    public final int kind;
    public final String text;
    /**
     * Passed in the font-size position of the Text call.
     */
    public final long fontSize;
    public final TextStyle textStyle;

    /**
     * The last parameter is the kind.
     */
    public TextContent(String text, long fontSize, TextStyle textStyle, int i) {
        super(2);
        this.kind = i;
        this.text = text;
        this.fontSize = fontSize;
        this.textStyle = textStyle;
    }

    public final void renderText(Composer composer, int i) {
        switch (this.kind) {
            case 0:
                // When the changed bits masked by 11 equal 2 and the composer is skipping, the
                // earlier output is kept and Text is not called again.
                if ((i & 11) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return;
                    }
                }
                // Only the text, the font size and the style vary; every other argument keeps its
                // default.
                ComposeBridge.Text(this.text, null, 0L, this.fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, this.textStyle, composer, 0, 0, 65526);
                break;
            default:
                if ((i & 11) == 2) {
                    ComposerImpl composerImpl2 = (ComposerImpl) composer;
                    if (composerImpl2.getSkipping()) {
                        composerImpl2.skipToGroupEnd();
                        return;
                    }
                }
                ComposeBridge.Text(this.text, null, 0L, this.fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, this.textStyle, composer, 0, 0, 65526);
                break;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                renderText((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            default:
                renderText((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
        }
    }
}
