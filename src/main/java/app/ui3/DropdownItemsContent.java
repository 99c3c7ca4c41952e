/*
 * Draws one row of a lazy dropdown list. For the item at the given index it shows the string from
 * items as the text of a Material 3 DropdownMenuItem, then draws a horizontal divider. The click
 * handler is a remembered SelectItemAction built from onSelect, the item string and onDismiss. The
 * same handler object is reused across recompositions until one of those inputs changes. The row's
 * text is a composable lambda wrapping TextContent with the stored font size and style.
 */
package app.ui3;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.internal.ComposableLambda;
import app.theme.ComposeBridge;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.material3.DividerKt;
import androidx.compose.material3.MenuItemColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/**
 * Arguments arrive untyped as the lazy item scope, a boxed index, the composer and a boxed changed
 * mask, in that order.
 */
public final class DropdownItemsContent extends Lambda implements Function4 {
    public final MenuItemColors colors;
    public final String[] items;
    public final long fontSize;
    public final Function0 onDismiss;
    public final Function1 onSelect;
    public final PaddingValues padding;
    public final TextStyle style;

    public DropdownItemsContent(String[] items, Function1 onSelect, Function0 onDismiss, MenuItemColors menuItemColors,
            PaddingValues paddingValues, long fontSize, TextStyle textStyle) {
        super(4);
        this.items = items;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        colors = menuItemColors;
        padding = paddingValues;
        this.fontSize = fontSize;
        style = textStyle;
    }

    @Override
    public final Object invoke(Object scope, Object index, Object composerArg, Object changedArg) {
        LazyItemScope lazyItemScope = (LazyItemScope) scope;
        int intValue = ((Number) index).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        int dirty = changed;
        // When the caller's changed mask has none of the 112 bits set, the composer is asked
        // whether the index differs from the previous composition. Then 32 (changed) or 16 (same)
        // is or'd in, so the skip test below has an answer for the index.
        if ((changed & 112) == 0) {
            dirty |= ((ComposerImpl) composer).changed(intValue) ? 32 : 16;
        }
        // Drawing for this item is skipped only when the masked bits equal 144 and
        // composerImpl.getSkipping() is true.
        if ((dirty & 721) == 144) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // intValue must be a valid position in items; an index past the end throws
        // ArrayIndexOutOfBoundsException.
        String str = items[intValue];
        ComposableLambda text = ComposableLambdaKt.composableLambda(composer, -324722324, true, new TextContent(str, fontSize, style, 1));
        ComposerImpl composerImpl2 = (ComposerImpl) composer;
        // The replaceable group brackets the remembered-value lookup, so the stored
        // SelectItemAction stays bound to this spot in the composition.
        composerImpl2.startReplaceableGroup(-25403538);
        Function1 select = onSelect;
        boolean changedSelect = composerImpl2.changedInstance(select) | composerImpl2.changed(str);
        Function0 click = onDismiss;
        boolean changedAny = changedSelect | composerImpl2.changedInstance(click);
        Object remembered = composerImpl2.rememberedValue();
        // Rebuilt when onSelect, the item text or onDismiss changed, or when nothing is stored yet,
        // so a click always uses the current string.
        if (changedAny || remembered == Composer.Companion.getEmpty()) {
            remembered = new SelectItemAction(select, str, click, 0);
            composerImpl2.updateRememberedValue(remembered);
        }
        composerImpl2.endReplaceableGroup();
        AndroidMenu_androidKt.DropdownMenuItem((kotlin.jvm.functions.Function2) text, (Function0) remembered, null, null, null, false, colors, padding, null, composerImpl2, 6, 316);
        // A divider follows every item, including the last one.
        ComposeBridge.HorizontalDivider(null, 0.0f, 0L, composerImpl2, 0, 7);
        return Unit.INSTANCE;
    }
}
