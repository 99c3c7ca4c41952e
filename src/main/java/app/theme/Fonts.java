package app.theme;

import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontKt;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontWeight;
import app.resources.FontIds;

import kotlin.collections.ArraysKt;

public abstract class Fonts {
    /**
     * Four weights of one family. Typography reads this field, so it must stay declared above
     * typography.
     */
    public static final FontListFontFamily robotoFamily = new FontListFontFamily(ArraysKt.asList(new Font[]{FontKt.a(FontIds.roboto_light, FontWeight.f), FontKt.a(FontIds.roboto_regular, FontWeight.g), FontKt.a(FontIds.roboto_medium, FontWeight.h), FontKt.a(FontIds.roboto_bold, FontWeight.i)}));

    static {
        // The condensed family is built but not kept.
        new FontListFontFamily(ArraysKt.asList(new Font[]{FontKt.a(FontIds.roboto_condensed, FontWeight.g), FontKt.a(FontIds.roboto_medium_condensed, FontWeight.h), FontKt.a(FontIds.roboto_bold_condensed, FontWeight.i)}));
    }

    /**
     * Static fields initialise in textual order. Moving this line above robotoFamily would make
     * Typography see null for the family.
     */
    public static final Typography typography = new Typography();
}
