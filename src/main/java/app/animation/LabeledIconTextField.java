/*
 * Decorates a text field with a Row of three parts: a label Text, a box weighted to fill the
 * remaining width that holds the inner text field, and a 48-size box with a centered drop-down
 * icon. The row is padded by layoutConfig.padding, given a width of startPadding + endPadding +
 * 48, and drawn with an indicator line that follows interactionSource and colors. Each of the
 * three layout nodes goes through the same steps: measure policy, key hash, node creation or
 * reuse, the policy and locals setters, then modifier materialization. The one Applier check and
 * the one node constructor are shared by all three.
 */
package app.animation;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldDefaults;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.BiasAlignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;

import app.icons.Icons;
import app.theme.PhoneEditTextDimensions;
import app.ui.Utils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Decoration body invoked as (innerTextField, composer, changed). innerTextField is the composable
 * BasicTextField passes in, and it is placed inside the weighted box.
 */
public final class LabeledIconTextField extends Lambda implements Function3 {
    public final TextFieldColors colors;
    public final String label;
    public final TextStyle textStyle;
    public final PhoneEditTextDimensions layoutConfig;
    /**
     * Added to endPadding and 48 to give the row width.
     */
    public final float startPadding;
    public final float endPadding;
    /**
     * Drives the indicator line's focused and unfocused look, so it should be the same source the
     * text field uses.
     */
    public final MutableInteractionSource interactionSource;

    public LabeledIconTextField(PhoneEditTextDimensions layoutConfig, float startPadding, float endPadding,
                                MutableInteractionSource interactionSource, TextFieldColors colors,
                                String label, TextStyle textStyle) {
        super(3);
        this.layoutConfig = layoutConfig;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.interactionSource = interactionSource;
        this.colors = colors;
        this.label = label;
        this.textStyle = textStyle;
    }

