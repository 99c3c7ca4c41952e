/*
 * Composable row for one form text field. It remembers an interaction source and derives border
 * width and colors from enabled, hasLeadingIcon, isError and the pressed or focused state. It then
 * emits a Row holding an optional icon and a BasicTextField. The row's clickable modifier and the
 * text field share one interaction source, so pressing the row and focusing the field drive the
 * same border state. Text style and the border draw lambda are remembered and rebuilt only when
 * their inputs change, and PlaceholderText shows the placeholder while the text is empty.
 */
package app.ui3;

import androidx.compose.foundation.ClickableKt;
import kotlin.jvm.functions.Function3;
import app.theme.ComposeBridge;
import androidx.compose.foundation.interaction.FocusInteractionKt;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteractionKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.BiasAlignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.text.TextStyle;

import app.theme.AppLocalState;
import app.theme.Dimensions;
import app.theme.EditTextDimensions;
import unnamed.ThemeDimensions;
import app.theme.Typography;
import app.ui.Utils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InputFieldRow extends Lambda implements Function2 {
    public final AppLocalState colors;
    /**
     * When false, the field is neither enabled nor editable and uses the disabled colors.
     */
    public final boolean enabled;
    /**
     * When true, the row shows FormComponents.ResourceIcon and the field becomes read-only and
     * disabled, though the text color stays the unfocused one.
     */
    public final boolean hasLeadingIcon;
    public final boolean isError;
    /**
     * Run from the row's click handler, passed to ClearFocusAction together with the focus
     * manager.
     */
    public final Function0 onClick;
    public final String text;
    /**
     * Receives every edit from BasicTextField. This class keeps no copy, so the shown text changes
     * only when the caller passes a new value.
     */
    public final Function1 onValueChange;
    public final String placeholder;

    public InputFieldRow(AppLocalState colors, boolean enabled, boolean hasLeadingIcon, boolean isError, Function0 onClick, String text, Function1 onValueChange, String placeholder) {
        super(2);
        this.colors = colors;
        this.enabled = enabled;
        this.hasLeadingIcon = hasLeadingIcon;
        this.isError = isError;
        this.onClick = onClick;
        this.text = text;
        this.onValueChange = onValueChange;
        this.placeholder = placeholder;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer comp = (Composer) composer;
        int bits = ((Number) changed).intValue();
        // The body is skipped only when the masked flags equal 2 and the composer is skipping,
        // meaning nothing this lambda depends on was reported changed.
        if ((bits & 0x0b) != 2 || !((ComposerImpl) comp).getSkipping()) {
            ComposerImpl impl = (ComposerImpl) comp;
            impl.startReplaceableGroup(-544786029);
            // The interaction source is created only when the slot still reads
            // Composer.Companion.getEmpty(), then stored with j0, so the same source is reused on later
            // passes and press and focus state carry over.
            Object interactionSource = impl.rememberedValue();
            if (interactionSource == Composer.Companion.getEmpty()) {
                interactionSource = InteractionSourceKt.MutableInteractionSource();
                impl.updateRememberedValue(interactionSource);
            }

            MutableInteractionSource source = (MutableInteractionSource) interactionSource;
            impl.endReplaceableGroup();
            // Both states follow the shared source, so each press or focus change recomposes this
            // lambda and can switch the border between widths 1 and 2.
            State isPressed = PressInteractionKt.collectIsPressedAsState(source, impl, 6);
            State isFocused = FocusInteractionKt.collectIsFocusedAsState(source, impl, 6);
            // Read from composition locals, so the field picks up the focus manager, theme
            // dimensions and typography of the surrounding tree.
            FocusManager focusManager = (FocusManager) impl.consume(CompositionLocalsKt.getLocalFocusManager());
            EditTextDimensions editText = ((Dimensions) impl.consume(ThemeDimensions.LocalThemeDimensions)).editTextDimensions;
            Typography typography = (Typography) impl.consume(ThemeDimensions.LocalThemeTypography);
            // Every color comes from this TextFieldColors; only the accessor used varies by state
            // below.
            TextFieldColors textFieldColors = this.colors.textFieldColors;
            boolean hasLeadingIcon = this.hasLeadingIcon;
            boolean enabled = this.enabled;
            float borderWidth;
            long placeholderColor;
            long cursorColor;
            long textColor;
            long borderColor;
            // Colors and border width follow the enabled, locked, error and interaction state
            if (!enabled) {
                borderWidth = 1;
                borderColor = ComposeBridge.disabledIndicatorColor(textFieldColors);
                textColor = ComposeBridge.disabledTextColor(textFieldColors);
                cursorColor = ComposeBridge.cursorColor(textFieldColors);
                placeholderColor = ComposeBridge.disabledPlaceholderColor(textFieldColors);
            } else if (hasLeadingIcon) {
                borderWidth = 1;
                borderColor = ComposeBridge.disabledIndicatorColor(textFieldColors);
                textColor = ComposeBridge.unfocusedTextColor(textFieldColors);
                cursorColor = ComposeBridge.cursorColor(textFieldColors);
                placeholderColor = ComposeBridge.unfocusedPlaceholderColor(textFieldColors);
            } else if (this.isError) {
                // The error colors apply whether or not the field is pressed or focused; only the
                // width reacts to press or focus.
                if (!(Boolean) isPressed.getValue() && !(Boolean) isFocused.getValue()) {
                    borderWidth = 1;
                } else {
                    borderWidth = 2;
                }
                borderColor = ComposeBridge.errorIndicatorColor(textFieldColors);
                textColor = ComposeBridge.errorTextColor(textFieldColors);
                cursorColor = ComposeBridge.errorCursorColor(textFieldColors);
                placeholderColor = ComposeBridge.unfocusedPlaceholderColor(textFieldColors);
            } else if (!(Boolean) isPressed.getValue() && !(Boolean) isFocused.getValue()) {
                borderWidth = 1;
                borderColor = ComposeBridge.disabledIndicatorColor(textFieldColors);
                textColor = ComposeBridge.unfocusedTextColor(textFieldColors);
                cursorColor = ComposeBridge.cursorColor(textFieldColors);
                placeholderColor = ComposeBridge.unfocusedPlaceholderColor(textFieldColors);
            } else {
                borderWidth = 2;
                borderColor = ComposeBridge.focusedIndicatorColor(textFieldColors);
                textColor = ComposeBridge.focusedTextColor(textFieldColors);
                cursorColor = ComposeBridge.cursorColor(textFieldColors);
                placeholderColor = ComposeBridge.unfocusedPlaceholderColor(textFieldColors);
            }

            Modifier.Companion companion = Modifier.Companion;
            // The whole row, including the editText padding, is clickable and reports presses to
            // the shared source.
            Modifier clickable = PaddingKt.padding(
                    ComposeBridge.clickable(
                            ComposeBridge.sizeIn(companion, 0, Float.NaN, 480, Float.NaN),
                            source, null, true, null, null, new ClearFocusAction(this.onClick, focusManager, 1)),
                    editText.padding
            );
            Alignment.Companion.getClass();

            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            String text = this.text;
            Function1 onValueChange = this.onValueChange;
            String placeholder = this.placeholder;
            impl.startReplaceableGroup(693286680);
            Arrangement.INSTANCE.getClass();
            MeasurePolicy policy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, impl, 0);
            impl.startReplaceableGroup(-1323940314);
            int compositeKey = impl.getCompoundKeyHash();
            CompositionLocalMap localMap = impl.getCurrentCompositionLocalMap();
            Function0 newNode = ComposeUiNode.Companion.getConstructor();
            Function3 content = LayoutKt.modifierMaterializerOf(clickable);
            if (!(impl.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }

            impl.startReusableNode();
            // First composition at this position creates the row's layout node; later passes reuse
            // it and only set the policy, locals and key again.
            if (impl.getInserting()) {
                impl.createNode(newNode);
            } else {
                impl.useNode();
            }

            ComposeBridge.set(impl, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(impl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The composite key is written only when impl.getInserting() is set or the stored value differs
            // from compositeKey.
            if (impl.getInserting() || !Intrinsics.areEqual(impl.rememberedValue(), compositeKey)) {
                Utils2.emitGroup(compositeKey, impl, compositeKey, setCompositeKey);
            }
            Utils2.invokeWithKey(0, content, ComposeBridge.skippableUpdater(impl), impl, 2058660585);

            RowScopeInstance scopeRow = RowScopeInstance.INSTANCE;
            // The icon sits in its own group, so adding or removing it when hasLeadingIcon changes
            // does not shift the slots that follow.
            impl.startReplaceableGroup(-1726858579);
            if (hasLeadingIcon) {
                FormComponents.ResourceIcon(null, impl, 0, 1);
            }
            impl.endReplaceableGroup();

            long fontSize = editText.fontSize;
            impl.startReplaceableGroup(-1726858488);
            // Using | rather than || calls changed for both values on every pass, which keeps the
            // composer's slot sequence the same whichever value changed.
            boolean styleChanged = impl.changed(textColor) | impl.changed(fontSize);
            Object textFieldTextStyle = impl.rememberedValue();
            if (styleChanged || textFieldTextStyle == Composer.Companion.getEmpty()) {
                textFieldTextStyle = ComposeBridge.textStyleWith(
                        typography.textStyle, textColor, fontSize
                );
                impl.updateRememberedValue(textFieldTextStyle);
            }
            TextStyle style = (TextStyle) textFieldTextStyle;
            impl.endReplaceableGroup();

            Modifier fillModifier = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
            companion.then(fillModifier);
            impl.startReplaceableGroup(-1726858284);
            // The border lambda is rebuilt when the color, the width or the editText dimensions
            // change. Otherwise the remembered lambda keeps the draw modifier stable.
            boolean borderChanged = impl.changed(borderColor) | impl.changed(borderWidth) | impl.changed(editText);
            Object borderNode = impl.rememberedValue();
            if (borderChanged || borderNode == Composer.Companion.getEmpty()) {
                borderNode = new BorderDrawAction(borderColor, borderWidth, editText, 1);
                impl.updateRememberedValue(borderNode);
            }
            Function1 drawBorder = (Function1) borderNode;
            impl.endReplaceableGroup();

            // Enabled and read-only are always set as opposites, so a field with hasLeadingIcon
            // set or with enabled false shows its text without accepting input. The field is
            // single-line and uses the chosen cursor color as a solid brush. Its decoration lambda
            // draws the placeholder in placeholderColor, with the same style, before the inner
            // field.
            BasicTextFieldKt.BasicTextField(text, onValueChange, DrawModifierKt.drawWithContent(fillModifier, drawBorder), !hasLeadingIcon && enabled, hasLeadingIcon || !enabled, style, null, null, true, 0, 0, null, null, source, ComposeBridge.solidColor(cursorColor),
                    (Function3) ComposableLambdaKt.composableLambda(impl, 1892546172, true,
                            new PlaceholderText(text, placeholder, placeholderColor, style)),
                    impl, 100663296, 199680, 7872);

            Utils2.updateBooleans(impl, false, true, false, false);
        } else {
            ((ComposerImpl) comp).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
