package app.jalmera;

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

import app.resources.BoolIds;
import app.screens.ScreenContentLambda;
import app.screens.ScrollIndicatorDraw;
import app.theme.AppLocalState;
import activities.components.ScrollBarModifiers;
import unnamed.ThemeDimensions;

import com.google.common.collect.ImmutableList;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public abstract class PhoneScreens {
    public static final void ScaffoldPhoneScreen(PhoneSelector event, PhoneStateSource viewModel, Composer composer, int $changed) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(934054648);
        int dirty;
        // When bits 1-3 of $changed are clear, event's change state is computed here. The viewModel
        // check below looks at bits 5-7 of $changed but ORs its result into dirty.
        if (($changed & 0xe) == 0) {
            dirty = (impl.changed(event) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (((($changed & 0x70) == 0 ? dirty | (impl.changed(viewModel) ? 32 : 16) : dirty) & 0x5b) == 18 && impl.getSkipping()) {
            impl.skipToGroupEnd();
        } else {
            Resources resources = ((Context) impl.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources();
            AppLocalState theme = (AppLocalState) impl.consume(ThemeDimensions.LocalThemeColors);
            long background = theme.getBackground();
            // The background colour comes from AppLocalState. The top lambda gets the Resources
            // and the event, and the body gets the theme, viewModel and event.
            ComposeBridge.Scaffold(null, (Function2) ComposableLambdaKt.composableLambda(impl, -1984279884, true, new ScreenContentLambda(7, resources, event)), null, null, null,
                    0, background, 0L, null, (Function3) ComposableLambdaKt.composableLambda(impl, 1619372617, true, new ScaffoldBody(theme, viewModel, event)), impl, 805306416,
                    445);
        }
        // If a restart scope is returned, the wrapper keeps both arguments and the original
        // $changed. It uses index 0 here and 1 in PhoneListScreen.
        ScopeUpdateScope endRestartGroup = impl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new PhoneSectionWrapper(event, viewModel, $changed, 0));
        }
    }

    public static final void PhoneListScreen(PhoneSelector chooseCallback, PhoneStateSource viewModel, Composer composer, int $changed) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(546236142);
        int dirty;
        if (($changed & 0xe) == 0) {
            dirty = (impl.changed(chooseCallback) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (((($changed & 0x70) == 0 ? dirty | (impl.changed(viewModel) ? 32 : 16) : dirty) & 0x5b) == 18 && impl.getSkipping()) {
            impl.skipToGroupEnd();
        } else {
            AppLocalState theme = (AppLocalState) impl.consume(ThemeDimensions.LocalThemeColors);
            // viewModel must be a PhoneViewModel or the cast throws. phones and process are read
            // from one collected state value, so they always belong together.
            PhoneUiState uiState = (PhoneUiState) FlowExtKt.collectAsStateWithLifecycle(((PhoneViewModel) viewModel).state, (LifecycleOwner) null, null, null, impl, 8, 7).getValue();
            ImmutableList phones = uiState.phones;
            ProcessState process = uiState.process;
            LazyListState listState = LazyListStateKt.rememberLazyListState(0, 0,impl, 0, 3);
            int menuPhoneFull = BoolIds.menu_phone_full;
            // wide comes from the menu_phone_full boolean resource, so it can differ between
            // configurations.
            boolean wide = ((Context) impl.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources()
                    .getBoolean(menuPhoneFull);
            Modifier.Companion companion = Modifier.Companion;
            Modifier fillMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1f);
            companion.then(fillMaxSize);
            // The same listState feeds the scroll indicator, the scroll bar and the list, so all
            // three follow one scroll position.
            Modifier modifier = ScrollBarModifiers.withLazyScrollBar(DrawModifierKt.drawWithContent(fillMaxSize, new ScrollIndicatorDraw(listState, theme, 2)), listState);
            Arrangement.HorizontalOrVertical center = Arrangement.INSTANCE.getCenter();
            LazyDslKt.LazyColumn(modifier, listState, null, false, center, Alignment.Companion.getCenterHorizontally(), null, false,
                    new PhoneListContent(phones, uiState, process, chooseCallback, wide), impl, 221184, 204);
        }
        ScopeUpdateScope endRestartGroup = impl.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new PhoneSectionWrapper(chooseCallback, viewModel, $changed, 1));
        }
    }
}
