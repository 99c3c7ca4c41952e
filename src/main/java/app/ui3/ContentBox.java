/*
 * Content slot that receives the outer padding and lays out a Box, pushed down by the top padding
 * and painted through DrawLambda. It collects UiStateViewModel.uiStateHolder with lifecycle
 * awareness. While loadingData is true, it shows a progress indicator only after a launched effect
 * has flipped a remembered flag. Otherwise it renders FormComponents.PersonForm with the
 * callbacks, view model, current state and theme. The flag, the effect lambda and the layout nodes
 * are held in composer slots, so the same objects survive recompositions.
 */
package app.ui3;

import androidx.compose.foundation.layout.BoxKt;
import androidx.lifecycle.LifecycleOwner;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ProgressIndicatorKt;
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
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.lifecycle.compose.FlowExtKt;

import app.screens.DrawLambda;
import app.theme.AppLocalState;
import app.ui.Utils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContentBox extends Lambda implements Function3 {
    /**
     * Used by the draw lambda, for the indicator color, and by PersonForm.
     */
    public final AppLocalState theme;
    public final ProfileCallbacks retryAction;
    public final UiStateViewModel viewModel;

    public ContentBox(AppLocalState theme, UiStateViewModel viewModel, ProfileCallbacks retryAction) {
        super(3);
        this.theme = theme;
        this.viewModel = viewModel;
        this.retryAction = retryAction;
    }

    @Override
    public final Object invoke(Object padding, Object composer, Object changed) {
        PaddingValues paddingValues = (PaddingValues) padding;
        Composer comp = (Composer) composer;
        int bits = ((Number) changed).intValue();
        // If the caller left the low flag bits unset, they are filled here with 4 or 2 depending
        // on comp.changed(paddingValues).
        if ((bits & 14) == 0) {
            bits |= ((ComposerImpl) comp).changed(paddingValues) ? 4 : 2;
        }
        Unit unit = Unit.INSTANCE;
        // A masked value of 18 means the padding argument was reported unchanged. Only then, and
        // only while the composer is skipping, is the whole body bypassed and the previous output
        // kept.
        if ((bits & 91) == 18 && ((ComposerImpl) comp).getSkipping()) {
            ((ComposerImpl) comp).skipToGroupEnd();
            return unit;
        }
        Modifier.Companion companion = Modifier.Companion;
        // Only the top inset of the padding value is used; the other three arguments are zero.
        Modifier modifier = DrawModifierKt.drawWithContent(
                ComposeBridge.padding(companion, 0f, ComposeBridge.topPadding(paddingValues), 0f, 0f),
                new DrawLambda(this.theme, 2)
        );
        Alignment.Companion.getClass();
        Alignment alignment = Alignment.Companion.getCenter();
        ProfileCallbacks callbacks = this.retryAction;
        AppLocalState theme = this.theme;
        ComposerImpl impl = (ComposerImpl) comp;
        impl.startReplaceableGroup(733328855);
        MeasurePolicy containerPolicy = BoxKt.rememberBoxMeasurePolicy(alignment, false, impl, 0);
        impl.startReplaceableGroup(-1323940314);
        int compositeKey = impl.getCompoundKeyHash();
        CompositionLocalMap localMap = impl.getCurrentCompositionLocalMap();
        ComposeUiNode.Companion.getClass();
        Function0 factory = ComposeUiNode.Companion.getConstructor();
        Function3 contentLambda = LayoutKt.modifierMaterializerOf(modifier);
        // Emitting nodes needs an Applier, and this one check result is reused for the inner Box
        // as well.
        boolean validApplier = impl.getApplier() instanceof Applier;
        if (!validApplier) {
            ComposablesKt.invalidApplier();
            throw null;
        }
        impl.startReusableNode();
        // On first composition at this position, a new layout node is created from the
        // ComposeUiNode constructor. On recomposition the existing node is reused, and the measure
        // policy, locals and key are then set on it.
        if (impl.getInserting()) {
            impl.createNode(factory);
        } else {
            impl.useNode();
        }
        Function2 applyLayout = ComposeUiNode.Companion.getSetMeasurePolicy();
        ComposeBridge.set(impl, containerPolicy, applyLayout);
        Function2 applyLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        ComposeBridge.set(impl, localMap, applyLocals);
        Function2 setCompositeKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
        // The compound key is written only when the node is new or the stored key differs, so
        // unchanged passes skip the update.
        if (impl.getInserting() || !Intrinsics.areEqual(impl.rememberedValue(), compositeKey)) {
            Utils2.emitGroup(compositeKey, impl, compositeKey, setCompositeKey);
        }
        Utils2.invokeWithKey(0, contentLambda, ComposeBridge.skippableUpdater(impl), impl, 2058660585);
        BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
        UiStateViewModel viewModel = this.viewModel;
        // Collection is tied to the lifecycle of the current owner. Each new state value
        // recomposes this lambda and picks one of the two branches below.
        ProfileDataUiState uiState = (ProfileDataUiState) FlowExtKt.collectAsStateWithLifecycle(viewModel.uiStateHolder, (LifecycleOwner) null, null, null, impl, 8, 7).getValue();
        if (uiState.loadingData) {
            Object stateHolder = Utils2.rememberInts(impl, -108565177, -108565149);
            Object empty = Composer.Companion.getEmpty();
            if (stateHolder == empty) {
                // Starts false, so on the first frame of a loading state no indicator is drawn.
                stateHolder = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
                impl.updateRememberedValue(stateHolder);
            }

            MutableState state = (MutableState) stateHolder;
            Object effect = Utils2.rememberBoolInt(impl, false, -108565089);
            if (effect == empty) {
                // Created once and remembered, so LaunchedEffect receives the same lambda on every
                // pass.
                effect = new CollectStateEffect(state, null);
                impl.updateRememberedValue(effect);
            }

            impl.endReplaceableGroup();
            // Keyed on Unit, so the effect starts when this branch enters composition and is not
            // restarted by later recompositions.
            EffectsKt.LaunchedEffect(unit, (Function2) effect, impl, 0);
            // The progress indicator appears once the effect has run
            if ((Boolean) state.getValue()) {
                // The inner box fills the available width and height, is padded by the horizontal
                // and vertical values below, and reuses the outer center alignment.
                Modifier fillModifier = SizeKt.fillMaxHeight(Modifier.Companion, 1f).then(SizeKt.fillMaxWidth(Modifier.Companion, 1f));
                float horizontal = 16;
                float vertical = 8;
                Modifier padded = ComposeBridge.padding(fillModifier, horizontal, vertical, horizontal, vertical);
                impl.startReplaceableGroup(733328855);
                MeasurePolicy contentPolicy = BoxKt.rememberBoxMeasurePolicy(alignment, false, impl, 0);
                impl.startReplaceableGroup(-1323940314);
                int innerKey = impl.getCompoundKeyHash();
                CompositionLocalMap innerLocalMap = impl.getCurrentCompositionLocalMap();
                Function3 innerContent = LayoutKt.modifierMaterializerOf(padded);
                if (!validApplier) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                impl.startReusableNode();
                if (impl.getInserting()) {
                    impl.createNode(factory);
                } else {
                    impl.useNode();
                }
                ComposeBridge.set(impl, contentPolicy, applyLayout);
                ComposeBridge.set(impl, innerLocalMap, applyLocals);
                if (impl.getInserting() || !Intrinsics.areEqual(impl.rememberedValue(), innerKey)) {
                    Utils2.emitGroup(innerKey, impl, innerKey, setCompositeKey);
                }
                Utils2.invokeWithKey(0, innerContent, ComposeBridge.skippableUpdater(impl), impl, 2058660585);

                long progress = 0;
                float size = 48;
                Modifier sized = ComposeBridge.size(companion, size);
                ComposeBridge.CircularProgressIndicator(sized, theme.getIndicatorColor(), 0.0F, progress, 0, impl, 6, 28);

                Utils2.updateBooleans(impl, false, true, false, false);
            }
            impl.endReplaceableGroup();
        } else {
            impl.startReplaceableGroup(-108564652);
            // When loading is false, the form receives the callbacks, the view model, the
            // collected state and the theme. Its own group key keeps its slots apart from the
            // loading branch.
            FormComponents.PersonForm(callbacks, viewModel, uiState, theme, impl, 4608);
            impl.endReplaceableGroup();
        }
        Utils2.updateBooleans(impl, false, true, false, false);
        return unit;
    }
}
