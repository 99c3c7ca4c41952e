/*
 * Builds the app's font families and the shared Typography when the class loads. Static fields
 * initialise in textual order, so robotoFamily exists before typography is created. Typography's
 * constructor reads Fonts.robotoFamily, and moving typography above that field would hand the
 * constructor null.
 */
package app.theme;

import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontWeight;
import app.resources.FontIds;

import kotlin.collections.ArraysKt;

public abstract class Fonts {
    /**
     * One family holding four weights, light, normal, medium and bold, each tied to its own font
     * resource.
     */
    public static final FontListFontFamily robotoFamily = new FontListFontFamily(ArraysKt.asList(new Font[]{ComposeBridge.font(FontIds.roboto_light, FontWeight.Companion.getLight()), ComposeBridge.font(FontIds.roboto_regular, FontWeight.Companion.getNormal()), ComposeBridge.font(FontIds.roboto_medium, FontWeight.Companion.getMedium()), ComposeBridge.font(FontIds.roboto_bold, FontWeight.Companion.getBold())}));

    static {
        // The condensed family is built but not kept.
        new FontListFontFamily(ArraysKt.asList(new Font[]{ComposeBridge.font(FontIds.roboto_condensed, FontWeight.Companion.getNormal()), ComposeBridge.font(FontIds.roboto_medium_condensed, FontWeight.Companion.getMedium()), ComposeBridge.font(FontIds.roboto_bold_condensed, FontWeight.Companion.getBold())}));
    }

    public static final Typography typography = new Typography();
}
