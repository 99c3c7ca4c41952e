/*
 * Immutable value holding one button style's sizing: text size, minimum width and height, padding,
 * inset and elevation. The sizes sit as raw long and float, the unboxed forms of TextUnit and Dp.
 * For that reason equals, hashCode and toString route them through ComposeBridge and Utils2
 * helpers instead of the plain operators. The three methods walk the fields in the same order, and
 * a field added to one must be added to all three so that equal values still hash alike.
 */
package app.theme;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnit;
import app.ui.Utils2;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonDimensions {
    public final long textSize;
    public final float minWidth;
    public final float minHeight;
    public final PaddingValues padding;
    public final PaddingValues inset;
    public final ButtonElevation elevation;


    /**
     * Stores the arguments as given; min_w and min_h become minWidth and minHeight. padding, inset
     * and elevation must be non-null, because hashCode calls their hashCode directly.
     */
    public ButtonDimensions(long textSize, float min_w, float min_h, PaddingValues padding, PaddingValues inset, ButtonElevation elevation) {
        this.textSize = textSize;
        this.minWidth = min_w;
        this.minHeight = min_h;
        this.padding = padding;
        this.inset = inset;
        this.elevation = elevation;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ButtonDimensions)) return false;
        ButtonDimensions aButtonDimensions = (ButtonDimensions) o;
        long other_text_size = aButtonDimensions.textSize;
        // Any mismatch returns false at once, and later fields are not read.
        if (!ComposeBridge.textUnitEquals(this.textSize, other_text_size)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.minWidth, aButtonDimensions.minWidth)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.minHeight, aButtonDimensions.minHeight)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.padding, aButtonDimensions.padding)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.inset, aButtonDimensions.inset)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.elevation, aButtonDimensions.elevation)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        TextUnit.Companion companion = TextUnit.Companion;
        int TextSize_hash = Long.hashCode(this.textSize) * 31;
        Dp.Companion companion2 = Dp.Companion;
        int min_w = Utils2.combineFloatHash(this.minWidth, TextSize_hash, 31);
        int float_hash = Utils2.combineFloatHash(this.minHeight, min_w, 31);
        // From here each reference field is added to the running value and the sum is multiplied
        // by 31. elevation, the last field, is added without the multiply.
        int Padding_hash = (this.padding.hashCode() + float_hash) * 31;
        int Inset_hash = (this.inset.hashCode() + Padding_hash) * 31;
        return this.elevation.hashCode() + Inset_hash;
    }

    @Override
    public final String toString() {
        String TextSize = ComposeBridge.textUnitToString(this.textSize);
        String Min_w = ComposeBridge.dpToString(this.minWidth);
        String Min_h = ComposeBridge.dpToString(this.minHeight);
        return Utils2.newBuilderFourStrings("AButtonDimensions(textSize=", TextSize, ", minWidth=", Min_w, ", minHeight=").append(Min_h).append(", padding=").append(this.padding).append(", inset=").append(this.inset).append(", elevation=").append(this.elevation).append(")").toString();
    }
}
