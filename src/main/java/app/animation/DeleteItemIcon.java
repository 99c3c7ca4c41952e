/*
 * Row-scoped composable content that draws one icon with the content description "delete_item".
 * The icon is tinted with the button's content color when enabled and its disabled content color
 * otherwise, and it is skipped when the changed flags report nothing new while the composer is
 * skipping.
 */
package app.animation;

import androidx.compose.foundation.layout.RowScope;
import app.theme.ComposeBridge;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class DeleteItemIcon extends Lambda implements Function3 {
    public final ImageVector icon;
    /**
     * Chooses between the enabled and the disabled content color of colors for the tint.
     */
    public final boolean enabled;
    public final ButtonColors colors;

    public DeleteItemIcon(ImageVector icon, boolean enabled, ButtonColors colors) {
        // Arity 3 matches invoke(scope, composer, changed).
        super(3);
        this.icon = icon;
        this.enabled = enabled;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        RowScope rowScope = (RowScope) scope;
        Composer $composer = (Composer) composer;
        int $changed = ((Number) changed).intValue();
        // The mask 0x51 keeps bits 0, 4 and 6. For example, changed = 16 gives 16 & 0x51 = 16, so
        // the icon is skipped if the composer is skipping. Changed = 17 gives 17, so the icon is
        // always drawn.
        if (($changed & 0x51) != 16 || !((ComposerImpl) $composer).getSkipping()) {
            ImageVector iconVector = this.icon;
            boolean isEnabled = this.enabled;
            ButtonColors buttonColors = this.colors;
            // The null modifier leaves the icon's default sizing. The content description is a
            // fixed literal string, not a localized resource.
            ComposeBridge.Icon(iconVector, "delete_item",
                    null, isEnabled ? ComposeBridge.buttonContentColor(buttonColors) : ComposeBridge.buttonDisabledContentColor(buttonColors),
                    $composer, 48, 4);
        } else {
            ((ComposerImpl) $composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
