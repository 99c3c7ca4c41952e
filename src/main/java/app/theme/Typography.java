package app.theme;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import app.util.AppHelpers;

import kotlin.jvm.internal.Intrinsics;

/**
 * Three text styles built once in the constructor from the shared roboto family. It takes no
 * arguments, so every instance starts from the same inputs.
 */
public final class Typography {
    public final TextStyle titleStyle;
    public final TextStyle textStyle;
    public final TextStyle buttonStyle;

    public Typography() {
        Object defaultStyle = TextStyle.d;
        FontWeight.Companion companion = FontWeight.b;
        companion.getClass();
        FontWeight fontWeightMedium = FontWeight.h;
        FontStyle.Companion companion2 = FontStyle.b;
        companion2.getClass();
        FontStyle aFontStyle = new FontStyle(0);
        // Fonts.typography is created after robotoFamily is assigned, so this read is non-null
        // during Fonts' static initialisation.
        FontListFontFamily fontFamily = Fonts.robotoFamily;
        TextAlign.Companion companion3 = TextAlign.b;
        companion3.getClass();
        // Title and body share this alignment; the button style uses TextAlign.e below.
        int textAlign = TextAlign.g;
        TextStyle titleTextStyle = new TextStyle(fontWeightMedium, aFontStyle, fontFamily, textAlign, 16744403);
        companion.getClass();
        FontWeight fontWeightNormal = FontWeight.g;
        companion2.getClass();
        FontStyle fontStyleNormal = new FontStyle(0);
        companion3.getClass();
        TextStyle textTextStyle = new TextStyle(fontWeightNormal, fontStyleNormal, fontFamily, textAlign, 16744403);
        companion.getClass();
        companion2.getClass();
        FontStyle styleNormal = new FontStyle(0);
        companion3.getClass();
        int buttonAlign = TextAlign.e;
        // Title and button both use fontWeightMedium and differ only in alignment; body uses
        // fontWeightNormal.
        TextStyle btnTextStyle = new TextStyle(fontWeightMedium, styleNormal, fontFamily, buttonAlign, 16744403);
        this.titleStyle = titleTextStyle;
        this.textStyle = textTextStyle;
        this.buttonStyle = btnTextStyle;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Typography)) return false;
        Typography aTypography = (Typography) o;
        TextStyle other_title = aTypography.titleStyle;
        if (!Intrinsics.areEqual(this.titleStyle, other_title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.textStyle, aTypography.textStyle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.buttonStyle, aTypography.buttonStyle)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int Title_hash = this.titleStyle.hashCode() * 31;
        // The body style is folded through a helper rather than a direct hashCode call. The button
        // style's hash is added last with no multiply.
        int Body_hash = AppHelpers.hashTextStyle(this.textStyle, Title_hash, 31);
        return this.buttonStyle.hashCode() + Body_hash;
    }

    @Override
    public final String toString() {
        return "ATypography(title=" + this.titleStyle + ", text=" + this.textStyle + ", button=" + this.buttonStyle + ")";
    }
}
