package app.phones.ui;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.FillElement;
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
import androidx.compose.runtime.PersistentCompositionLocalMap;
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

import app.screens.DrawLambda;
import app.theme.AppLocalState;
import app.ui.Utils2;

/**
 * Body of the phones screen. It builds a box over the incoming padding, then shows either the
 * delayed progress indicator or, once loaded, the phone list.
 */
public final class PhonesListContent extends j9.Byte implements i9.try_ {

    public final AppLocalState phoneListState;
    public final PhonesModel viewModel;
    public final PhoneActions onRetry;

    public PhonesListContent(AppLocalState appLocalState, PhonesModel phonesModel, PhoneActions phoneActions) {
        super(3);
        phoneListState = appLocalState;
        viewModel = phonesModel;
        onRetry = phoneActions;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PaddingValues paddingValues = (PaddingValues) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        // When the caller left bits 14 of the flags empty, the padding comparison fills them: 4 if
        // it reports a change, 2 if not. For example, flags 16 with unchanged padding give 16 | 2
        // = 18, and 18 & 91 = 18, which takes the skip test below. Flags 0 give 2, which never
        // matches 18.
        int intValue2 = ((intValue & 14) == 0
                ? intValue | (((ComposerImpl) composer).g(paddingValues) ? 4 : 2)
                : intValue) & 91;
        y8.Byte unit = y8.Byte.a;

        // Skipping needs both the 18 pattern and C() to be true. Otherwise the whole layout is
        // rebuilt.
        if (intValue2 == 18) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.C()) {
                composerImpl.R();
                return unit;
            }
        }

        Modifier.Companion modifierCompanion = Modifier.a_4;
        AppLocalState state = phoneListState;
        // Only the second padding side comes from paddingValues. The other sides are 0 and rely on
        // the 13 passed with them.
        Modifier d = DrawModifierKt.d(PaddingKt.i(
            modifierCompanion,
            0.0f,
            paddingValues.d(),
            0.0f,
            0.0f,
            13
        ), new DrawLambda(state, 1));

        ComposerImpl composerImpl2 = (ComposerImpl) composer;
        composerImpl2.X(733328855);
        Alignment.a_4.getClass();
        MeasurePolicy policy = BoxKt.b(Alignment.Companion.b, false, composerImpl2);
        composerImpl2.X(-1323940314);
        int hash = composerImpl2.Q;
        PersistentCompositionLocalMap persistentMap = composerImpl2.p();
        i9.do_ nodeFactory = ComposeUiNode.Companion.b;
        ComposableLambdaImpl componentDesigner = LayoutKt.a(d);
        // The b check is read once here and reused for the inner box.
        boolean hasApplier = composerImpl2.b instanceof Applier;
        if (!hasApplier) {
            ComposablesKt.a();
            // If ComposablesKt.a() returns normally, throw null still raises NullPointerException.
            // Either way, the method cannot continue without an Applier.
            throw null;
        }
        composerImpl2.a0();
        if (composerImpl2.P) {
            composerImpl2.o(nodeFactory);
        } else {
            composerImpl2.m0();
        }
        i9.new_ setPolicy = ComposeUiNode.Companion.e;
        Updater.a(composerImpl2, policy, setPolicy);
        i9.new_ setLocals = ComposeUiNode.Companion.d;
        Updater.a(composerImpl2, persistentMap, setLocals);
        i9.new_ setHash = ComposeUiNode.Companion.f;
        if (composerImpl2.P || !q4.if_.q(composerImpl2.M(), hash)) {
            Utils2.emitGroup(hash, composerImpl2, hash, setHash);
        }
        Utils2.invokeContent(0, componentDesigner, new SkippableUpdater<>(composerImpl2), composerImpl2, 2058660585);

        int boxScope = BoxScopeInstance.a;
        // The model is later cast to PhonesViewModel. Any other PhonesModel throws
        // ClassCastException.
        PhonesModel phonesModel = viewModel;

        // Every status except LOADED takes the loading path, so only LOADED shows the list.
        if (((PhonesUiState) FlowExtKt.a(((PhonesViewModel) phonesModel).stateHolder, composerImpl2).getValue()).loadStatus != LoadStatus.LOADED) {
            Object remembered = Utils2.startTwoGroups(composerImpl2, 1465648649, 1465648677);
            Object empty = Composer.Companion.b;
            // A new flag, starting FALSE, is made only when the slot holds the
            // Composer.Companion.b marker. Otherwise the same flag object is reused across
            // recompositions, so a flag already set to true stays set.
            if (remembered == empty) {
                remembered = SnapshotStateKt.e(Boolean.FALSE);
                composerImpl2.j0(remembered);
            }
            MutableState mutableState = (MutableState) remembered;

            Object effect = Utils2.endAndStartGroup(composerImpl2, false, 1465648737);
            // SubResult captures the flag object made above. Like the flag, it is created only
            // when the slot is empty.
            if (effect == empty) {
                effect = new SubResult(mutableState, null);
                composerImpl2.j0(effect);
            }
            i9.new_ effectBlock = (i9.new_) effect;
            composerImpl2.u(false);

            // The constant unit value is passed as the key, so the key is the same on every
            // recomposition.
            EffectsKt.b(unit, effectBlock, composerImpl2);

            // The progress indicator only appears once the effect has flipped the flag
            if ((Boolean) mutableState.getValue()) {
                FillElement fillMaxSize = SizeKt.a;
                Modifier filled = SizeKt.b.g(SizeKt.a);
                float horizontal = 16;
                Dp.Companion dpCompanion = Dp.b;
                float vertical = 8;
                // Sides are passed as 16, 8, 16, 8 around the fill-size modifier.
                Modifier padded = PaddingKt.h(filled, horizontal, vertical, horizontal, vertical);
                BiasAlignment center = Alignment.Companion.e;

                composerImpl2.X(733328855);
                MeasurePolicy centerPolicy = BoxKt.b(center, false, composerImpl2);
                composerImpl2.X(-1323940314);
                int centerHash = composerImpl2.Q;
                PersistentCompositionLocalMap centerMap = composerImpl2.p();
                ComposableLambdaImpl centerContent = LayoutKt.a(padded);
                // This reuses the outer check rather than reading b again. The inner box throws
                // the same way when there is no Applier.
                if (!hasApplier) {
                    ComposablesKt.a();
                    throw null;
                }
                composerImpl2.a0();
                if (composerImpl2.P) {
                    composerImpl2.o(nodeFactory);
                } else {
                    composerImpl2.m0();
                }
                Updater.a(composerImpl2, centerPolicy, setPolicy);
                Updater.a(composerImpl2, centerMap, setLocals);
                if (composerImpl2.P || !q4.if_.q(composerImpl2.M(), centerHash)) {
                    Utils2.emitGroup(centerHash, composerImpl2, centerHash, setHash);
                }
                Utils2.invokeContent(0, centerContent, new SkippableUpdater<>(composerImpl2), composerImpl2, 2058660585);

                // The progress value comes from the AppLocalState given to the constructor, not
                // from the view model.
                ProgressIndicatorKt.a(
                    SizeKt.g(modifierCompanion, 48),
                    state.progress,
                    0.0f,
                    0L,
                    0,
                    composerImpl2,
                    6,
                    28
                );
                // This runs only on the path that built the inner box. The outer box gets its own
                // call at the end of the method.
                Utils2.updateBooleans(composerImpl2, false, true, false, false);
            }
            composerImpl2.u(false);
        } else {
            composerImpl2.X(1465649174);
            // The loaded branch hands the retry actions and the same model to PhonesList, with 0
            // as its last argument.
            PhonesScreenKt.PhonesList(
                onRetry,
                phonesModel,
                composerImpl2,
                0
            );
            composerImpl2.u(false);
        }
        Utils2.updateBooleans(composerImpl2, false, true, false, false);
        return unit;
    }
}
