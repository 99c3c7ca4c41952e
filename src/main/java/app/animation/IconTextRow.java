/*
 * Builds the inside of an icon-and-text button as a three-argument composable lambda taking a
 * RowScope, a composer and changed bits. It emits a Row padded by 8, with start arrangement and
 * vertically centred children, and places an optional icon, the text and a second optional icon in
 * that order. When animateVisibility is set, it also remembers a boolean state that starts false.
 * That state is handed to VisibilityCollector, which LaunchedEffect starts once, and it drives
 * AnimatedVisibility around LambdaHolder.lambda. Text size comes from the captured
 * ButtonDimensions and the text style from the captured TextStyle.
 */
package app.animation;

import androidx.compose.animation.AnimatedVisibilityKt;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.SnapshotStateKt;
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
import app.theme.ButtonDimensions;
import app.ui.Utils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IconTextRow extends Lambda implements Function3 {
    public final ImageVector rightIcon;
    public final ButtonDimensions dimensions;
    public final String text;
    public final TextStyle textStyle;
    public final ImageVector leftIcon;
    public final boolean animateVisibility;

    public IconTextRow(ImageVector rightIcon, ButtonDimensions dimensions, String text, TextStyle textStyle, ImageVector leftIcon, boolean animateVisibility) {
        super(3);
        this.rightIcon = rightIcon;
        this.dimensions = dimensions;
        this.text = text;
        this.textStyle = textStyle;
        this.leftIcon = leftIcon;
        this.animateVisibility = animateVisibility;
    }

    @Override
    public final Object invoke(Object p0Capital, Object p1Capital, Object p2Capital) {
        RowScope rowScope = (RowScope) p0Capital;
        Composer composer = (Composer) p1Capital;
        int intValue = ((Number) p2Capital).intValue();
        int changedBits = intValue & 81;
        Unit unit = Unit.INSTANCE;
        // The body is skipped only when the changed bits masked with 81 equal 16 and the composer
        // reports that it may skip; otherwise the whole row is composed again.
        if (changedBits == 16) {
            ComposerImpl skippingComposer = (ComposerImpl) composer;
            if (skippingComposer.getSkipping()) {
                skippingComposer.skipToGroupEnd();
                return unit;
            }
        }
        Modifier.Companion companion = Modifier.Companion;
        Modifier paddedModifier = ComposeBridge.padding(companion, 8);
        Alignment.Companion.getClass();
        Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
        String str = this.text;
        TextStyle style = this.textStyle;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceableGroup(693286680);
        Arrangement.INSTANCE.getClass();
        MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, composerImpl, 0);
        composerImpl.startReplaceableGroup(-1323940314);
        int compositeKeyHash = composerImpl.getCompoundKeyHash();
        CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
        ComposeUiNode.Companion.getClass();
        Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
        Function3 composableLambda = LayoutKt.modifierMaterializerOf(paddedModifier);
        if (!(composerImpl.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
            throw null;
        }
        composerImpl.startReusableNode();
        // The row's layout node is created on first composition and reused from the slot table on
        // recomposition.
        if (composerImpl.getInserting()) {
            composerImpl.createNode(nodeFactory);
        } else {
            composerImpl.useNode();
        }
        ComposeBridge.set(composerImpl, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
        ComposeBridge.set(composerImpl, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
        boolean inserting = composerImpl.getInserting();
        // The key hash is pushed to the node only when inserting or when the remembered hash
        // differs, which avoids a redundant write on each recomposition.
        if (inserting || !Intrinsics.areEqual(composerImpl.rememberedValue(), compositeKeyHash)) {
            Utils2.emitGroup(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash);
        }
        Utils2.invokeWithKey(0, composableLambda, ComposeBridge.skippableUpdater(composerImpl), composerImpl, 2058660585);
        RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
        // Each optional icon sits in its own replaceable group, so an icon appearing or
        // disappearing is handled inside that group without disturbing the slots of the text that
        // follows.
        composerImpl.startReplaceableGroup(329153873);
        ImageVector icon = this.rightIcon;
        if (icon != null) {
            // rightIcon is emitted before the text, so it comes first in the row's start-to-end
            // order; leftIcon is emitted after the text.
            ComposeBridge.Icon(icon, "icon_button_right", null, 0, composerImpl, 48, 12);
        }
        composerImpl.endReplaceableGroup();
        // The text gets 8 of horizontal padding on each side, its font size from
        // dimensions.textSize and the captured style.
        ComposeBridge.Text(str, ComposeBridge.padding(companion, 8, 0.0f, 8, 0.0f), 0, this.dimensions.textSize, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, style, composerImpl, 48, 0, 65524);
        composerImpl.startReplaceableGroup(329154135);
        ImageVector leftIcon = this.leftIcon;
        if (leftIcon != null) {
            ComposeBridge.Icon(leftIcon, "icon_button_left", null, 0, composerImpl, 48, 12);
        }
        composerImpl.endReplaceableGroup();
        composerImpl.startReplaceableGroup(-129822928);
        // When animateVisibility is false, none of the remembered state, the effect or the
        // animated content below is created, and the enclosing group stays empty.
        if (this.animateVisibility) {
            composerImpl.startReplaceableGroup(329154304);
            Object rememberedValue = composerImpl.rememberedValue();
            Composer.Companion.getClass();
            Object empty = Composer.Companion.getEmpty();
            // The state is created only while the slot still holds Composer's empty marker, that
            // is on first composition; later recompositions read the same instance, so its value
            // survives them.
            if (rememberedValue == empty) {
                rememberedValue = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composerImpl.updateRememberedValue(rememberedValue);
            }
            MutableState mutableState = (MutableState) rememberedValue;
            Object rememberedValue2 = Utils2.rememberBoolInt(composerImpl, false, 329154368);
            // The collector is cached in the same way, so LaunchedEffect receives the same block
            // on every recomposition.
            if (rememberedValue2 == empty) {
                rememberedValue2 = new VisibilityCollector(mutableState, null);
                composerImpl.updateRememberedValue(rememberedValue2);
            }
            Function2 effect = (Function2) rememberedValue2;
            composerImpl.endReplaceableGroup();
            // Because it is keyed on Unit, the effect starts once when this part enters the
            // composition and is not restarted by recomposition.
            EffectsKt.LaunchedEffect(unit, effect, composerImpl, 0);
            // Visibility follows the remembered state, which starts false, so the content first
            // renders hidden and appears through AnimatedVisibility's transitions once the state
            // becomes true.
            AnimatedVisibilityKt.AnimatedVisibility(rowScopeInstance, (Boolean) mutableState.getValue(), null, null, null, null, (Function3) LambdaHolder.lambda, composerImpl, 1572870, 30);
        }
        // This call comes after all row content, including the optional animated part, and the
        // groups and node opened for the row are not closed by any other call in this method.
        Utils2.updateBooleans(composerImpl, false, false, true, false);
        // Closes the group opened just before the animateVisibility check.
        composerImpl.endReplaceableGroup();
        return unit;
    }
}
