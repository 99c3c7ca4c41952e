/*
 * Composable content lambda that, given a loading flag, draws either a small progress indicator in
 * the theme's error colour or the plus icon, tinted by the captured selection flag. The public
 * invoke unboxes its four boxed arguments, hands them to the private overload and always returns
 * Unit.
 */
package app.animation;

import androidx.compose.animation.AnimatedContentScope;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.icons.Icons;
import app.theme.AppLocalState;
import app.theme.ThemeColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class AnimatedIconLambda extends Lambda implements Function4 {
        /**
         * Source of the button colours used to tint the icon.
         */
        public final AppLocalState theme;
        /**
         * Read only in the non-loading branch, to pick the icon tint.
         */
        public final boolean $selected;

        public AnimatedIconLambda(AppLocalState theme, boolean selected) {
            super(4);
            this.theme = theme;
            this.$selected = selected;
        }

        /**
         * The casts throw ClassCastException if the caller passes other types, and a null loading
         * value throws when it is unboxed.
         */
        @Override
        public final Object invoke(Object scope, Object loading, Object composer, Object changed) {
            invoke((AnimatedContentScope) scope, ((Boolean) loading).booleanValue(), (Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }

        // Shows a small progress indicator while loading, otherwise the plus icon.
        private void invoke(AnimatedContentScope animatedContentScope, boolean loading, Composer composer, int changed) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (loading) {
                // Each branch opens a replaceable group with its own key, so the composer keeps
                // the indicator's slots and the icon's slots apart when loading flips.
                composerImpl.startReplaceableGroup(-77248225);
                ComposeBridge.CircularProgressIndicator(ComposeBridge.size(Modifier.Companion, 16), ThemeColors.errorColor, 2, 0L, 0, composerImpl, 438, 24);
                composerImpl.endReplaceableGroup();
            } else {
                composerImpl.startReplaceableGroup(-77248076);
                // Selected uses the content colour and unselected the disabled content colour.
                ComposeBridge.Icon((ImageVector) Icons.add.getValue(), "plus", Modifier.Companion, this.$selected ? ComposeBridge.buttonContentColor(this.theme.buttonColors) : ComposeBridge.buttonDisabledContentColor(this.theme.buttonColors), composerImpl, 432, 0);
                composerImpl.endReplaceableGroup();
            }
        }
    }
