package app.ui3;

import androidx.compose.foundation.layout.BoxKt;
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
import androidx.lifecycle.compose.FlowExtKt;

import app.screens.DrawLambda;
import app.theme.AppLocalState;
import app.ui.Utils2;

/**
 * Box under the scaffold padding: while loading it can show a progress indicator, otherwise the
 * person form.
 */
public final class ContentBox extends device.Byte implements i9.try_ {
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
        // on comp.g(paddingValues).
        if ((bits & 14) == 0) {
            bits |= ((ComposerImpl) comp).g(paddingValues) ? 4 : 2;
        }
        y8.Byte unit = y8.Byte.a;
        if ((bits & 91) == 18 && ((ComposerImpl) comp).C()) {
            ((ComposerImpl) comp).R();
            return unit;
        }
        Modifier.Companion companion = Modifier.a_4;
        float f = 0;
        Modifier modifier = DrawModifierKt.d(
                PaddingKt.i(companion, f, paddingValues.d(), f, f, 13),
                new DrawLambda(this.theme, 2)
        );
        Alignment.a_4.getClass();
        BiasAlignment alignment = Alignment.Companion.e;
        ProfileCallbacks callbacks = this.retryAction;
        AppLocalState theme = this.theme;
        ComposerImpl impl = (ComposerImpl) comp;
        impl.X(733328855);
        MeasurePolicy containerPolicy = BoxKt.b(alignment, false, impl);
        impl.X(-1323940314);
        int compositeKey = impl.Q;
        PersistentCompositionLocalMap localMap = impl.p();
        ComposeUiNode.H.getClass();
        i9.do_ factory = ComposeUiNode.Companion.b;
        ComposableLambdaImpl contentLambda = LayoutKt.a(modifier);
        // Checked once here and reused for the nested box below.
        boolean validApplier = impl.b instanceof Applier;
        if (!validApplier) {
            ComposablesKt.a();
            throw null;
        }
        impl.a0();
        if (impl.P) {
            impl.o(factory);
        } else {
            impl.m0();
        }
        i9.new_ applyLayout = ComposeUiNode.Companion.e;
        Updater.a(impl, containerPolicy, applyLayout);
        i9.new_ applyLocals = ComposeUiNode.Companion.d;
        Updater.a(impl, localMap, applyLocals);
        i9.new_ setCompositeKey = ComposeUiNode.Companion.f;
        if (impl.P || !q4.if_.q(impl.M(), compositeKey)) {
            Utils2.emitGroup(compositeKey, impl, compositeKey, setCompositeKey);
        }
        Utils2.materialize(0, contentLambda, new SkippableUpdater<>(impl), impl, 2058660585);
        int boxScope = BoxScopeInstance.a;
        UiStateViewModel viewModel = this.viewModel;
        // Read from the collected state holder, so each new state recomposes this box and can
        // switch between the loading and form branches.
        ProfileDataUiState uiState = (ProfileDataUiState) FlowExtKt.a(viewModel.uiStateHolder, impl).getValue();
        if (uiState.loadingData) {
            // The flag starts false and is stored only on the first pass. It lives inside the
            // loading branch, so it starts false again each time that branch is entered anew.
            Object stateHolder = Utils2.startGroups(impl, -108565177, -108565149);
            Object empty = Composer.Companion.b;
            if (stateHolder == empty) {
                stateHolder = SnapshotStateKt.e(false);
                impl.j0(stateHolder);
            }

            MutableState state = (MutableState) stateHolder;
            Object effect = Utils2.endGroupAndStart(impl, false, -108565089);
            if (effect == empty) {
                effect = new CollectStateEffect(state, null);
                impl.j0(effect);
            }

            impl.u(false);
            // Keyed on unit, so the effect is not restarted by recomposition while the loading
            // branch stays in place.
            EffectsKt.b(unit, (i9.new_) effect, impl);
            // The progress indicator appears once the effect has run
            if ((Boolean) state.getValue()) {
                // The indicator box fills the space with padding of 16 horizontally and 8
                // vertically; the indicator itself is 48 on each side.
                Modifier fillModifier = SizeKt.b.g(SizeKt.a);
                float horizontal = 16;
                float vertical = 8;
                Modifier padded = PaddingKt.h(fillModifier, horizontal, vertical, horizontal, vertical);
                impl.X(733328855);
                MeasurePolicy contentPolicy = BoxKt.b(alignment, false, impl);
                impl.X(-1323940314);
                int innerKey = impl.Q;
                PersistentCompositionLocalMap innerLocalMap = impl.p();
                ComposableLambdaImpl innerContent = LayoutKt.a(padded);
                if (!validApplier) {
                    ComposablesKt.a();
                    throw null;
                }
                impl.a0();
                if (impl.P) {
                    impl.o(factory);
                } else {
                    impl.m0();
                }
                Updater.a(impl, contentPolicy, applyLayout);
                Updater.a(impl, innerLocalMap, applyLocals);
                if (impl.P || !q4.if_.q(impl.M(), innerKey)) {
                    Utils2.emitGroup(innerKey, impl, innerKey, setCompositeKey);
                }
                Utils2.materialize(0, innerContent, new SkippableUpdater<>(impl), impl, 2058660585);

                long progress = 0;
                float size = 48;
                Modifier sized = SizeKt.g(companion, size);
                ProgressIndicatorKt.a(sized, theme.indicatorColor, 0.0F, progress, 0, impl, 6, 28);

                Utils2.updateBooleans(impl, false, true, false, false);
            }
            impl.u(false);
        } else {
            impl.X(-108564652);
            // With loading finished, the form gets the current state snapshot together with the
            // view model, callbacks and theme.
            FormComponents.PersonForm(callbacks, viewModel, uiState, theme, impl, 4608);
            impl.u(false);
        }
        // Closes the groups opened for the outer box.
        Utils2.updateBooleans(impl, false, true, false, false);
        return unit;
    }
}
