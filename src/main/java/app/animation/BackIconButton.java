/*
 * Emits a Compose Box node that fills the available height, responds to clicks with a surface-tint
 * indication, and centres the back vector icon inside it. The caller supplies all four fields: the
 * interaction source and callback drive the click, the dimensions set the icon padding, and the
 * local state gives the tint. invoke either skips when Compose reports nothing changed, or runs
 * the usual Box sequence: measure policy, node creation or reuse, property updates, modifier
 * materialisation, and then the child icon.
 */
package app.animation;

import androidx.compose.foundation.ClickableKt;
import kotlin.jvm.functions.Function3;
import app.theme.ComposeBridge;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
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
import androidx.compose.ui.res.VectorResources_androidKt;
import androidx.compose.ui.unit.Dp;
import app.resources.DrawableRes;
import app.theme.AppLocalState;
import app.theme.ThemeColors;
import app.theme.TopBarDimensions;
import app.ui.Utils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Clickable box filling its parent that shows the back icon
public final class BackIconButton extends Lambda implements Function2 {
    /**
     * Passed to the clickable modifier, which records press interactions in it; the same instance
     * is reused on every run of this lambda.
     */
    public final MutableInteractionSource interactionSource;
    /**
     * Called by the clickable modifier on each click; this class never calls it directly.
     */
    public final Function0 onClick;
    public final TopBarDimensions spec;
    /**
     * The icon tint is read from this on every composition, so a changed tint shows without
     * rebuilding the lambda.
     */
    public final AppLocalState colors;

    public BackIconButton(MutableInteractionSource mutableInteractionSource, Function0 onClick, TopBarDimensions spec, AppLocalState colors) {
        super(2);
        this.interactionSource = mutableInteractionSource;
        this.onClick = onClick;
        this.spec = spec;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ComposerImpl composerImpl;
        // The changed mask ANDed with 11 equals 2 only when the caller reports no parameter
        // changes; if the composer is also skipping, the previous output is kept. For example, 2
        // gives 2 & 11 = 2, so the group can skip, while 3 gives 3 and it recomposes.
        if ((((Number) obj2).intValue() & 11) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Modifier.Companion companion = Modifier.Companion;
            Modifier fillElement = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
            companion.getClass();
            // Only the fill-max-height modifier carries the click handler, so the clickable area
            // spans the full height; enabled is true, and the remaining optional arguments are
            // null.
            Modifier modifierA = ComposeBridge.clickable(SizeKt.fillMaxHeight(Modifier.Companion, 1f), this.interactionSource, new ColorIndication(ThemeColors.surfaceTint), true, null, null, this.onClick);
            Alignment.Companion.getClass();
            Alignment biasAlignment = Alignment.Companion.getCenter();
            composerImpl = (ComposerImpl) composer;
            composerImpl.startReplaceableGroup(733328855);
            // Centre alignment without propagating minimum constraints lets the icon keep its own
            // size in the middle of the box.
            MeasurePolicy measurePolicyB = BoxKt.rememberBoxMeasurePolicy(biasAlignment, false, composerImpl, 0);
            composerImpl.startReplaceableGroup(-1323940314);
            int iHashCode = composerImpl.getCompoundKeyHash();
            CompositionLocalMap persistentCompositionLocalMapP = composerImpl.getCurrentCompositionLocalMap();
            ComposeUiNode.Companion.getClass();
            Function0 supplier2 = ComposeUiNode.Companion.getConstructor();
            Function3 composableLambdaImplA = LayoutKt.modifierMaterializerOf(modifierA);
            if (!(composerImpl.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerImpl.startReusableNode();
            // On first composition a new UI node is built from the constructor; later passes reuse
            // the node at this slot and only update its properties below.
            if (composerImpl.getInserting()) {
                composerImpl.createNode(supplier2);
            } else {
                composerImpl.useNode();
            }
            ComposeBridge.set(composerImpl, measurePolicyB, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(composerImpl, persistentCompositionLocalMapP, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 supportFunction = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The composite key hash is written only when the node is new or the remembered hash
            // differs, so an unchanged hash is not rewritten on every recomposition.
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), Integer.valueOf(iHashCode))) {
                Utils2.emitGroup(iHashCode, composerImpl, iHashCode, supportFunction);
            }
            Utils2.invokeWithKey(0, composableLambdaImplA, ComposeBridge.skippableUpdater(composerImpl), composerImpl, 2058660585);
            Dp.Companion companion2 = Dp.Companion;
            BoxScopeInstance i = BoxScopeInstance.INSTANCE;
            // The end padding is 4 smaller than the dimension: a paddingEndIcon of 16 gives 12,
            // while the start uses paddingStartIcon unchanged.
            Modifier modifierI = ComposeBridge.padding(companion, spec.paddingStartIcon, 0f, spec.paddingEndIcon - 4, 0f);
            ImageVector.Companion companion3 = ImageVector.Companion;
            // The back drawable is loaded as a vector resource on each composition and tinted with
            // the colour read from the local state at that moment.
            ComposeBridge.Icon(VectorResources_androidKt.vectorResource(ImageVector.Companion, DrawableRes.ic_actionbar_back, composerImpl, 0), "", modifierI, colors.getIconTint(), composerImpl, 48, 0);
            Utils2.updateBooleans(composerImpl, false, true, false, false);
        }
        return Unit.INSTANCE;
    }
}
