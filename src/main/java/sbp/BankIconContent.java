package sbp;

import app.animation.Buttons;
import app.theme.AppLocalState;
import app.theme.ListItemDimensions;
import icons.IconVectors;
import unnamed.ThemeLocals;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class BankIconContent extends device.Byte implements i9.try_ {
   public final ListItemDimensions $dimensions;
   public final i9.do_ $onClick;

   public BankIconContent(ListItemDimensions dimensions, i9.do_ onClick) {
      super(3);
      this.$dimensions = dimensions;
      this.$onClick = onClick;
   }

   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      AnimatedVisibilityScope scope = (AnimatedVisibilityScope) scopeArg;
      Composer composer = (Composer) composerArg;
      ((Number) changedArg).intValue();
      Modifier modifier = SizeKt.c(Modifier.Companion, this.$dimensions.heightSmall);
      ImageVector icon = (ImageVector) IconVectors.topBarIcon.getValue();
      StaticProvidableCompositionLocal colorsLocal = ThemeLocals.LocalThemeColors;
      ComposerImpl impl = (ComposerImpl) composer;
      Buttons.IconButton(null, modifier, icon, true, false, ((AppLocalState) impl.m(colorsLocal)).iconColor, this.$onClick, impl, 27648, 1);
      return y8.Byte.a;
   }
}
