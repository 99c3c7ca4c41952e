/*
 * Fills a lazy list scope with a dropdown's rows: an optional title header, then one row per
 * nickname. Both kinds of row are ComposableLambdaImpl wrappers around MenuItemLambda and
 * DropdownItemsContent, which share the same colors, padding, font size and text style. Only the
 * nickname rows receive the select and dismiss callbacks. invoke returns Unit so the class fits a
 * Function1 receiver builder.
 */
package app.ui3;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.material3.MenuItemColors;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class SuggestionsListBuilder extends Lambda implements Function1 {
    public final MenuItemColors colors;
    public final PaddingValues contentPadding;
    public final long fontSize;
    public final String[] nicknames;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final TextStyle textStyle;
    public final String title;

    public SuggestionsListBuilder(String title, String[] nicknames, MenuItemColors colors, PaddingValues contentPadding, long fontSize, TextStyle textStyle, Function1 onSelect, Function0 onDismiss) {
        super(1);
        this.title = title;
        this.nicknames = nicknames;
        this.colors = colors;
        this.contentPadding = contentPadding;
        this.fontSize = fontSize;
        this.textStyle = textStyle;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object receiver) {
        LazyListScope lazyListScope = (LazyListScope) receiver;
        String title = this.title;
        // The header item is only added when a title is set.
        if (title != null && title.length() != 0) {
            MenuItemLambda menu = new MenuItemLambda(this.colors, this.contentPadding, this.title, this.fontSize, this.textStyle);
            // Passes null key and content type, adding one header row ahead of the nickname rows.
            lazyListScope.item(null, null, (Function3) new ComposableLambdaImpl(1468227886, true, menu));
        }
        String[] items = this.nicknames;
        int length = items.length;
        DropdownItemsContent dropdownItemsContent = new DropdownItemsContent(items, this.onSelect, this.onDismiss, this.colors, this.contentPadding, this.fontSize, this.textStyle);
        // The key argument is null, so rows are tracked by position, and the content-type function
        // returns null for every index. An empty nicknames array adds no rows, leaving at most the
        // header.
        lazyListScope.items(length, null, index -> null, (Function4) new ComposableLambdaImpl(-607704676, true, dropdownItemsContent));
        return Unit.INSTANCE;
    }
}
