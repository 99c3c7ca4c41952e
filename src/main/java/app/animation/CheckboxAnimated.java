/*
 * Supplies the content of an animated switch between a loading state and a checkbox. Invoked with
 * an AnimatedContentScope, a Boolean target state, the composer and a change int, it composes
 * either a small centered progress indicator or a Material3 Checkbox. The checkbox's checked,
 * enabled, colors and interaction source are fixed at construction, while the Boolean argument
 * picks the branch on each call. The loading branch emits its Box node directly: it remembers a
 * centered measure policy, creates or reuses the node, and writes the policy, composition locals
 * and key hash. It then materializes the modifier before adding the indicator.
 */
package app.animation;

import androidx.compose.animation.AnimatedContentScope;
import kotlin.jvm.functions.Function3;
import app.theme.ComposeBridge;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.ProgressIndicatorKt;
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
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Dp;
import app.ui.Utils2;
import app.theme.ThemeColors;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CheckboxAnimated extends Lambda implements Function4 {
    public final boolean checked;
    public final boolean enabled;
    public final CheckboxColors colors;
    public final MutableInteractionSource interactionSource;

    /**
     * Arity 4 matches invoke's four arguments; the stored fields are read only in the checkbox
     * branch.
     */
    public CheckboxAnimated(boolean checked, boolean enabled, CheckboxColors colors, MutableInteractionSource interactionSource) {
        super(4);
        this.checked = checked;
        this.enabled = enabled;
        this.colors = colors;
        this.interactionSource = interactionSource;
    }

    @Override
    public final Object invoke(Object o, Object o2, Object o3, Object o4) {
        AnimatedContentScope animatedContentScope = (AnimatedContentScope) o;
        boolean booleanValue = ((java.lang.Boolean) o2).booleanValue();
        Composer composer = (Composer) o3;
        ((Number) o4).intValue();
        if (booleanValue) {
            // Loading state: a small progress indicator centered in a 48dp box
            ComposerImpl composerImpl = (ComposerImpl) composer;
            // Each branch opens a replaceable group with its own key, so switching the Boolean
            // replaces the other branch's slots instead of reusing them.
            composerImpl.startReplaceableGroup(-1928671829);
            Modifier.Companion companion = Modifier.Companion;
            int size = 48;
            Dp.Companion companion2 = Dp.Companion;
            // 48 goes to the first two size bounds and NaN, Compose's unspecified Dp, to the other
            // two; the checkbox branch uses the same bounds.
            Modifier modifier = ComposeBridge.sizeIn(companion, (float) size, (float) size, Float.NaN, Float.NaN);
            Alignment.Companion.getClass();
            Alignment biasAlignment = Alignment.Companion.getCenter();
            composerImpl.startReplaceableGroup(733328855);
            // Center alignment with propagateMinConstraints false, so the indicator keeps its own
            // size of 16 instead of taking the 48 minimum.
            MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(biasAlignment, false, composerImpl, 0);
            composerImpl.startReplaceableGroup(-1323940314);
            int compositeKeyHash = composerImpl.getCompoundKeyHash();
            CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            Function3 skippableContent = LayoutKt.modifierMaterializerOf(modifier);
            if (!(composerImpl.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerImpl.startReusableNode();
            // A new layout node is created only while the composer is inserting; on later passes
            // the existing node is reused and only its properties are updated.
            if (composerImpl.getInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeBridge.set(composerImpl, measurePolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeBridge.set(composerImpl, localMap, setLocalMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is written only on insertion or when it differs from the remembered
            // one, so an unchanged hash causes no node update.
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), compositeKeyHash)) {
                Utils2.emitGroup(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash);
            }
            Utils2.invokeWithKey(0, skippableContent, ComposeBridge.skippableUpdater(composerImpl), composerImpl, 2058660585);
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The indicator is drawn at size 16 in ThemeColors.errorColor inside the box.
            ComposeBridge.CircularProgressIndicator(ComposeBridge.size(companion, 16), ThemeColors.errorColor, 2, 0L, 0, composerImpl, 438, 24);
            Utils2.updateBooleans(composerImpl, false, true, false, false);
            composerImpl.endReplaceableGroup();
        } else {
            ComposerImpl composerImpl2 = (ComposerImpl) composer;
            composerImpl2.startReplaceableGroup(-1928671565);
            Modifier.Companion companion3 = Modifier.Companion;
            int size = 48;
            Dp.Companion companion4 = Dp.Companion;
            Modifier modifier2 = ComposeBridge.sizeIn(companion3, (float) size, (float) size, Float.NaN, Float.NaN);
            // onCheckedChange is null, so the Checkbox does not toggle on taps by itself. 197040
            // is 48 + 384 + 196608, which marks the null callback, the modifier and the
            // interaction source as static.
            CheckboxKt.Checkbox(this.checked, null, modifier2, this.enabled, this.colors, this.interactionSource, composerImpl2, 197040, 0);
            composerImpl2.endReplaceableGroup();
        }
        return Unit.INSTANCE;
    }
}
