/*
 * Immutable value holding a text size as a raw TextUnit long, a minimum width as a raw Dp float,
 * and a padding. equals, hashCode and toString handle these three fields in the same order.
 */
package app.theme;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnit;
import app.ui.Utils2;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneEditTextDimensions {
    public final long textSize;
    public final float minWidth;
    public final PaddingValues padding;

    /**
     * The second argument, named min_h, is stored as minWidth. padding must be non-null for
     * hashCode.
     */
    public PhoneEditTextDimensions(long text_size, float min_h, PaddingValues padding) {
        this.textSize = text_size;
        this.minWidth = min_h;
        this.padding = padding;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhoneEditTextDimensions)) return false;
        PhoneEditTextDimensions aPhoneEditTextDimensions = (PhoneEditTextDimensions) o;
        long other_text_size = aPhoneEditTextDimensions.textSize;
        if (!ComposeBridge.textUnitEquals(this.textSize, other_text_size)) {
            return false;
        }
        if (!ComposeBridge.dpEquals(this.minWidth, aPhoneEditTextDimensions.minWidth)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.padding, aPhoneEditTextDimensions.padding)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        TextUnit.Companion companion = TextUnit.Companion;
        // Long.hashCode folds the two 32-bit halves of the raw text size together. For a raw value
        // of 1L it gives 1, so TextSize_hash is 31. That value seeds the minWidth step, and
        // padding's hash is then added without a further multiply.
        int TextSize_hash = Long.hashCode(this.textSize) * 31;
        Dp.Companion companion2 = Dp.Companion;
        return this.padding.hashCode() + Utils2.combineFloatHash(this.minWidth, TextSize_hash, 31);
    }

    @Override
    public final String toString() {
        String TextSize = ComposeBridge.textUnitToString(this.textSize);
        String minWidth = ComposeBridge.dpToString(this.minWidth);
        return Utils2.newBuilderFourStrings("APhoneEditTextDimensions(textSize=", TextSize, ", minWidth=", minWidth, ", padding=").append(this.padding).append(")").toString();
    }
}
