/*
 * Two composables for the phones screen. PhonesScaffold reads the resources and theme colors, then
 * builds a scaffold with a ScreenContentLambda and a PhonesListContent body. PhonesList collects
 * the view model's state flow while the lifecycle allows it, then shows the phones in a centered
 * LazyColumn with a scroll bar and a scroll indicator. Both follow the Compose restart-group
 * pattern. They work out change flags for their two parameters and skip when neither changed and
 * the composer allows skipping. They then register a PhonesComposeLambda, so Compose can run them
 * again with the same arguments.
 */
package app.phones.ui;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import app.theme.ComposeBridge;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.ScopeUpdateScope;
import android.content.res.Resources;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.material3.ScaffoldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.compose.FlowExtKt;

import activities.components.ScrollBarModifiers;

import app.resources.BoolIds;
import app.screens.ScreenContentLambda;
import app.screens.ScrollIndicatorDraw;
import app.theme.AppLocalState;

import com.google.common.collect.ImmutableList;

import unnamed.ThemeDimensions;

import kotlinx.coroutines.flow.StateFlow;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class PhonesScreenKt {

    public static final void PhonesScaffold(PhoneActions phoneActions, PhonesViewModel viewModel, Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // The fixed key marks this function's group in the slot table; PhonesList uses its own
        // key.
        composerImpl.startRestartGroup(1473809369);
        int changed = i;
        // Bits 1-3 hold the state of phoneActions. When the caller left them at 0 the state is
        // unknown, so the composer compares the value: 4 means changed and 2 means same.
        if ((i & 14) == 0) {
            changed |= composerImpl.changed(phoneActions) ? 4 : 2;
        }
        // Bits 4-6 hold the state of viewModel and are filled the same way.
        if ((i & 112) == 0) {
            changed |= composerImpl.changed(viewModel) ? 32 : 16;
        }
        // Mask 91 covers the force bit and the "changed" and "same" bits of both parameters. 18 (2
        // | 16) means both are the same and nothing is forced, so the body can be skipped. For
        // example, 4 | 16 = 20 gives 20 & 91 = 16, so a changed phoneActions recomposes.
        if ((changed & 91) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            Resources resources =
                    ((Context)
                            composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext()))
                            .getResources();
            AppLocalState appLocalState =
                    (AppLocalState)
                            composerImpl.consume(ThemeDimensions.LocalThemeColors);
            // The theme's background color is passed on as the scaffold's color argument.
            long background = appLocalState.getBackground();
            // The two composable lambdas are wrapped with fixed keys so their groups stay stable
            // across recompositions.
            ComposeBridge.Scaffold(
                    null,
                    (Function2) ComposableLambdaKt.composableLambda(
                            composerImpl,
                            -314016107, true,
                            new ScreenContentLambda(3, resources, phoneActions)),
                    null,
                    null,
                    null,
                    0,
                    background,
                    0L,
                    null,
                    (Function3) ComposableLambdaKt.composableLambda(
                            composerImpl,
                            2110631530, true,
                            new PhonesListContent(appLocalState, viewModel, phoneActions)),
                    composerImpl,
                    805306416,
                    445);
        }
        // endRestartGroup returns null when there is nothing to restart. Otherwise the lambda lets
        // Compose run this function again with the original flags i.
        final ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new PhonesComposeLambda(phoneActions, viewModel, i, 0));
        }
    }

    public static final void PhonesList(PhoneActions phoneActions, PhonesViewModel viewModel, Composer composer, int i) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(227777901);
        int changed = i;
        if ((i & 14) == 0) {
            changed |= composerImpl.changed(phoneActions) ? 4 : 2;
        }
        if ((i & 112) == 0) {
            changed |= composerImpl.changed(viewModel) ? 32 : 16;
        }
        // Same skip rule as PhonesScaffold: both parameters unchanged and no forced run.
        if ((changed & 91) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            AppLocalState appLocalState =
                    (AppLocalState)
                            composerImpl.consume(ThemeDimensions.LocalThemeColors);
            StateFlow flow =
                    viewModel.stateHolder;

            // The lifecycle-aware collection stops while the screen is below the active lifecycle
            // state. Mask 7 makes the three null arguments take their defaults, and each state
            // change recomposes this function.
            PhonesUiState phonesUiState = (PhonesUiState) FlowExtKt.collectAsStateWithLifecycle(flow, (LifecycleOwner) null, null, null, composerImpl, 8, 7).getValue();

            ImmutableList phones = phonesUiState.phones;
            PendingAction pendingAction = phonesUiState.pendingAction;

            // Mask 3 lets both the first index and its offset take their defaults, so the list
            // starts at the top and keeps its position across recompositions.
            LazyListState lazyListState = LazyListStateKt.rememberLazyListState(0, 0,composerImpl, 0, 3);

            // A boolean resource chosen by configuration; it is passed to the item content to
            // choose how each phone row is laid out.
            boolean twopane =
                    ((Context)
                            composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext()))
                            .getResources()
                            .getBoolean(BoolIds.menu_phone_full);

            Modifier fillmaxsize = SizeKt.fillMaxSize(Modifier.Companion, 1f);

            // The modifier fills the screen and draws a scroll indicator over the content. The
            // scroll-bar modifier wraps it, and both read the same list state as the LazyColumn.
            LazyDslKt.LazyColumn(
                    ScrollBarModifiers.withLazyScrollBar(
                            DrawModifierKt.drawWithContent(
                                    fillmaxsize,
                                    new ScrollIndicatorDraw(
                                            lazyListState,
                                            appLocalState,
                                            1)),
                            lazyListState),
                    lazyListState,
                    null,
                    false,
                    Arrangement.INSTANCE.getCenter(),
                    Alignment.Companion.getCenterHorizontally(),
                    null,
                    false,
                    new PhonesListContent(
                            phones,
                            twopane,
                            pendingAction,
                            phoneActions,
                            phonesUiState),
                    composerImpl,
                    221184,
                    204);
        }
        // Registers the restart lambda with which 1, so it runs PhonesList and not PhonesScaffold.
        final ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new PhonesComposeLambda(phoneActions, viewModel, i, 1));
        }
    }
}
