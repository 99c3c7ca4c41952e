/*
 * Immutable value holding list-row sizing: six row heights, two small field paddings, three text
 * sizes for text, comment and header, and the header's padding. The eight heights and paddings are
 * Dp values kept as raw float, and the three text sizes are TextUnit values kept as raw long. For
 * that reason equals, hashCode and toString convert them through ComposeBridge and Utils2 helpers.
 * All three methods walk the twelve fields in declaration order, and any new field must follow
 * that order.
 */
package app.theme;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnit;
import app.ui.Utils2;

import kotlin.jvm.internal.Intrinsics;

public final class ListItemDimensions {
    public final float heightTiny;
    public final float heightSmall;
    public final float heightSmall2;
    public final float height;
    public final float height2;
    public final float heightLarge;
    public final float smallFieldPadding0;
    public final float smallFieldPadding1;
    public final long text;
    public final long comment;
    public final long header;
    public final PaddingValues headerPadding;

    /**
     * Arguments are stored positionally with no validation. The order of the floats must match the
     * parameter list exactly, since swapping two heights still compiles. headerPadding must be
     * non-null for hashCode, which calls its hashCode directly.
     */
    public ListItemDimensions(float heightTiny, float heightSmall, float heightSmall2, float height, float height2, float heightLarge, float smallFieldPadding0, float smallFieldPadding1, long text, long comment, long header, PaddingValues headerPadding) {
        this.heightTiny = heightTiny;
        this.heightSmall = heightSmall;
        this.heightSmall2 = heightSmall2;
        this.height = height;
        this.height2 = height2;
        this.heightLarge = heightLarge;
        this.smallFieldPadding0 = smallFieldPadding0;
        this.smallFieldPadding1 = smallFieldPadding1;
        this.text = text;
        this.comment = comment;
        this.header = header;
        this.headerPadding = headerPadding;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ListItemDimensions)) return false;
        ListItemDimensions aListItemDimensions = (ListItemDimensions) o;
        // The Dp fields are compared first, then the text sizes with textUnitEquals, then
        // headerPadding with the null-safe Intrinsics.areEqual. The first mismatch returns false.
        float otherHeightTiny = aListItemDimensions.heightTiny;
        if (!ComposeBridge.dpEquals(this.heightTiny, otherHeightTiny)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.heightSmall, aListItemDimensions.heightSmall)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.heightSmall2, aListItemDimensions.heightSmall2)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.height, aListItemDimensions.height)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.height2, aListItemDimensions.height2)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.heightLarge, aListItemDimensions.heightLarge)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.smallFieldPadding0, aListItemDimensions.smallFieldPadding0)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.smallFieldPadding1, aListItemDimensions.smallFieldPadding1)) {
            return false;
        }
        if (!ComposeBridge.textUnitEquals(this.text, aListItemDimensions.text)) {
            return false;
        }
        if (!ComposeBridge.textUnitEquals(this.comment, aListItemDimensions.comment)) {
            return false;
        }
        if (!ComposeBridge.textUnitEquals(this.header, aListItemDimensions.header)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.headerPadding, aListItemDimensions.headerPadding)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Dp.Companion companion = Dp.Companion;
        // The chain starts from Float.hashCode(heightTiny) * 31 and passes the running value
        // through each helper as its seed, with multiplier 31. For heightTiny 1.0f, Float.hashCode
        // is 1065353216, and the start value wraps to -1333788672; int overflow is expected here.
        int float_hash = Float.hashCode(this.heightTiny) * 31;
        int float_hash2 = Utils2.combineFloatHash(this.heightSmall, float_hash, 31);
        int float_hash3 = Utils2.combineFloatHash(this.heightSmall2, float_hash2, 31);
        int float_hash4 = Utils2.combineFloatHash(this.height, float_hash3, 31);
        int float_hash5 = Utils2.combineFloatHash(this.height2, float_hash4, 31);
        int float_hash6 = Utils2.combineFloatHash(this.heightLarge, float_hash5, 31);
        int float_hash7 = Utils2.combineFloatHash(this.smallFieldPadding0, float_hash6, 31);
        int float_hash8 = Utils2.combineFloatHash(this.smallFieldPadding1, float_hash7, 31);
        TextUnit.Companion companion2 = TextUnit.Companion;
        // The text sizes enter through combineLongHash on their raw long, after all eight Dp
        // floats.
        int long_hash = Utils2.combineLongHash(this.text, float_hash8, 31);
        int long_hash2 = Utils2.combineLongHash(this.comment, long_hash, 31);
        int long_hash3 = Utils2.combineLongHash(this.header, long_hash2, 31);
        // headerPadding comes last and is added without a further multiply by 31.
        return this.headerPadding.hashCode() + long_hash3;
    }

    @Override
    public final String toString() {
        // Each Dp and TextUnit is turned into text by the bridge first, so the raw float and long
        // values never reach the output.
        String Height_tiny = ComposeBridge.dpToString(this.heightTiny);
        String Height_small = ComposeBridge.dpToString(this.heightSmall);
        String Height_small2 = ComposeBridge.dpToString(this.heightSmall2);
        String Height = ComposeBridge.dpToString(this.height);
        String Height_2 = ComposeBridge.dpToString(this.height2);
        String Height_large = ComposeBridge.dpToString(this.heightLarge);
        String Small_field_padding0 = ComposeBridge.dpToString(this.smallFieldPadding0);
        String Small_field_padding1 = ComposeBridge.dpToString(this.smallFieldPadding1);
        String Text = ComposeBridge.textUnitToString(this.text);
        String Comment = ComposeBridge.textUnitToString(this.comment);
        String Header = ComposeBridge.textUnitToString(this.header);
        // The labels use snake_case names such as height_tiny and header_padding, which differ
        // from the Java field names. Any code that parses this output must match the labels.
        return Utils2.newBuilderFourStrings("AListItemDimensions(height_tiny=", Height_tiny, ", height_small=", Height_small, ", height_small2=").append(Height_small2).append(", height=").append(Height).append(", height_2=").append(Height_2).append(", height_large=").append(Height_large).append(", small_field_padding0=").append(Small_field_padding0).append(", small_field_padding1=").append(Small_field_padding1).append(", text=").append(Text).append(", comment=").append(Comment).append(", header=").append(Header).append(", header_padding=").append(this.headerPadding).append(")").toString();
    }
}
