/*
 * Holds three text styles built from the shared robotoFamily: the title in medium weight, body
 * text in normal weight, and the button in medium weight. The constructor reads
 * Fonts.robotoFamily, so it relies on Fonts having set that field first, as Fonts does before it
 * creates its typography instance. equals compares the three styles with the null-safe
 * Intrinsics.areEqual.
 */
package app.theme;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontWeight;
import app.util.AppHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class Typography {
    public final TextStyle titleStyle;
    public final TextStyle textStyle;
    public final TextStyle buttonStyle;

    public Typography() {
        FontWeight.Companion companion = FontWeight.Companion;
        FontWeight fontWeightMedium = companion.getMedium();
        FontListFontFamily fontFamily = Fonts.robotoFamily;
        // Title and body are start-aligned; the button style is centred.
        TextStyle titleTextStyle = ComposeBridge.textStyle(fontWeightMedium, fontFamily, false);
        FontWeight fontWeightNormal = companion.getNormal();
        TextStyle textTextStyle = ComposeBridge.textStyle(fontWeightNormal, fontFamily, false);
        TextStyle btnTextStyle = ComposeBridge.textStyle(fontWeightMedium, fontFamily, true);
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
        // Hash chain: titleStyle.hashCode() * 31 seeds the body step through
        // AppHelpers.hashTextStyle, and buttonStyle's hash is then added last with no multiply.
        // The constructor sets all three styles, so none is null here.
        int Title_hash = this.titleStyle.hashCode() * 31;
        int Body_hash = AppHelpers.hashTextStyle(this.textStyle, Title_hash, 31);
        return this.buttonStyle.hashCode() + Body_hash;
    }

    @Override
    public final String toString() {
        // Prints the styles under the short labels title, text and button.
        return "ATypography(title=" + this.titleStyle + ", text=" + this.textStyle + ", button=" + this.buttonStyle + ")";
    }
}
