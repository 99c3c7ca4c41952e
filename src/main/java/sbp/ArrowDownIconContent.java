/*
 * Renders one lazy-list item as a labeled button that shows this lambda's label, a downward-arrow
 * icon, the button colors from the AppLocalState and the text style read from the theme typography
 * local. The click handler is a ResetFlagAction over the selected MutableState. It is kept in the
 * composition's remembered slots, so it survives recompositions. When the composer reports the
 * inputs unchanged and skipping is allowed, the body is skipped and the earlier output stays as it
 * was.
 */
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

public final class ArrowDownIconContent extends Lambda implements Function3 {
    /**
     * Text shown on the button. It is captured when the lambda is built, so a new label needs a
     * new instance.
     */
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
            // The library builds Icons.Filled.KeyboardArrowDown (24 by 24 dp) on first use and caches it.
            ImageVector arrowDown = KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE);
            ButtonColors colors = this.style.buttonColors;
            StaticProvidableCompositionLocal local = ThemeDimensions.LocalThemeTypography;
            ComposerImpl impl1 = (ComposerImpl) composer;
            // consume reads the Typography provided nearest above this item in the tree, and only
            // its textStyle is passed on to the button.
            TextStyle textStyle = ((Typography) impl1.consume(local)).textStyle;
            // The remembered value sits in its own replaceable group, so its slot stays at a fixed
            // place in the slot table across recompositions.
            impl1.startReplaceableGroup(-1605952366);
            Object onClickValue = impl1.rememberedValue();
            Composer.Companion.getClass();
            // No keys are compared, so the action is built only on this item's first composition.
            // It keeps the selected state it captured then, even if this lambda later holds
            // another one.
            if (onClickValue == Composer.Companion.getEmpty()) {
                MutableState selected = this.selected;
                onClickValue = new ResetFlagAction(selected, 2);
                impl1.updateRememberedValue(onClickValue);
            }
            Function0 onClick = (Function0) onClickValue;
            impl1.endReplaceableGroup();
            // The remembered onClick is handed over unchanged, so the button gets the same lambda
            // instance on every recomposition.
            Buttons.LabeledButton(null, label, null, arrowDown, false, colors, textStyle, onClick, impl1, 12607488, 5);
        }
        return Unit.INSTANCE;
    }
}
