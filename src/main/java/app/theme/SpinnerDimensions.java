/*
 * Immutable value holding spinner sizing: two text sizes as raw TextUnit longs, a minimum item
 * height and an indicator inset as raw Dp floats, and two PaddingValues, itemPadding and padding.
 * The three value methods walk the six fields in declaration order, mixing long, float and
 * reference comparisons. A new field must therefore be slotted into equals, hashCode and toString
 * at the same position.
 */
package app.theme;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnit;
import app.ui.Utils2;

import kotlin.jvm.internal.Intrinsics;

public final class SpinnerDimensions {
    public final long textSize;
    public final long textSizeLabel;
    public final float minItemHeight;
    public final PaddingValues itemPadding;
    public final float indicatorInset;
    public final PaddingValues padding;


    /**
     * Neither padding may be null,
     * because hashCode calls hashCode on both directly.
     */
    public SpinnerDimensions(long textSize, long textSizeLabel, float minItemHeight, PaddingValues itemPadding, float indicatorInset, PaddingValues padding) {
        this.textSize = textSize;
        this.textSizeLabel = textSizeLabel;
        this.minItemHeight = minItemHeight;
        this.itemPadding = itemPadding;
        this.indicatorInset = indicatorInset;
        this.padding = padding;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SpinnerDimensions)) return false;
        SpinnerDimensions aSpinnerDimensions = (SpinnerDimensions) o;
        // Sizes are compared through the bridge helpers and paddings with the null-safe
        // Intrinsics.areEqual. The first field that differs returns false.
        long otherTextSize = aSpinnerDimensions.textSize;
        if (!ComposeBridge.textUnitEquals(this.textSize, otherTextSize)) {
            return false;
        }
        if (!ComposeBridge.textUnitEquals(this.textSizeLabel, aSpinnerDimensions.textSizeLabel)) {
            return false;
        }
        // minItemHeight and indicatorInset compare as Dp through dpEquals, interleaved with the
        // paddings exactly as declared.
        if (!ComposeBridge.dpEquals(this.minItemHeight, aSpinnerDimensions.minItemHeight)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemPadding, aSpinnerDimensions.itemPadding)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.indicatorInset, aSpinnerDimensions.indicatorInset)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.padding, aSpinnerDimensions.padding)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        TextUnit.Companion companion = TextUnit.Companion;
        // The hash chain follows field order. textSize seeds it at Long.hashCode(textSize) * 31,
        // and textSizeLabel and minItemHeight pass through the Utils2 helpers. itemPadding is
        // added and the sum multiplied by 31, indicatorInset goes through the float helper, and
        // padding is added last with no multiply. With textSize 0L the seed is 0.
        int TextSize_hash = Long.hashCode(this.textSize) * 31;
        long j = this.textSizeLabel;
        int long_hash = Utils2.combineLongHash(j, TextSize_hash, 31);
        Dp.Companion companion3 = Dp.Companion;
        int float_hash = Utils2.combineFloatHash(this.minItemHeight, long_hash, 31);
        int ItemPadding_hash = (this.itemPadding.hashCode() + float_hash) * 31;
        int IndicatorInset_hash = Utils2.combineFloatHash(this.indicatorInset, ItemPadding_hash, 31);
        return this.padding.hashCode() + IndicatorInset_hash;
    }

    @Override
    public final String toString() {
        String TextSize = ComposeBridge.textUnitToString(this.textSize);
        String TextSizeLabel = ComposeBridge.textUnitToString(this.textSizeLabel);
        String Min_h = ComposeBridge.dpToString(this.minItemHeight);
        String indicator_inset = ComposeBridge.dpToString(this.indicatorInset);
        // Fields print in declaration order. Sizes go through TextUnit.d and Dp.Companion rather than
        // printing the raw long and float.
        return Utils2.newBuilderFourStrings("ASpinnerDimensions(textSize=", TextSize, ", textSizeLabel=", TextSizeLabel, ", minItemHeight=").append(Min_h).append(", itemPadding=").append(this.itemPadding).append(", indicatorInset=").append(indicator_inset).append(", padding=").append(this.padding).append(")").toString();
    }
}
