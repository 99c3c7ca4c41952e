/*
 * Renders a close icon button as animated-visibility content. invoke sizes the button to the list
 * item's small height, takes the close vector, and reads the button colors from the theme's
 * current colors local. It hands the stored onClick to the button. The change flags passed in are
 * read but not used, so the button is rebuilt on every call.
 */
package sbp;

import app.animation.Buttons;
import app.theme.ComposeBridge;
import app.theme.AppLocalState;
import app.theme.ListItemDimensions;
import app.icons.Icons;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import unnamed.ThemeDimensions;

public final class BankIconContent extends Lambda implements Function3 {
   public final ListItemDimensions $dimensions;
   public final Function0 $onClick;

   public BankIconContent(ListItemDimensions dimensions, Function0 onClick) {
      super(3);
      this.$dimensions = dimensions;
      this.$onClick = onClick;
   }

   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      AnimatedVisibilityScope scope = (AnimatedVisibilityScope) scopeArg;
      Composer composer = (Composer) composerArg;
      ((Number) changedArg).intValue();
      // The height comes from the dimensions captured at construction, so changing it needs a new
      // instance.
      Modifier modifier = ComposeBridge.height(Modifier.Companion, this.$dimensions.heightSmall);
      ImageVector icon = (ImageVector) Icons.close.getValue();
      StaticProvidableCompositionLocal colorsLocal = ThemeDimensions.LocalThemeColors;
      ComposerImpl impl = (ComposerImpl) composer;
      Buttons.IconButton(null, modifier, icon, true, false, ((AppLocalState) impl.consume(colorsLocal)).buttonColors, this.$onClick, impl, 27648, 1);
      return Unit.INSTANCE;
   }
}
