/*
 * Composable phone number input built on BasicTextField, with a masked visual transformation, a
 * number keyboard and a decoration that is given the measured widths of the mask and of the prefix
 * hint. phoneInput first folds the per-parameter change bits and the defaults mask into one flags
 * word. It skips the whole body when every parameter is unchanged and the composer is skipping;
 * otherwise it resolves defaulted parameters from theme composition locals. It then remembers the
 * interaction source, transformation, style and selection, rebuilds the change handler when the
 * callback changes, and registers a restart lambda.
 */
package app.animation;

import app.theme.ComposeBridge;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.CacheTextLayoutInput;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.MultiParagraphIntrinsics;
import androidx.compose.ui.text.TextLayoutCache;
import androidx.compose.ui.text.TextLayoutInput;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.TextMeasurer;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.TextStyleKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.input.ImeAction;
import androidx.compose.ui.text.input.KeyboardType;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.style.TextOverflow;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.ConstraintsKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntSizeKt;
import androidx.compose.ui.unit.LayoutDirection;
import app.ui.Utils2;
import app.theme.AppLocalState;
import app.theme.Dimensions;
import app.theme.PhoneEditTextDimensions;
import app.theme.Typography;
import app.resources.StringIds;
import unnamed.ThemeDimensions;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;

public abstract class PhoneInputField {
    // Phone number field; the mask and the prefix hint are measured so the decoration can be laid out around them.
    public static final void phoneInput(String text, String phoneMask,
                                        TextFieldColors colors, TextStyle textStyle,
                                        PhoneEditTextDimensions phoneEditTextDimensions,
                                        Function1 onTextChange,
                                        Composer composer, int changed, int defaultFlags) {
        int flags;
        String phone;
        String mask;
        TextFieldColors colorsWrapper;
        TextStyle font;
        PhoneEditTextDimensions phoneSize;
        ComposerImpl composer2 = (ComposerImpl) composer;
        // This restart group pairs with endRestartGroup below, and the scope that call returns is
        // what lets this call be replayed.
        composer2.startRestartGroup(1935313964);
        // Bit 0 of defaultFlags means the text was omitted, so its slot is marked static (6) with
        // no comparison. If the caller gave no information (bits 1-3 zero), the composer compares
        // the value and records 4 for different or 2 for same.
        if ((defaultFlags & 1) != 0) {
            flags = changed | 6;
            phone = text;
        } else {
            int textChanged = changed & 14;
            phone = text;
            if (textChanged == 0) {
                flags = composer2.changed(phone) ? 4 : 2;
                flags |= changed;
            } else {
                flags = changed;
            }
        }
        // Each later parameter follows the same scheme three bits higher; for the mask, 48 is
        // static, 32 different and 16 same.
        int phoneMask2 = defaultFlags & 2;
        if (phoneMask2 != 0) {
            flags |= 48;
            mask = phoneMask;
        } else if ((changed & 112) == 0) {
            mask = phoneMask;
            flags |= composer2.changed(mask) ? 32 : 16;
        } else {
            mask = phoneMask;
        }
        // For colours, style and dimensions, a defaulted parameter is recorded as same rather than
        // compared, because its value is only resolved further down.
        if ((changed & 896) == 0) {
            colorsWrapper = colors;
            flags |= (defaultFlags & 4) == 0 && composer2.changed(colorsWrapper) ? 256 : 128;
        } else {
            colorsWrapper = colors;
        }
        int style = defaultFlags & 8;
        if ((changed & 7168) == 0) {
            font = textStyle;
            flags |= style == 0 && composer2.changed(font) ? 2048 : 1024;
        } else {
            font = textStyle;
        }
        if ((changed & 57344) == 0) {
            phoneSize = phoneEditTextDimensions;
            flags |= (defaultFlags & 16) == 0 && composer2.changed(phoneSize) ? 16384 : 8192;
        } else {
            phoneSize = phoneEditTextDimensions;
        }
        // A defaulted callback is marked static; otherwise changedInstance compares it by
        // instance.
        if ((defaultFlags & 32) != 0) {
            flags |= 196608;
        } else if ((changed & 458752) == 0) {
            flags |= composer2.changedInstance(onTextChange) ? 131072 : 65536;
        }
        // The body is skipped only when the checked bits show all six parameters as same or
        // static, bit 0 (force) is clear, and the composer is skipping; for example, a new text
        // recorded as 4 clears that slot's low bit, so the body runs.
        if ((flags & 374491) != 74898 || !composer2.getSkipping()) {
            composer2.startDefaults();
            // Defaults are computed on a first call (bit 0 of changed is clear) or when the
            // composer has invalidated them; otherwise the defaults group is skipped and the
            // values resolved last time are reused.
            if ((changed & 1) == 0 || composer2.getDefaultsInvalid()) {
                if ((defaultFlags & 1) != 0) {
                    phone = "";
                }
                if (phoneMask2 != 0) {
                    mask = "XXX\u2007XXX\u2012XX\u2012XX";
                }
                if ((defaultFlags & 4) != 0) {
                    // Theme values come from composition locals, and the parameter's three change
                    // bits are cleared because the caller did not supply the value; for example,
                    // 0xFFFFFC7F clears bits 7-9, the colours slot.
                    colorsWrapper = ((AppLocalState)composer2.consume(ThemeDimensions.LocalThemeColors)).textFieldColors;
                    flags &= 0xFFFFFC7F;
                }
                if (style != 0) {
                    font = ((Typography)composer2.consume(ThemeDimensions.LocalThemeTypography)).textStyle;
                    flags &= 0xFFFFE3FF;
                }
                if ((defaultFlags & 16) != 0) {
                    phoneSize = ((Dimensions)composer2.consume(ThemeDimensions.LocalThemeDimensions)).phoneEditTextDimensions;
                    flags &= 0xFFFF1FFF;
                }
            } else {
                // The same bit clearing is applied here as on the resolving path, for every
                // defaulted slot.
                composer2.skipToGroupEnd();
                if ((defaultFlags & 4) != 0) {
                    flags &= 0xFFFFFC7F;
                }
                if (style != 0) {
                    flags &= 0xFFFFE3FF;
                }
                if ((defaultFlags & 16) != 0) {
                    flags &= 0xFFFF1FFF;
                }
            }
            composer2.endDefaults();
            composer2.startReplaceableGroup(-1258817919);
            Object interactionSlot = composer2.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // The interaction source is created only when the slot holds the composer's empty
            // marker, and is then kept across recompositions; the field and its decoration share
            // it.
            if (interactionSlot == empty) {
                interactionSlot = InteractionSourceKt.MutableInteractionSource();
                composer2.updateRememberedValue(interactionSlot);
            }
            MutableInteractionSource interactionSource = (MutableInteractionSource)interactionSlot;
            Object transformationSlot = Utils2.rememberBoolInt(composer2, false, -1258817857);
            if (transformationSlot == empty) {
                // Built from the mask and colours resolved on the call that fills this slot.
                transformationSlot = new MaskedVisualTransformation(mask, colorsWrapper);
                composer2.updateRememberedValue(transformationSlot);
            }
            MaskedVisualTransformation visualTransformation2 = (MaskedVisualTransformation)transformationSlot;
            Object styleSlot = Utils2.rememberBoolInt(composer2, false, -1258817773);
            if (styleSlot == empty) {
                // The font with the focused text colour and the dimension set's text size; this
                // style is used both for the field and for measuring the mask and the hint.
                styleSlot = ComposeBridge.textStyleWith(font, ComposeBridge.focusedTextColor(colorsWrapper), phoneSize.textSize);
                composer2.updateRememberedValue(styleSlot);
            }
            TextStyle textStyle2 = (TextStyle)styleSlot;
            Object selectionSlot = Utils2.rememberBoolInt(composer2, false, -1258817662);
            if (selectionSlot == empty) {
                // Selection is held apart from the text and starts at the zero range.
                selectionSlot = SnapshotStateKt.mutableStateOf(ComposeBridge.textRangeZero(), SnapshotStateKt.structuralEqualityPolicy());
                composer2.updateRememberedValue(selectionSlot);
            }
            State selection = (MutableState)selectionSlot;
            composer2.endReplaceableGroup();
            composer2.startReplaceableGroup(-1258817567);
            // True when the callback's slot reads different (131072 within the mask 458752); that
            // forces a new handler around the current callback and the selection state.
            boolean invalid = (458752 & flags) == 131072;
            Object changeSlot = composer2.rememberedValue();
            if (invalid || changeSlot == empty) {
                changeSlot = new EventHandler(0, onTextChange, selection);
                composer2.updateRememberedValue(changeSlot);
            }
            Function1 onTextUpdate = (Function1)changeSlot;
            composer2.endReplaceableGroup();
            // The hint comes from resources and is measured in the same style as the mask.
            String phoneNumberHint = StringResources_androidKt.stringResource(StringIds.phonePrefixHint, composer2, 0);
            float maskWidth = measureTextWidth(mask, textStyle2, composer2);
            float hintWidth = measureTextWidth(phoneNumberHint, textStyle2, composer2);
            Modifier modifier = (Modifier)Modifier.Companion;
            // The displayed value combines the caller's text with the remembered selection.
            TextFieldValue textFieldValue2 = ComposeBridge.textFieldValue(phone, selection.getValue());
            SolidColor cursorBrush = ComposeBridge.solidColor(ComposeBridge.cursorColor(colorsWrapper));
            KeyboardOptions keyboardOptions = ComposeBridge.numberNextKeyboardOptions();
            // The decoration receives the dimensions, both measured widths, the interaction
            // source, the colours, the hint and the style, and is wrapped as a tracked composable
            // lambda so it can recompose on its own.
            BasicTextFieldKt.BasicTextField(textFieldValue2, onTextUpdate, modifier, false, false, textStyle2, keyboardOptions, null, false, 0, 0, visualTransformation2, null, interactionSource, cursorBrush, (Function3) ComposableLambdaKt.composableLambda(composer2, 1423587766, true, new LabeledIconTextField(phoneSize, maskWidth, hintWidth, interactionSource, colorsWrapper, phoneNumberHint, textStyle2)), composer2, 1769856, 199728, 6040);
        } else {
            composer2.skipToGroupEnd();
        }
        // When a scope is returned, the restart lambda replays this call with the resolved text
        // and mask, but with the original changed and default flags.
        ScopeUpdateScope scope = composer2.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new TextFieldContentLambda(phone, mask, colorsWrapper, font, phoneSize, onTextChange, changed, defaultFlags));
        }
    }

    // Width of the text laid out on one line in the given style, converted to dp.
    public static final float measureTextWidth(String text, TextStyle textStyle, Composer composer) {
        ComposerImpl composer2 = (ComposerImpl) composer;
        composer2.startReplaceableGroup(-308291716);
        // A remembered TextMeasurer (keyed by font resolver, density and layout direction, cache
        // of 8) lays the text out unconstrained; the width is converted to dp, e.g. 242 px at
        // density 2 gives 121 dp.
        float fT = ComposeBridge.textWidth(text, textStyle, composer2, 0);
        composer2.endReplaceableGroup();
        return fT;
    }
}
