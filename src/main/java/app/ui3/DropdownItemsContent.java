package app.ui3;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.material3.DividerKt;
import androidx.compose.material3.MenuItemColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.text.TextStyle;

/**
 * Per-item content for a lazy list of menu entries. Each index draws items[index] as a menu item,
 * followed by a divider.
 */
public final class DropdownItemsContent extends device.Byte implements i9.aux {
    public final MenuItemColors colors;
    public final String[] items;
    public final long minWidth;
    public final i9.do_ onClick;
    public final i9.for_ onSelect;
    public final PaddingValues padding;
    public final TextStyle style;

    public DropdownItemsContent(String[] items, i9.for_ onSelect, i9.do_ onClick, MenuItemColors menuItemColors,
            PaddingValues paddingValues, long minWidth, TextStyle textStyle) {
        super(4);
        this.items = items;
        this.onSelect = onSelect;
        this.onClick = onClick;
        colors = menuItemColors;
        padding = paddingValues;
        this.minWidth = minWidth;
        style = textStyle;
    }

    @Override
    public final Object e(Object scope, Object index, Object composerArg, Object changedArg) {
        LazyItemScope lazyItemScope = (LazyItemScope) scope;
        int intValue = ((Number) index).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        int dirty = changed;
        // The bits under mask 112 describe the index argument. When the caller left them at zero,
        // they are filled with 32 or 16 from the composer.
        if ((changed & 112) == 0) {
            dirty |= ((ComposerImpl) composer).e(intValue) ? 32 : 16;
        }
        // Drawing for this item is skipped only when the masked bits equal 144 and
        // composerImpl.C() is true.
        if ((dirty & 721) == 144) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.C()) {
                composerImpl.R();
                return y8.Byte.a;
            }
        }
        // The list's item count must not exceed items.length.
        String str = items[intValue];
        ComposableLambdaImpl text = ComposableLambdaKt.b(composer, -324722324, new TextContent(str, minWidth, style, 1));
        ComposerImpl composerImpl2 = (ComposerImpl) composer;
        composerImpl2.X(-25403538);
        i9.for_ select = onSelect;
        // Joined with | so every comparison call runs on each pass.
        boolean changedSelect = composerImpl2.i(select) | composerImpl2.g(str);
        i9.do_ click = onClick;
        boolean changedAny = changedSelect | composerImpl2.i(click);
        Object remembered = composerImpl2.M();
        // Rebuilt when onSelect, the item text or onClick changed, or when nothing is stored yet,
        // so a click always uses the current string.
        if (changedAny || remembered == Composer.Companion.b) {
            remembered = new SelectItemAction(select, str, click, 0);
            composerImpl2.j0(remembered);
        }
        composerImpl2.u(false);
        AndroidMenu_androidKt.b(text, (i9.do_) remembered, null, null, null, false, colors, padding, null, composerImpl2, 6, 316);
        DividerKt.a(null, 0.0f, 0L, composerImpl2, 0, 7);
        return y8.Byte.a;
    }
}
