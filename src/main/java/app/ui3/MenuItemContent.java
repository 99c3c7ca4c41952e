/*
 * A restart lambda for FormComponents.SelectMenu: it captures every argument of one call and
 * replays them, in the same order, when Compose reruns the scope. Three bit fields travel with the
 * call: changed gets its lowest bit set before normalizing, changedFlags is normalized as it is,
 * and flags is passed raw.
 */
package app.ui3;

import androidx.compose.material3.MenuItemColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MenuItemContent extends Lambda implements Function2 {
    public final float topPadding;
    public final boolean expanded;
    public final Function0 onDismissRequest;
    public final MenuItemColors itemColors;
    /**
     * The colors are longs and lineWidth a float, all forwarded unchanged, as are the string
     * fields.
     */
    public final long menuBackground;
    public final long textColor;
    public final long placeholderColor;
    public final long lineColor;
    public final float lineWidth;
    public final String value;
    public final String placeholder;
    public final String[] options;
    public final String title;
    public final Function1 onSelect;
    public final int changed;
    public final int changedFlags;
    public final int flags;

    /**
     * Parameter order mirrors the SelectMenu call in invoke, so the two must change together.
     */
    public MenuItemContent(float topPadding, boolean expanded, Function0 onDismissRequest, MenuItemColors itemColors, long menuBackground, long textColor, long placeholderColor, long lineColor, float lineWidth, String value, String placeholder, String[] options, String title, Function1 onSelect, int changed, int changedFlags, int flags) {
        super(2);
        this.topPadding = topPadding;
        this.expanded = expanded;
        this.onDismissRequest = onDismissRequest;
        this.itemColors = itemColors;
        this.menuBackground = menuBackground;
        this.textColor = textColor;
        this.placeholderColor = placeholderColor;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.value = value;
        this.placeholder = placeholder;
        this.options = options;
        this.title = title;
        this.onSelect = onSelect;
        this.changed = changed;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed to an int but not used; the stored bits are sent instead.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // For a stored changed of 6, updateChangedFlags receives 7.
        int iA = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        FormComponents.SelectMenu(this.topPadding, this.expanded, this.onDismissRequest, this.itemColors, this.menuBackground, this.textColor, this.placeholderColor, this.lineColor, this.lineWidth, this.value, this.placeholder, this.options, this.title, this.onSelect, composer, iA, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags), this.flags);
        return Unit.INSTANCE;
    }
}
