package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import app.theme.AppLocalState;
import app.theme.ComposeBridge;
import app.theme.TopBarDimensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * The top bar's title slot: the title on one line, ellipsized, in the title style with the theme's
 * text color at the bar's text size.
 */
public final class TopBarLambda extends Lambda implements Function2 {
    public final TopBarDimensions dimensions;
    public final String title;
    public final AppLocalState colors;
    public final TextStyle style;

    public TopBarLambda(TopBarDimensions dimensions, String title, AppLocalState colors, TextStyle style) {
        super(2);
        this.dimensions = dimensions;
        this.title = title;
        this.colors = colors;
        this.style = style;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer $composer = (Composer) composer;
        if ((((Number) changed).intValue() & 11) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // Given: text, color, fontSize, overflow (2, ellipsis), maxLines and style; the mask
            // 0xD7F2 leaves every other argument at its default.
            ComposeBridge.Text(this.title, null, this.colors.getTextColor(), this.dimensions.textSize,
                    null, null, null, 0L, null, null, 0L, 2,
                    false, 1, 0, null, this.style, $composer,
                    0, 0, 0xD7F2);
        }
        return Unit.INSTANCE;
    }
}
