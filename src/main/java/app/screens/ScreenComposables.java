/*
 * Cars screen composables. CarsScreen builds a Scaffold with the background color from the theme
 * local. Its top bar lambda gets the resources and actionTarget, and its content lambda gets the
 * theme state, the view model and actionTarget. CarsContent collects the view model's carsState
 * with lifecycle awareness, remembers a lazy list state, and draws a centered LazyColumn with a
 * scroll bar and scroll indicator, filled by LazyListBuilder. Each function registers a
 * CarsSectionWrapper with its restart scope, so the composable can be rerun with the same
 * arguments.
 */
package app.screens;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import app.theme.ComposeBridge;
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
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.compose.FlowExtKt;

import activities.components.ScrollBarModifiers;

import com.google.common.collect.ImmutableList;

import app.theme.AppLocalState;

import unnamed.ThemeDimensions;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class ScreenComposables {
   public static final void CarsScreen(CarsActionTarget actionTarget, StateSource viewModel, Composer composer, int changed) {
      ComposerImpl impl = (ComposerImpl) composer;
      impl.startRestartGroup(-1929449025);
      int dirty;
      // Bits under mask 14 describe actionTarget: 4 if it changed, 2 if it is the same, unless the
      // caller already set them.
      if ((changed & 14) == 0) {
         dirty = (impl.changed(actionTarget) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }
      // The skip check looks only at actionTarget and viewModel.
      if ((((changed & 112) == 0 ? dirty | (impl.changed(viewModel) ? 32 : 16) : dirty) & 91) == 18 && impl.getSkipping()) {
         impl.skipToGroupEnd();
      } else {
         // Resources come from the composition's Context and go to the top bar together with
         // actionTarget.
         Resources resources = ((Context) impl.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources();
         AppLocalState localState = (AppLocalState) impl.consume(ThemeDimensions.LocalThemeColors);
         long bgColor = localState.getBgColor();
         // The top bar lambda uses kind 1 of ScreenContentLambda, and LoadingBoxContent fills the
         // Scaffold body.
         ComposeBridge.Scaffold(null, (Function2) ComposableLambdaKt.composableLambda(impl, 285204347, true, new ScreenContentLambda(1, resources, actionTarget)), null, null, null, 0,
               bgColor, 0L, null, (Function3) ComposableLambdaKt.composableLambda(impl, 2098324880, true, new LoadingBoxContent(localState, viewModel, actionTarget)), impl, 805306416, 445);
      }

      // Runs after both the skipped and the full branch. The wrapper gets the original arguments
      // and changed value, with kind 0 here and kind 1 in CarsContent.
      ScopeUpdateScope scope = impl.endRestartGroup();
      if (scope != null) {
         scope.updateScope(new CarsSectionWrapper(actionTarget, viewModel, changed, 0));
      }
   }

   public static final void CarsContent(CarsActionTarget actionTarget, StateSource viewModel, Composer composer, int changed) {
      ComposerImpl impl = (ComposerImpl) composer;
      impl.startRestartGroup(-1569091105);
      int dirty;
      if ((changed & 14) == 0) {
         dirty = (impl.changed(actionTarget) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }
      if ((((changed & 112) == 0 ? dirty | (impl.changed(viewModel) ? 32 : 16) : dirty) & 91) == 18 && impl.getSkipping()) {
         impl.skipToGroupEnd();
      } else {
         AppLocalState localState = (AppLocalState) impl.consume(ThemeDimensions.LocalThemeColors);
         // viewModel must be a CarsViewModel, or the cast throws ClassCastException. Each value
         // emitted by carsState recomposes this content with the new state.
         CarsUiState state = (CarsUiState) FlowExtKt.collectAsStateWithLifecycle(((CarsViewModel) viewModel).carsState, (LifecycleOwner) null, null, null, impl, 8, 7).getValue();
         ImmutableList cars = state.cars;
         // The list state starts at the first item with offset 0 and is kept across
         // recompositions.
         LazyListState listState = LazyListStateKt.rememberLazyListState(0, 0,impl, 0, 3);
         Modifier.Companion modifierCompanion = Modifier.Companion;
         Modifier fillMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1f);
         modifierCompanion.then(fillMaxSize);
         // The scroll indicator and the scroll bar both read the same listState, so they follow
         // one scroll position.
         Modifier modifier = ScrollBarModifiers.withLazyScrollBar(DrawModifierKt.drawWithContent(fillMaxSize, new ScrollIndicatorDraw(listState, localState, 0)), listState);
         Arrangement.INSTANCE.getClass();
         Arrangement.Vertical center = Arrangement.INSTANCE.getCenter();
         Alignment.Companion.getClass();
         // state.busy serves as the selection mode for every row, and the whole state goes along
         // for the trailing item.
         LazyDslKt.LazyColumn(modifier, listState, null, false, center, Alignment.Companion.getCenterHorizontally(), null, false,
               new LazyListBuilder(cars, state.busy, actionTarget, state), impl, 221184, 204);
      }

      ScopeUpdateScope scope = impl.endRestartGroup();
      if (scope != null) {
         // Kind 1 tells the wrapper to rerun CarsContent rather than CarsScreen.
         scope.updateScope(new CarsSectionWrapper(actionTarget, viewModel, changed, 1));
      }
   }
}
