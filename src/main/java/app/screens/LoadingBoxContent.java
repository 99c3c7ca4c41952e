/*
 * Composes the cars screen body as a full-size box. The box is padded at the top by the given
 * PaddingValues and drawn with DrawLambda. Inside it shows either the cars content or an optional
 * progress spinner. The state source is collected with lifecycle awareness, and until its
 * loadStatus is LOADED, a remembered boolean that starts false is handed to a FlagCollector
 * launched once. A centered 48 dp indicator appears only while that boolean is true. Layout nodes
 * are emitted directly through ComposerImpl, so every start call must stay matched with its end
 * call.
 */
package app.screens;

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
import androidx.compose.ui.unit.Dp;
import androidx.lifecycle.compose.FlowExtKt;

import app.theme.AppLocalState;
import app.ui.Utils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoadingBoxContent extends Lambda implements Function3 {
    /**
     * Must be a CarsViewModel at run time, because invoke casts it to read carsState.
     */
    public final StateSource carsViewModel;
    public final AppLocalState theme;

    /**
     * The theme feeds both the box's DrawLambda and the spinner color.
     */
    public LoadingBoxContent(AppLocalState appLocalState, StateSource state, CarsActionTarget message) {
        super(3);
        this.theme = appLocalState;
        this.carsViewModel = state;
        this.actionTarget = message;
    }

    public final CarsActionTarget actionTarget;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int flags;
        PaddingValues paddingValues = (PaddingValues) obj;
        Composer composer2 = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        // If intValue & 14 is 0, the composer is asked whether paddingValues changed, and 4
        // (changed) or 2 (unchanged) is ORed in. For example, intValue 0 with unchanged padding
        // gives flags of 2.
        if ((intValue & 14) == 0) {
            flags = (((ComposerImpl) composer2).changed(paddingValues) ? 4 : 2) | intValue;
        } else {
            flags = intValue;
        }
        // Example: flags of 2 give 2 & 91 = 2, not 18, so the body is composed. An intValue of 16
        // with unchanged padding gives 18, and the body is skipped while the composer is skipping.
        if ((flags & 91) != 18 || !((ComposerImpl) composer2).getSkipping()) {
            Modifier.Companion companion = Modifier.Companion;
            AppLocalState appLocalState2 = this.theme;
            Modifier fillElement = SizeKt.fillMaxSize(Modifier.Companion, 1f);
            companion.then(fillElement);
            // Mask 13 (binary 1101) marks every padding argument except the second as defaulted,
            // so only paddingValues.d() is applied.
            Modifier i = DrawModifierKt.drawWithContent(ComposeBridge.padding(fillElement, 0f, ComposeBridge.topPadding(paddingValues), 0f, 0f),
                    new DrawLambda(appLocalState2, 0));
            ComposerImpl composerImpl = (ComposerImpl) composer2;
            composerImpl.startReplaceableGroup(733328855);
            Alignment.Companion.getClass();
            // The outer box aligns its content to the top start; the inner spinner box uses center
            // alignment instead.
            MeasurePolicy a2 = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.getTopStart(), false, composerImpl, 0);
            composerImpl.startReplaceableGroup(-1323940314);
            int i2 = composerImpl.getCompoundKeyHash();
            CompositionLocalMap p = composerImpl.getCurrentCompositionLocalMap();
            ComposeUiNode.Companion.getClass();
            // The same node constructor serves both boxes emitted in this method.
            Function0 function0 = ComposeUiNode.Companion.getConstructor();
            Function3 a3 = LayoutKt.modifierMaterializerOf(i);
            if (!(composerImpl.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composerImpl.startReusableNode();
            // A new node is created while inserting; on later passes the existing node is reused.
            if (composerImpl.getInserting()) {
                composerImpl.createNode(function0);
            } else {
                composerImpl.useNode();
            }
            ComposeBridge.set(composerImpl, a2, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(composerImpl, p, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 function2 = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The compound key hash is written only when inserting or when the remembered value
            // differs from the current hash.
            if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), Integer.valueOf(i2))) {
                Utils2.emitGroup(i2, composerImpl, i2, function2);
            }
            Utils2.invokeWithKey(0, a3, ComposeBridge.skippableUpdater(composerImpl), composerImpl, 2058660585);
            BoxScopeInstance a4 = BoxScopeInstance.INSTANCE;
            StateSource modifier = this.carsViewModel;
            // Collects carsState tied to the lifecycle, so each new value recomposes this block
            // and rechecks the load status. Any status other than LOADED, including NONE and
            // LOADING, takes the spinner branch.
            if (((CarsUiState) FlowExtKt.collectAsStateWithLifecycle(((CarsViewModel) modifier).carsState, (LifecycleOwner) null, null, null, composerImpl, 8, 7).getValue()).loadStatus != LoadState.LOADED) {
                Object M = Utils2.rememberInts(composerImpl, 1543627005, 1543627033);
                Composer.Companion.getClass();
                Object empty = Composer.Companion.getEmpty();
                if (M == empty) {
                    // The flag starts false, so nothing is drawn inside the box until it becomes
                    // true.
                    M = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                    composerImpl.updateRememberedValue(M);
                }
                MutableState mutableState = (MutableState) M;
                Object M2 = Utils2.rememberBoolInt(composerImpl, false, 1543627093);
                if (M2 == empty) {
                    // FlagCollector receives the flag state and is cached, so the same effect
                    // instance is reused across recompositions.
                    M2 = new FlagCollector(mutableState, null);
                    composerImpl.updateRememberedValue(M2);
                }
                Function2 effect = (Function2) M2;
                composerImpl.endReplaceableGroup();
                // Because it is keyed on Unit, the effect starts once when this branch enters
                // composition and is cancelled when the branch leaves it, for example once loading
                // finishes.
                EffectsKt.LaunchedEffect(Unit.INSTANCE, effect, composerImpl, 0);
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    Modifier g = SizeKt.fillMaxHeight(Modifier.Companion, 1f).then(SizeKt.fillMaxWidth(Modifier.Companion, 1f));
                    float f = (float) 16;
                    Dp.Companion dpCompanion = Dp.Companion;
                    float f2 = (float) 8;
                    // The values 16 and 8 dp are passed alternately to ComposeBridge.padding
                    // around the full-size spinner box.
                    Modifier h = ComposeBridge.padding(g, f, f2, f, f2);
                    Alignment biasAlignment = Alignment.Companion.getCenter();
                    composerImpl.startReplaceableGroup(733328855);
                    MeasurePolicy a6 = BoxKt.rememberBoxMeasurePolicy(biasAlignment, false, composerImpl, 0);
                    composerImpl.startReplaceableGroup(-1323940314);
                    int i3 = composerImpl.getCompoundKeyHash();
                    CompositionLocalMap p2 = composerImpl.getCurrentCompositionLocalMap();
                    Function3 a5 = LayoutKt.modifierMaterializerOf(h);
                    if (!(composerImpl.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                        throw null;
                    }
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(function0);
                    } else {
                        composerImpl.useNode();
                    }
                    ComposeBridge.set(composerImpl, a6, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeBridge.set(composerImpl, p2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    Function2 function22 = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    if (composerImpl.getInserting() || !Intrinsics.areEqual(composerImpl.rememberedValue(), Integer.valueOf(i3))) {
                        Utils2.emitGroup(i3, composerImpl, i3, function22);
                    }
                    Utils2.invokeWithKey(0, a5, ComposeBridge.skippableUpdater(composerImpl), composerImpl, 2058660585);
                    // The indicator is 48 dp and takes its color from the theme's progress color.
                    ComposeBridge.CircularProgressIndicator(ComposeBridge.size(companion, 48), appLocalState2.getProgressColor(), 0.0f, 0L, 0, composerImpl, 6, 28);
                    Utils2.updateBooleans(composerImpl, false, true, false, false);
                }
                composerImpl.endReplaceableGroup();
            } else {
                composerImpl.startReplaceableGroup(1543627530);
                // Uses the same target and state source that the load check reads, so the content
                // appears on the first recomposition after loadStatus becomes LOADED.
                ScreenComposables.CarsContent(this.actionTarget, modifier, composerImpl, 0);
                composerImpl.endReplaceableGroup();
            }
            Utils2.updateBooleans(composerImpl, false, true, false, false);
        } else {
            ((ComposerImpl) composer2).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