    @Override
    public final Object invoke(Object innerTextField, Object composer, Object changed) {
        Function2 innerBlock = (Function2) innerTextField;
        Composer $composer = (Composer) composer;
        int $changed = ((Number) changed).intValue();
        // If bits 1 to 3 are zero, the caller gave no stability information for innerBlock. The
        // instance is then compared: 4 marks it as changed, 2 as the same.
        if (($changed & 0xe) == 0) $changed |= ((ComposerImpl) $composer).changedInstance(innerBlock) ? 4 : 2;
        // The mask 0x5b keeps bits 0, 1, 3, 4 and 6. For example, an unchanged innerBlock (2) plus
        // bit 4 (16) gives 18, which skips the whole row while the composer is skipping.
        if (($changed & 0x5b) != 18 || !((ComposerImpl) $composer).getSkipping()) {
            TextFieldDefaults textFieldDefaults = TextFieldDefaults.INSTANCE;
            // Worked width: startPadding 16 and endPadding 8 give 16 + 8 + 48 = 72. The indicator
            // line is called with enabled true and isError false, so only the interaction state
            // and colors change its look.
            Modifier fillWidthModifier = ComposeBridge.indicatorLine(
                    ComposeBridge.width(
                            PaddingKt.padding(Modifier.Companion, layoutConfig.padding),
                            startPadding + endPadding + 48),
                    true,
                    false,
                    interactionSource,
                    colors);

            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            String containerLabel = label;
            TextStyle containerTextStyle = textStyle;
            ComposerImpl composer2 = (ComposerImpl) $composer;
            // Row: label, inner text field, trailing icon
            composer2.startReplaceableGroup(693286680);
            // Children are placed from the start edge and centered vertically, so the label, field
            // and icon line up on one axis.
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, composer2, 0);
            composer2.startReplaceableGroup(-1323940314);
            int compKey = composer2.getCompoundKeyHash();
            CompositionLocalMap locals = composer2.getCurrentCompositionLocalMap();
            // One constructor reference serves the row and both boxes, since each is a plain
            // ComposeUiNode.
            Function0 doBlock = ComposeUiNode.Companion.getConstructor();
            Function3 rowContent = LayoutKt.modifierMaterializerOf(fillWidthModifier);
            // This is checked once and reused for the row and both boxes. If b is not an Applier,
            // ComposablesKt.invalidApplier() runs, and if it returns, throw null raises a NullPointerException.
            boolean applierValid = composer2.getApplier() instanceof Applier;
            if (!applierValid) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer2.startReusableNode();
            if (composer2.getInserting()) {
                composer2.createNode(doBlock);
            } else {
                composer2.useNode();
            }
            ComposeBridge.set(composer2, rowMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(composer2, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            // This key setter is reused for the row and both boxes.
            Function2 setKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer2.getInserting() || !Intrinsics.areEqual(composer2.rememberedValue(), compKey)) {
                Utils2.emitGroup(compKey, composer2, compKey, setKey);
            }
            Utils2.invokeWithKey(0, rowContent, ComposeBridge.skippableUpdater(composer2), composer2, 2058660585);
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // The label is drawn with containerTextStyle, and its default mask leaves all other
            // arguments at their defaults.
            ComposeBridge.Text(containerLabel, null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, containerTextStyle, composer2, 0, 0x180000, 65534);
            // Weight 1 with fill true gives this box all the row width left after the label and
            // the fixed 48-size icon box.
            Modifier iconBoxModifier = rowScope.weight(Modifier.Companion, 1.0f, true);
            composer2.startReplaceableGroup(733328855);
            // Top-start alignment places the inner field at the box's top-left instead of
            // centering it.
            MeasurePolicy boxMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.getTopStart(), false, composer2, 0);
            composer2.startReplaceableGroup(-1323940314);
            int boxCompKey = composer2.getCompoundKeyHash();
            CompositionLocalMap boxLocals = composer2.getCurrentCompositionLocalMap();
            Function3 iconBoxContent = LayoutKt.modifierMaterializerOf(iconBoxModifier);
            if (!applierValid) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer2.startReusableNode();
            if (composer2.getInserting()) {
                composer2.createNode(doBlock);
            } else {
                composer2.useNode();
            }
            ComposeBridge.set(composer2, boxMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(composer2, boxLocals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            if (composer2.getInserting() || !Intrinsics.areEqual(composer2.rememberedValue(), boxCompKey)) {
                Utils2.emitGroup(boxCompKey, composer2, boxCompKey, setKey);
            }
            Utils2.invokeWithKey(0, iconBoxContent, ComposeBridge.skippableUpdater(composer2), composer2, 2058660585);
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // Only the innerBlock bits (0xe) of the flags are passed on, so the inner field can
            // skip on its own when it has not changed.
            Utils2.invokeWithBools($changed & 0xe, innerBlock, composer2, false, true);
            composer2.endReplaceableGroup();
            composer2.endReplaceableGroup();
            // The fixed 48 size of the icon box matches the 48 added to the row width above.
            Modifier iconBoxSize = ComposeBridge.size(Modifier.Companion, 48);
            Alignment centerAlignment = Alignment.Companion.getCenter();
            composer2.startReplaceableGroup(733328855);
            MeasurePolicy boxMp = BoxKt.rememberBoxMeasurePolicy(centerAlignment, false, composer2, 0);
            composer2.startReplaceableGroup(-1323940314);
            int boxKey = composer2.getCompoundKeyHash();
            CompositionLocalMap boxLocals2 = composer2.getCurrentCompositionLocalMap();
            Function3 boxContentFn = LayoutKt.modifierMaterializerOf(iconBoxSize);
            if (!applierValid) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer2.startReusableNode();
            if (composer2.getInserting()) {
                composer2.createNode(doBlock);
            } else {
                composer2.useNode();
            }
            ComposeBridge.set(composer2, boxMp, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(composer2, boxLocals2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            if (composer2.getInserting() || !Intrinsics.areEqual(composer2.rememberedValue(), boxKey)) {
                Utils2.emitGroup(boxKey, composer2, boxKey, setKey);
            }
            Utils2.invokeWithKey(0, boxContentFn, ComposeBridge.skippableUpdater(composer2), composer2, 2058660585);
            // Icons.dropDown is lazy, and getValue resolves it on first use. The icon is tinted
            // with the unfocused trailing icon color whatever the focus state.
            ComposeBridge.Icon(
                    (ImageVector) Icons.dropDown.getValue(),
                    "icon", Modifier.Companion, ComposeBridge.unfocusedTrailingIconColor(colors), composer2,
                    432, 0);
            Utils2.updateBooleans(composer2, false, true, false, false);
            Utils2.updateBooleans(composer2, false, true, false, false);
        } else {
            ((ComposerImpl) $composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
