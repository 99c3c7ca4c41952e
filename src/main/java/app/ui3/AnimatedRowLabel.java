/*
 * Composes a row label: a Row, wrapped to its content size and centered, whose children are
 * start-aligned horizontally and centered vertically. The first child is the text in the given
 * style at the size config.textSize. When showIndicator is set, a second child is an
 * AnimatedVisibility holding the shared progress indicator, whose visibility follows a remembered
 * boolean state that starts false. That state and the ResetStateCoroutine given it are remembered
 * once, and a LaunchedEffect keyed on Unit runs the coroutine when the group first enters
 * composition. The RowScope, the Composer and the changed bits arrive as the three arguments of
 * invoke.
 */
package app.ui3;

import androidx.compose.animation.AnimatedVisibilityKt;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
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

/**
 * Text with optional animated visibility.
 */
public final class AnimatedRowLabel extends Lambda implements Function3 {
    public final String text;
    /**
     * Only textSize is read from it, as the label's font size.
     */
    public final ButtonDimensions config;
    public final TextStyle style;
    /**
     * When false, none of the state, effect or indicator is composed, and the row holds the text
     * alone.
     */
    public final boolean showIndicator;

    public AnimatedRowLabel(String str, ButtonDimensions buttonDimensions, TextStyle textStyle, boolean z) {
        // Arity 3 matches invoke's arguments: the RowScope, the Composer and the changed bits.
        super(3);
        this.text = str;
        this.config = buttonDimensions;
        this.style = textStyle;
        this.showIndicator = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        RowScope rowScope = (RowScope) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        // When the masked changed bits equal 16 and the composer reports it is skipping, the
        // previous output is kept and nothing below runs.
        if ((intValue & 81) == 16) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        Modifier modifierM = SizeKt.wrapContentSize(Modifier.Companion, Alignment.Companion.getCenter(), false);
        Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
        String str = this.text;
        TextStyle textStyle = this.style;
        ComposerImpl composerImpl2 = (ComposerImpl) composer;
        composerImpl2.startReplaceableGroup(693286680);
        Arrangement.INSTANCE.getClass();
        MeasurePolicy measurePolicyA = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, composerImpl2, 0);
        composerImpl2.startReplaceableGroup(-1323940314);
        // The key hash is read before the node is made so it can be compared with the remembered
        // value below.
        int i = composerImpl2.getCompoundKeyHash();
        CompositionLocalMap persistentCompositionLocalMapP = composerImpl2.getCurrentCompositionLocalMap();
        ComposeUiNode.Companion.getClass();
        Function0 supplier2 = ComposeUiNode.Companion.getConstructor();
        Function3 composableLambdaImplA = LayoutKt.modifierMaterializerOf(modifierM);
        if (!(composerImpl2.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
            throw null;
        }
        composerImpl2.startReusableNode();
        // On first composition a new layout node is built through the ComposeUiNode constructor;
        // on recomposition the existing node is reused and only updated by the setters that
        // follow.
        if (composerImpl2.getInserting()) {
            composerImpl2.createNode(supplier2);
        } else {
            composerImpl2.useNode();
        }
        ComposeBridge.set(composerImpl2, measurePolicyA, ComposeUiNode.Companion.getSetMeasurePolicy());
        ComposeBridge.set(composerImpl2, persistentCompositionLocalMapP, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        Function2 suspendFunction = ComposeUiNode.Companion.getSetCompositeKeyHash();
        // The key hash is written when the node is new or when the remembered hash differs, so a
        // recomposition with an unchanged hash skips the write.
        if (composerImpl2.getInserting() || !Intrinsics.areEqual(composerImpl2.rememberedValue(), i)) {
            Utils2.emitGroup(i, composerImpl2, i, suspendFunction);
        }
        // Applies the wrapContentSize modifier to the node through a skippable updater.
        Utils2.invokeWithKey(0, composableLambdaImplA, ComposeBridge.skippableUpdater(composerImpl2), composerImpl2, 2058660585);
        RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
        final TextStyle textStyle2 = textStyle;
        // The font size always comes from config, and the style argument is applied on top of
        // it.
        ComposeBridge.Text(str, null, 0L, this.config.textSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle2, composerImpl2, 0, 0, 65526);
        composerImpl2.startReplaceableGroup(1845751480);
        if (this.showIndicator) {
            composerImpl2.startReplaceableGroup(1159856137);
            // The slot is Empty only on first composition, so the state is made once and kept
            // across recompositions; structural equality means setting the same Boolean again does
            // not trigger recomposition.
            Object objM = composerImpl2.rememberedValue();
            Composer.Companion.getClass();
            Object obj4 = Composer.Companion.getEmpty();
            if (objM == obj4) {
                objM = SnapshotStateKt.mutableStateOf(java.lang.Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composerImpl2.updateRememberedValue(objM);
            }
            MutableState mutableState = (MutableState) objM;
            Object objValueOf = Utils2.rememberBoolInt(composerImpl2, false, 1159856197);
            if (objValueOf == obj4) {
                objValueOf = new ResetStateCoroutine(mutableState, null);
                composerImpl2.updateRememberedValue(objValueOf);
            }
            Function2 suspendFunction2 = (Function2) objValueOf;
            composerImpl2.endReplaceableGroup();
            // Keyed on the constant Unit, the effect starts once when this group enters
            // composition and is not restarted by recomposition; it is cancelled when the group
            // leaves.
            EffectsKt.LaunchedEffect(Unit.INSTANCE, suspendFunction2, composerImpl2, 0);
            ComposerImpl composerImpl3 = composerImpl2;
            // The indicator is shown or hidden with animation as the state's value changes; the
            // state starts false, so the indicator starts hidden.
            AnimatedVisibilityKt.AnimatedVisibility(rowScopeInstance, (java.lang.Boolean) mutableState.getValue(), null, null, null, null, (Function3) ProgressLambdaHolder.progressLambda, composerImpl3, 1572870, 30);
            composerImpl2 = composerImpl3;
        }
        Utils2.updateBooleans(composerImpl2, false, false, true, false);
        composerImpl2.endReplaceableGroup();
        return Unit.INSTANCE;
    }
}
