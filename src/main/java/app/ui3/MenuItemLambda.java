/*
 * Composable item-content lambda that renders one dropdown menu item, showing a label in the given
 * font size and text style with the given menu colors and padding. Its click action is
 * MenuAction.ONE, which does nothing.
 */
package app.ui3;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.material3.MenuItemColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class MenuItemLambda extends Lambda implements Function3 {
    public final String label;
    public final MenuItemColors menuColors;
    public final PaddingValues padding;
    public final TextStyle style;
    public final long fontSize;

    public MenuItemLambda(MenuItemColors menuColors, PaddingValues padding, String label, long fontSize, TextStyle style) {
        super(3);
        this.menuColors = menuColors;
        this.padding = padding;
        this.label = label;
        this.fontSize = fontSize;
        this.style = style;
    }

    @Override
    public final Object invoke(Object itemScope, Object composerArg, Object changedArg) {
        LazyItemScope scope = (LazyItemScope) itemScope;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body runs unless the masked change flags equal 16 while the composer is skipping; in
        // that case skipToGroupEnd keeps the previous output instead of emitting the item again.
        if ((changed & 0x51) != 16 || !((ComposerImpl) composer).getSkipping()) {
            // The label is wrapped in a composable lambda built from TextContent, so the item's
            // text slot receives label, fontSize and style.
            AndroidMenu_androidKt.DropdownMenuItem((Function2) ComposableLambdaKt.composableLambda(composer, -1394852610, true, new TextContent(this.label, this.fontSize, this.style, 0)), MenuAction.ONE, null, null, null, false, this.menuColors, this.padding, null, composer, 0x30036, 284);
        }
        else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
