package sbp;

import app.theme.ComposeBridge;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.KeyboardArrowDownKt;
import androidx.compose.material3.ButtonColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.StrokeCap;
import androidx.compose.ui.graphics.StrokeJoin;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.VectorKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;

import app.animation.Buttons;
import app.theme.AppLocalState;
import app.theme.Typography;
import app.ui3.ResetFlagAction;

import unnamed.ThemeDimensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Button that shows label with a down-arrow icon, coloured from style and using the theme's
 * typography.
 */
public final class ArrowDownIconContent extends Lambda implements Function3 {
    public final String label;
    public final AppLocalState style;
    public final MutableState selected;

    public ArrowDownIconContent(String $label, AppLocalState $style, MutableState mutableState) {
        super(3);
        this.label = $label;
        this.style = $style;
        this.selected = mutableState;
    }

    @Override
    public final Object invoke(Object object1, Object object2, Object object3) {
        LazyItemScope item = (LazyItemScope) object1;
        Composer composer = (Composer) object2;
        ComposerImpl impl;
        // nothing changed: skip recomposition
        if ((((Number) object3).intValue() & 0x51) == 16 && (impl = (ComposerImpl) composer).getSkipping()) {
            impl.skipToGroupEnd();
        } else {
            String label = this.label;
            Icons.a.getClass();
            ImageVector arrowDown = KeyboardArrowDownKt.a;
            // The arrow vector is cached in a shared static field, so it is built on the first
            // call only and reused afterwards.
            if (arrowDown == null) {
                // build the arrow icon once and cache it
                Dp.Companion dpCompanion = Dp.Companion;
                // 24 by 24 dp with a matching 24 by 24 viewport, so path coordinates map one to
                // one onto dp.
                ImageVector.Builder builder = new ImageVector.Builder("Filled.KeyboardArrowDown", 24.0F, 24.0F, 24.0F,
                        24.0F, 0L, 0, false, 96);
                int fillType = VectorKt.a;
                long fillColor = ComposeBridge.colorBlack;
                SolidColor fill = new SolidColor(fillColor);
                StrokeCap.a.getClass();
                StrokeJoin.a.getClass();
                int strokeJoin = StrokeJoin.c;
                PathBuilder path = new PathBuilder();
                path.f(7.41F, 8.59F);
                path.d(12.0F, 13.17F);
                path.e(4.59F, -4.58F);
                path.d(18.0F, 10.0F);
                path.e(-6.0F, 6.0F);
                path.e(-6.0F, -6.0F);
                path.e(1.41F, -1.41F);
                path.a();
                ImageVector.Builder.c(builder, path.a, fill, 1.0F, strokeJoin, 1.0F);
                arrowDown = builder.d();
                KeyboardArrowDownKt.a = arrowDown;
            }
            ButtonColors colors = this.style.buttonColors;
            StaticProvidableCompositionLocal local = ThemeDimensions.LocalThemeTypography;
            ComposerImpl impl1 = (ComposerImpl) composer;
            // The text style comes from the typography provided through localTypography.
            TextStyle textStyle = ((Typography) impl1.consume(local)).textStyle;
            impl1.startReplaceableGroup(-1605952366);
            Object onClickValue = impl1.rememberedValue();
            Composer.Companion.getClass();
            // The click action is built once per slot and reused. It keeps the selected state
            // object, not its value.
            if (onClickValue == Composer.Companion.getEmpty()) {
                MutableState selected = this.selected;
                onClickValue = new ResetFlagAction(selected, 2);
                impl1.updateRememberedValue(onClickValue);
            }
            Function0 onClick = (Function0) onClickValue;
            impl1.endReplaceableGroup();
            Buttons.IconTextButton(null, label, null, arrowDown, false, colors, textStyle, onClick, impl1, 12607488, 5);
        }
        return Unit.INSTANCE;
    }
}
