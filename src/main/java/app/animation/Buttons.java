/*
 * Builds three themed Material3 buttons: LabeledButton, a full-width outlined button whose content
 * lambda gets the icons, text and style; IconButton, a filled button showing one icon; and
 * TextButton, a full-width filled-tonal button with a label. Each method runs in the same order.
 * It fills a dirty mask with three change bits per parameter and skips the body when the compared
 * slots all read unchanged and the composer is skipping. Otherwise it resolves omitted parameters
 * from theme composition locals between startDefaults and endDefaults, calls the library button
 * with remapped change flags, and then registers a restart lambda.
 */
package app.animation;

import app.theme.ComposeBridge;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;
import app.screens.AddItemContent;
import app.theme.AppLocalState;
import app.theme.ButtonDimensions;
import app.theme.Dimensions;
import app.theme.AppShapes;
import app.theme.Typography;
import kotlin.jvm.functions.Function0;
import unnamed.ThemeDimensions;

public abstract class Buttons {
    /**
     * changed holds a three-bit slot per parameter from bit 1 upward (modifier 1-3, text 4-6, up
     * to onClick 22-24), and bit 0 is tested on its own. defaults has bit i set when parameter i
     * was omitted: 1 is modifier, 32 buttonColors, 64 textStyle and 128 onClick.
     */
    public static final void LabeledButton(Modifier modifier, String text, ImageVector leadingIcon, ImageVector trailingIcon, boolean selected, ButtonColors buttonColors, TextStyle textStyle, Function0 onClick, Composer composer, int changed, int defaults) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(788028745);
        int dirty;
        // A slot the caller left at 0 is filled by asking the composer: 32 means text differs from
        // the stored value and 16 that it is the same. An omitted text gets 48 with no comparison.
        if ((defaults & 2) != 0) {
            dirty = changed | 48;
        } else if ((changed & 112) == 0) {
            dirty = changed | (composerImpl.changed(text) ? 32 : 16);
        } else {
            dirty = changed;
        }
        int leadingIconDefault = defaults & 4;
        ImageVector leadingIcon2 = leadingIcon;
        if (leadingIconDefault != 0) {
            dirty |= 384;
        } else if ((896 & changed) == 0) {
            dirty |= composerImpl.changed(leadingIcon) ? 256 : 128;
        }
        int trailingIconDefault = defaults & 8;
        ImageVector trailingIcon2 = trailingIcon;
        if (trailingIconDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= composerImpl.changed(trailingIcon) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((57344 & changed) == 0) {
            dirty |= composerImpl.changed(selected) ? 16384 : 8192;
        }
        ButtonColors buttonColors2 = buttonColors;
        // Omitted buttonColors and textStyle skip the comparison and read as same (65536, 524288),
        // because their values are produced below from the theme rather than passed in.
        if ((458752 & changed) == 0) {
            dirty |= (defaults & 32) == 0 && composerImpl.changed(buttonColors) ? 131072 : 65536;
        }
        TextStyle textStyle2 = textStyle;
        if ((3670016 & changed) == 0) {
            dirty |= (defaults & 64) == 0 && composerImpl.changed(textStyle) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            dirty |= 12582912;
        } else if ((29360128 & changed) == 0) {
            // changedInstance compares the callback by reference, so a new lambda instance from
            // the caller marks onClick as different (8388608).
            dirty |= composerImpl.changedInstance(onClick) ? 8388608 : 4194304;
        }
        Modifier modifier2;
        // The masked value equals 4793488 (16 + 128 + 1024 + 8192 + 65536 + 524288 + 4194304) only
        // when every slot from text to onClick reads same and bit 0 is clear. Any other slot state
        // runs the body.
        if ((0x16db6d1 & dirty) == 4793488 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
            modifier2 = modifier;
        } else {
            composerImpl.startDefaults();
            // Bit 0 set with valid defaults means a restart whose arguments already carry resolved
            // defaults, so the default block is skipped. Theme-derived slots are cleared to 0
            // (-458753 is the complement of 458752, bits 16-18), so the called button compares
            // those values itself.
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                if ((defaults & 32) != 0) {
                    dirty &= -458753;
                }
                modifier2 = modifier;
                dirty = (defaults & 64) != 0 ? dirty & -3670017 : dirty;
            } else {
                // On first composition or with invalidated defaults, an omitted modifier becomes
                // the empty Modifier and omitted icons become null, while colors and text style
                // are read from the theme locals.
                modifier2 = (defaults & 1) != 0 ? Modifier.Companion : modifier;
                if (leadingIconDefault != 0) {
                    leadingIcon2 = null;
                }
                if (trailingIconDefault != 0) {
                    trailingIcon2 = null;
                }
                if ((defaults & 32) != 0) {
                    buttonColors2 = ((AppLocalState) composerImpl.consume(ThemeDimensions.LocalThemeColors)).buttonColors;
                    dirty &= -458753;
                }
                if ((defaults & 64) != 0) {
                    textStyle2 = ((Typography) composerImpl.consume(ThemeDimensions.LocalThemeTypography)).buttonStyle;
                    dirty &= -3670017;
                }
            }
            composerImpl.endDefaults();
            // This is read on every run of the body, outside the defaults block, so a theme change
            // reaches the minimum height even on a restart.
            ButtonDimensions buttonDimensions = ((Dimensions) composerImpl.consume(ThemeDimensions.LocalThemeDimensions)).buttonWithoutBackgroundDimensions;
            Modifier.Companion companion = Modifier.Companion;
            float minHeight = buttonDimensions.minHeight;
            Dp.Companion dpCompanion = Dp.Companion;
            // NaN is Compose's unspecified Dp, leaving those bounds open. The flags move onClick's
            // slot to slot 0 (dirty >> 21 & 14) and buttonColors' slot to slot 4 (dirty >> 3 &
            // 57344), and mark shape and content static (0x30000c00). Defaults 484 (bits 2, 5, 6,
            // 7, 8) make OutlinedButton use its own enabled, elevation, border, contentPadding and
            // interactionSource.
            ButtonKt.OutlinedButton(onClick, ComposeBridge.sizeIn(companion, Float.NaN, minHeight, 480, Float.NaN).then(SizeKt.fillMaxWidth(Modifier.Companion, 1f)), false, AppShapes.shapes.large, buttonColors2, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.composableLambda(composerImpl, -625145492, true, new IconTextRow(leadingIcon2, buttonDimensions, text, textStyle2, trailingIcon2, selected)), composerImpl, dirty >> 21 & 14 | 0x30000c00 | dirty >> 3 & 57344, 484);
        }
        // endRestartGroup returns null when the runtime will not need to restart this call;
        // otherwise the lambda below is what it invokes to recompose the button alone.
        ScopeUpdateScope w = composerImpl.endRestartGroup();
        if (w != null) {
            // The lambda captures the resolved icons, colors and style with the caller's original
            // changed and defaults values.
            w.updateScope(new IconButtonLambda(modifier2, text, leadingIcon2, trailingIcon2, selected, buttonColors2, textStyle2, onClick, changed, defaults));
        }
    }

    /**
     * Slot and default bit follow parameter order: buttonDimensions is slot 0 with bit 1, modifier
     * slot 1 with bit 2, then icon 4, selected 8, elevated 16, buttonColors 32 and onClick 64.
     */
    public static final void IconButton(ButtonDimensions buttonDimensions, Modifier modifier, ImageVector icon, boolean selected, boolean elevated, ButtonColors buttonColors, Function0 onClick, Composer composer, int changed, int defaults) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-320019543);
        ButtonDimensions buttonDimensions2 = buttonDimensions;
        int dirty;
        // Omitted dimensions and modifier read as same (2, 16) without a comparison, because their
        // values are computed in the defaults block.
        if ((changed & 14) == 0) {
            dirty = changed | ((defaults & 1) == 0 && composerImpl.changed(buttonDimensions) ? 4 : 2);
        } else {
            dirty = changed;
        }
        Modifier modifier2 = modifier;
        if ((changed & 112) == 0) {
            dirty |= (defaults & 2) == 0 && composerImpl.changed(modifier) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((896 & changed) == 0) {
            dirty |= composerImpl.changed(icon) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= composerImpl.changed(selected) ? 2048 : 1024;
        }
        int elevatedDefault = defaults & 16;
        if (elevatedDefault != 0) {
            dirty |= 24576;
        } else if ((57344 & changed) == 0) {
            dirty |= composerImpl.changed(elevated) ? 16384 : 8192;
        }
        ButtonColors buttonColors2 = buttonColors;
        if ((458752 & changed) == 0) {
            dirty |= (defaults & 32) == 0 && composerImpl.changed(buttonColors) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 3670016) == 0) {
            dirty |= composerImpl.changedInstance(onClick) ? 1048576 : 524288;
        }
        // 599186 is 2 + 16 + 128 + 1024 + 8192 + 65536 + 524288, the same pattern in all seven
        // slots with bit 0 clear.
        if ((0x2db6db & dirty) == 599186 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startDefaults();
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                // On a valid restart the theme-derived slots are cleared so the library button
                // rechecks them. -15, -113 and -458753 are the complements of 14, 112 and 458752.
                composerImpl.skipToGroupEnd();
                if ((defaults & 1) != 0) {
                    dirty &= -15;
                }
                if ((defaults & 2) != 0) {
                    dirty &= -113;
                }
                if ((defaults & 32) != 0) {
                    dirty &= -458753;
                }
            } else {
                if ((defaults & 1) != 0) {
                    // Dimensions are resolved before the modifier so that an omitted modifier uses
                    // the resolved minWidth and minHeight. With defaults = 3, both come from the
                    // theme's iconButtonDimensions.
                    buttonDimensions2 = ((Dimensions) composerImpl.consume(ThemeDimensions.LocalThemeDimensions)).iconButtonDimensions;
                    dirty &= -15;
                }
                if ((defaults & 2) != 0) {
                    Modifier.Companion companion = Modifier.Companion;
                    float minHeight = buttonDimensions2.minHeight;
                    modifier2 = ComposeBridge.defaultMinSize(companion, buttonDimensions2.minWidth, minHeight);
                    dirty &= -113;
                }
                if (elevatedDefault != 0) {
                    // An omitted elevated flag means true, so the dimensions' elevation is
                    // applied.
                    elevated = true;
                }
                if ((defaults & 32) != 0) {
                    buttonColors2 = ((AppLocalState) composerImpl.consume(ThemeDimensions.LocalThemeColors)).buttonColors;
                    dirty &= -458753;
                }
            }
            composerImpl.endDefaults();
            // With elevated false the elevation argument is null, which Material3's Button treats
            // as no elevation. Defaults 324 (bits 2, 6, 8) let Button supply enabled, border and
            // interactionSource. The flags move onClick from bits 19-21 to slot 0, keep modifier
            // in slot 1 and shift buttonColors into slot 4.
            ButtonKt.Button(onClick, modifier2, false, AppShapes.shapes.small, buttonColors2, elevated ? buttonDimensions2.elevation : null, null, buttonDimensions2.padding, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.composableLambda(composerImpl, 1150924217, true, new DeleteItemIcon(icon, selected, buttonColors2)), composerImpl, dirty >> 18 & 14 | 0x30000c00 | dirty & 112 | 57344 & dirty >> 3, 324);
        }
        ScopeUpdateScope w = composerImpl.endRestartGroup();
        if (w != null) {
            w.updateScope(new ThemedIconButton(buttonDimensions2, modifier2, icon, selected, elevated, buttonColors2, onClick, changed, defaults));
        }
    }

    /**
     * Only text (default bit 2), buttonColors (bit 16) and onClick (bit 32) enter the dirty mask;
     * modifier, selected and elevated are never compared.
     */
    public static final void TextButton(Modifier modifier, String text, boolean selected, boolean elevated, ButtonColors buttonColors, Function0 onClick, Composer composer, int changed, int defaults) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(839363906);
        int dirty;
        if ((defaults & 2) != 0) {
            dirty = changed | 48;
        } else if ((changed & 112) == 0) {
            dirty = changed | (composerImpl.changed(text) ? 32 : 16);
        } else {
            dirty = changed;
        }
        ButtonColors buttonColors2 = buttonColors;
        if ((changed & 57344) == 0) {
            dirty |= (defaults & 16) == 0 && composerImpl.changed(buttonColors) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 458752) == 0) {
            dirty |= composerImpl.changedInstance(onClick) ? 131072 : 65536;
        }
        // 73744 is 16 + 8192 + 65536: text, buttonColors and onClick all the same, with bit 0
        // clear.
        if ((0x5a051 & dirty) == 73744 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startDefaults();
            // On a valid restart the default block is skipped and the buttonColors slot is
            // cleared; otherwise an omitted buttonColors is read from LocalThemeColors.
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
                if ((defaults & 16) != 0) {
                    dirty &= -57345;
                }
            } else if ((defaults & 16) != 0) {
                buttonColors2 = ((AppLocalState) composerImpl.consume(ThemeDimensions.LocalThemeColors)).buttonColors;
                dirty &= -57345;
            }
            composerImpl.endDefaults();
            ButtonDimensions buttonDimensions = ((Dimensions) composerImpl.consume(ThemeDimensions.LocalThemeDimensions)).buttonWithoutBackgroundDimensions;
            Modifier.Companion companion = Modifier.Companion;
            Modifier fillElement = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
            companion.then(fillElement);
            // Padding from buttonWithoutBackgroundDimensions is applied after fillMaxWidth. The
            // flags move onClick from bits 16-18 to slot 0, keep buttonColors in slot 4 and mark
            // shape and content static. Defaults 484 leave enabled, elevation, border,
            // contentPadding and interactionSource to FilledTonalButton.
            ButtonKt.FilledTonalButton(onClick, PaddingKt.padding(fillElement, buttonDimensions.padding), false, AppShapes.shapes.small, buttonColors2, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.composableLambda(composerImpl, 489431344, true, new AddItemContent(1, text, buttonDimensions)), composerImpl, dirty >> 15 & 14 | 0x30000c00 | 57344 & dirty, 484);
        }
        ScopeUpdateScope w = composerImpl.endRestartGroup();
        if (w != null) {
            // The restart lambda gets the caller's modifier as passed and the resolved colors.
            w.updateScope(new ButtonLambda(modifier, text, selected, elevated, buttonColors2, onClick, changed, defaults));
        }
    }
}
