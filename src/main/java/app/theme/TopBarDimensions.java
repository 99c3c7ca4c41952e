/*
 * Immutable value holding top-bar sizing: start and end icon paddings and a height as raw Dp
 * floats, plus textSize and textSearch as raw TextUnit longs. equals, hashCode and toString visit
 * the five fields in declaration order, and toString converts each size through ComposeBridge
 * before printing.
 */
package app.theme;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnit;
import app.ui.Utils2;

public final class TopBarDimensions {
    public final float paddingStartIcon;
    public final float paddingEndIcon;
    public final long textSize;
    public final long textSearch;
    public final float height;

    /**
     * Parameters arrive as start padding, end padding, text size, search text size and height.
     * They are all primitives and are not checked, so any value, including zero or a negative, is
     * accepted.
     */
    public TopBarDimensions(float padding_start_icon, float padding_end_icon, long text_size, long text_search, float height) {
        this.paddingStartIcon = padding_start_icon;
        this.paddingEndIcon = padding_end_icon;
        this.textSize = text_size;
        this.textSearch = text_search;
        this.height = height;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TopBarDimensions)) return false;
        TopBarDimensions aTopBarDimensions = (TopBarDimensions) o;
        // The paddings and height compare with dpEquals and the two text sizes with
        // textUnitEquals. There are no reference fields, so no null case arises.
        float other_padding_start_icon = aTopBarDimensions.paddingStartIcon;
        if (!ComposeBridge.dpEquals(this.paddingStartIcon, other_padding_start_icon)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.paddingEndIcon, aTopBarDimensions.paddingEndIcon)) {
            return false;
        }
        if (!ComposeBridge.textUnitEquals(this.textSize, aTopBarDimensions.textSize)) {
            return false;
        }
        if (!ComposeBridge.textUnitEquals(this.textSearch, aTopBarDimensions.textSearch)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.height, aTopBarDimensions.height)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Dp.Companion companion = Dp.Companion;
        // The chain starts at Float.hashCode(paddingStartIcon) * 31, so a start padding of 0.0f
        // gives a seed of 0. height is added last through Float.hashCode, without a multiply.
        int float_hash = Float.hashCode(this.paddingStartIcon) * 31;
        int float_hash2 = Utils2.combineFloatHash(this.paddingEndIcon, float_hash, 31);
        TextUnit.Companion companion2 = TextUnit.Companion;
        int long_hash = Utils2.combineLongHash(this.textSize, float_hash2, 31);
        return Float.hashCode(this.height) + Utils2.combineLongHash(this.textSearch, long_hash, 31);
    }

    @Override
    public final String toString() {
        String TextSize = ComposeBridge.textUnitToString(this.textSize);
        String TextSearch = ComposeBridge.textUnitToString(this.textSearch);
        String PaddingStartIcon = ComposeBridge.dpToString(this.paddingStartIcon);
        String PaddingEndIcon = ComposeBridge.dpToString(this.paddingEndIcon);
        String Height = ComposeBridge.dpToString(this.height);
        return Utils2.appendTwoStrings(Utils2.newBuilderFourStrings("ATopBarDimensions(padding_start_icon=", PaddingStartIcon, ", padding_end_icon=", PaddingEndIcon, ", textSize=").append(TextSize).append(", textSearch=").append(TextSearch).append(", height="), Height, ")");
    }
}
