package app.ui3;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.interaction.FocusInteractionKt;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteractionKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.FillElement;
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
import androidx.compose.runtime.PersistentCompositionLocalMap;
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

/**
 * One text-field row whose border, colors and editability follow enabled, hasLeadingIcon, isError
 * and the press and focus state of one interaction source.
 */
public final class InputFieldRow extends device.Byte implements i9.new_ {
    public final AppLocalState colors;
    public final boolean enabled;
    public final boolean hasLeadingIcon;
    public final boolean isError;
    public final i9.do_ onClick;
    public final String text;
    public final i9.for_ onValueChange;
    public final String placeholder;

    public InputFieldRow(AppLocalState colors, boolean enabled, boolean hasLeadingIcon, boolean isError, i9.do_ onClick, String text, i9.for_ onValueChange, String placeholder) {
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
        if ((bits & 0x0b) != 2 || !((ComposerImpl) comp).C()) {
            ComposerImpl impl = (ComposerImpl) comp;
            impl.X(-544786029);
            // The interaction source is created only when the slot still reads
            // Composer.Companion.b, then stored with j0, so the same source is reused on later
            // passes and press and focus state carry over.
            Object interactionSource = impl.M();
            if (interactionSource == Composer.Companion.b) {
                interactionSource = InteractionSourceKt.a();
                impl.j0(interactionSource);
            }

            MutableInteractionSource source = (MutableInteractionSource) interactionSource;
            impl.u(false);
            State isPressed = PressInteractionKt.a(source, impl, 6);
            State isFocused = FocusInteractionKt.a(source, impl, 6);
            FocusManager focusManager = (FocusManager) impl.m(CompositionLocalsKt.f);
            EditTextDimensions editText = ((Dimensions) impl.m(ThemeDimensions.LocalThemeDimensions)).editText;
            Typography typography = (Typography) impl.m(ThemeDimensions.LocalThemeTypography);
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
                borderColor = textFieldColors.n;
                textColor = textFieldColors.c;
                cursorColor = textFieldColors.i;
                placeholderColor = textFieldColors.D;
            } else if (hasLeadingIcon) {
                borderWidth = 1;
                borderColor = textFieldColors.n;
                textColor = textFieldColors.b;
                cursorColor = textFieldColors.i;
                placeholderColor = textFieldColors.C;
            } else if (this.isError) {
                if (!(Boolean) isPressed.getValue() && !(Boolean) isFocused.getValue()) {
                    borderWidth = 1;
                } else {
                    borderWidth = 2;
                }
                borderColor = textFieldColors.o;
                textColor = textFieldColors.d;
                cursorColor = textFieldColors.j;
                placeholderColor = textFieldColors.C;
            } else if (!(Boolean) isPressed.getValue() && !(Boolean) isFocused.getValue()) {
                borderWidth = 1;
                borderColor = textFieldColors.n;
                textColor = textFieldColors.b;
                cursorColor = textFieldColors.i;
                placeholderColor = textFieldColors.C;
            } else {
                borderWidth = 2;
                borderColor = textFieldColors.l;
                textColor = textFieldColors.a_4;
                cursorColor = textFieldColors.i;
                placeholderColor = textFieldColors.C;
            }

            Modifier.Companion companion = Modifier.a_4;
            // The click handler uses the same source as the text field, so pressing anywhere in
            // the row also drives isPressed and the wider border.
            Modifier clickable = PaddingKt.d(
                    ClickableKt.b(
                            SizeKt.j(companion, 0, 0.0F, 480, 0.0F, 10),
                            source, null, false, null, new FieldClickAction(this.onClick, focusManager, 1), 28),
                    editText.padding
            );
            Alignment.a_4.getClass();

            BiasAlignment.Vertical verticalAlignment = Alignment.Companion.i;
            String text = this.text;
            i9.for_ onValueChange = this.onValueChange;
            String placeholder = this.placeholder;
            impl.X(693286680);
            Arrangement.a.getClass();
            MeasurePolicy policy = RowKt.a(Arrangement.b, verticalAlignment, impl);
            impl.X(-1323940314);
            int compositeKey = impl.Q;
            PersistentCompositionLocalMap localMap = impl.p();
            i9.do_ newNode = ComposeUiNode.Companion.b;
            ComposableLambdaImpl content = LayoutKt.a(clickable);
            // Emission stops here unless the composer's applier is an Applier.
            if (!(impl.b instanceof Applier)) {
                ComposablesKt.a();
                throw null;
            }

            impl.a0();
            if (impl.P) {
                impl.o(newNode);
            } else {
                impl.m0();
            }

            Updater.a(impl, policy, ComposeUiNode.Companion.e);
            Updater.a(impl, localMap, ComposeUiNode.Companion.d);
            i9.new_ setCompositeKey = ComposeUiNode.Companion.f;
            // The composite key is written only when impl.P is set or the stored value differs
            // from compositeKey.
            if (impl.P || !q4.if_.q(impl.M(), compositeKey)) {
                Utils2.emitGroup(compositeKey, impl, compositeKey, setCompositeKey);
            }
            Utils2.materialize(0, content, new SkippableUpdater<>(impl), impl, 2058660585);

            RowScopeInstance scopeRow = RowScopeInstance.a;
            impl.X(-1726858579);
            // The icon, when shown, comes before the text field in the row.
            if (hasLeadingIcon) {
                FormComponents.emitResourceIcon(null, impl, 0, 1);
            }
            impl.u(false);

            long fontSize = editText.fontSize;
            impl.X(-1726858488);
            // The single | evaluates both f calls on every pass; the style is rebuilt only when
            // one of them reports a change or no style is stored yet.
            boolean styleChanged = impl.f(textColor) | impl.f(fontSize);
            Object textFieldTextStyle = impl.M();
            if (styleChanged || textFieldTextStyle == Composer.Companion.b) {
                textFieldTextStyle = TextStyle.a(
                        16777212, textColor, fontSize, 0L, 0L, null, typography.textStyle, null, null, null
                );
                impl.j0(textFieldTextStyle);
            }
            TextStyle style = (TextStyle) textFieldTextStyle;
            impl.u(false);

            FillElement fillModifier = SizeKt.a;
            companion.g(fillModifier);
            impl.X(-1726858284);
            // The border drawer is rebuilt on the same terms, keyed on borderColor, borderWidth
            // and editText.
            boolean borderChanged = impl.f(borderColor) | impl.d(borderWidth) | impl.g(editText);
            Object borderNode = impl.M();
            if (borderChanged || borderNode == Composer.Companion.b) {
                borderNode = new BorderDrawer(borderColor, borderWidth, editText, 1);
                impl.j0(borderNode);
            }
            i9.for_ drawBorder = (i9.for_) borderNode;
            impl.u(false);

            // The field accepts typing only when enabled and without a leading icon; otherwise it
            // is read-only. The placeholder receives the current text so it can hide once text is
            // entered.
            BasicTextFieldKt.b(text, onValueChange, DrawModifierKt.d(fillModifier, drawBorder), !hasLeadingIcon && enabled, hasLeadingIcon || !enabled, style, null, null, true, 0, 0, null, null, source, new SolidColor(cursorColor),
                    ComposableLambdaKt.b(impl, 1892546172,
                            new PlaceholderText(text, placeholder, placeholderColor, style)),
                    impl, 100663296, 199680, 7872);

            // Closes the groups opened for the row layout.
            Utils2.updateBooleans(impl, false, true, false, false);
        } else {
            ((ComposerImpl) comp).R();
        }
        return y8.Byte.a;
    }
}
