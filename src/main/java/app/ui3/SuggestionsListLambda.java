/*
 * Composable column content that shows a scrollable list of suggestion options when count is
 * positive, and nothing otherwise. It sizes the list from width and height Dp values held in two
 * MutableStates. Rows are built through SuggestionsListBuilder with the title, options, colors,
 * padding, text size and style, and onSelect and onDismiss are passed on to those rows. After the
 * list enters composition, scrollToItemCoroutine runs once to move the list, using the options,
 * tag and title.
 */
package app.ui3;

import activities.components.ScrollBarModifiers;
import app.theme.ComposeBridge;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.material3.MenuItemColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;

import app.theme.SpinnerDimensions;
import app.theme.Typography;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class SuggestionsListLambda extends Lambda implements Function3 {
    public final int count;
    public final SpinnerDimensions itemData;
    public final MenuItemColors colors;
    public final Function1 onSelect;
    public final Typography textStyle;
    public final Function0 onDismiss;
    public final MutableState widthState;
    public final MutableState heightState;
    public final String title;
    public final String tag;
    public final String[] options;

    public SuggestionsListLambda(int count, SpinnerDimensions itemData, Typography textStyle, MutableState widthState, MutableState heightState, String title, String[] options, MenuItemColors colors, Function1 onSelect, Function0 onDismiss, String tag) {
        super(3);
        this.count = count;
        this.itemData = itemData;
        this.textStyle = textStyle;
        this.widthState = widthState;
        this.heightState = heightState;
        this.title = title;
        this.options = options;
        this.colors = colors;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        ColumnScope scope = (ColumnScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Same skip rule as MenuItemLambda: the list is rebuilt unless the masked flags equal 16
        // and the composer is skipping.
        if ((changed & 0x51) != 16 || !((ComposerImpl) composer).getSkipping()) {
            if (this.count > 0) {
                // The list state starts at item 0, offset 0, and is remembered, so the same state
                // survives recomposition and is shared by the scroll bar, the column and the
                // scroll effect.
                LazyListState listState = LazyListStateKt.rememberLazyListState(0, 0,composer, 0, 3);
                PaddingValues padding = this.itemData.itemPadding;
                long textSize = this.itemData.textSize;
                TextStyle style = this.textStyle.textStyle;
                // Reading widthState and heightState here makes this content recompose when either
                // size changes; each state must hold a Dp.
                LazyDslKt.LazyColumn(ScrollBarModifiers.withLazyScrollBar(ComposeBridge.height(ComposeBridge.width(Modifier.Companion, ((Dp) this.widthState.getValue()).getValue()), ((Dp) this.heightState.getValue()).getValue()), listState), listState, null, false, null, null, null, false, new SuggestionsListBuilder(this.title, this.options, this.colors, padding, textSize, style, this.onSelect, this.onDismiss), composer, 0, 252);
                // Keyed on Unit.INSTANCE, the effect starts once when this content enters
                // composition and is not restarted by recomposition, even when options change.
                EffectsKt.LaunchedEffect(Unit.INSTANCE, (coroutineScope, continuation) -> ScrollToItemCoroutineKt.scrollToItemCoroutine(this.options, this.tag, listState, this.title, continuation), composer, 0);
            }
        }
        else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
