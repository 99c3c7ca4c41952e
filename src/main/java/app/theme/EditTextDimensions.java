package app.theme;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.jvm.internal.Intrinsics;

/**
 * Sizes of the text fields: the text size, the inset of the underline drawn under the field, and
 * the padding around the text.
 */
public final class EditTextDimensions {
    public final long fontSize;
    public final float indicatorInset;
    public final PaddingValues padding;

    public EditTextDimensions(long fontSize, float indicatorInset, PaddingValues padding) {
        this.fontSize = fontSize;
        this.indicatorInset = indicatorInset;
        this.padding = padding;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EditTextDimensions)) return false;
        EditTextDimensions other = (EditTextDimensions) o;
        return ComposeBridge.textUnitEquals(this.fontSize, other.fontSize)
                && ComposeBridge.dpEquals(this.indicatorInset, other.indicatorInset)
                && Intrinsics.areEqual(this.padding, other.padding);
    }

    @Override
    public final int hashCode() {
        return (Long.hashCode(this.fontSize) * 31 + Float.hashCode(this.indicatorInset)) * 31 + this.padding.hashCode();
    }

    @Override
    public final String toString() {
        return "EditTextDimensions(fontSize=" + ComposeBridge.textUnitToString(this.fontSize) + ", indicatorInset="
                + ComposeBridge.dpToString(this.indicatorInset) + ", padding=" + this.padding + ")";
    }
}
