/*
 * Builds two themed Material3 top app bars from the typography, dimensions and colors locals.
 * TopBar fills the title slot with TopBarLambda and the navigation slot with BackButtonBox, and
 * uses the shared cached lambda for actions. Its fixed-height bar gets pointer input from a
 * remembered TopBarPointerHandler built from onClick and the orientation, plus a surface-tint
 * indication on a remembered interaction source. SearchTopBar fills the title slot with
 * BasicTextFieldContent, navigation with BackIconButton bound to onBack, and actions with
 * RowIconLabel bound to the query and onClear. Both skip when every parameter reads unchanged and
 * register a restart lambda afterward.
 */
package app.animation;

import android.content.res.Configuration;
import app.theme.ComposeBridge;
import androidx.compose.runtime.ScopeUpdateScope;

import androidx.compose.foundation.IndicationKt;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.text.TextStyle;
import app.theme.AppLocalState;
import app.theme.ThemeColors;
import app.theme.TopBarDimensions;
import app.theme.Typography;
import app.theme.Dimensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import unnamed.ThemeDimensions;

public abstract class TopAppBars {
    /**
     * Slots are title at bits 1-3 and onClick at bits 4-6; 4 or 32 means changed, 2 or 16
     * unchanged.
     */
    public static final void TopBar(String title, Function0 onClick, Composer composer, int changed) {
        int dirty;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1717273641);
        if ((changed & 14) == 0) {
            dirty = changed | (composerImpl.changed(title) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= composerImpl.changedInstance(onClick) ? 32 : 16;
        }
        // 91 keeps bit 0 and the compared bits of both slots. 18 (2 + 16) means both are
        // unchanged, so the body runs on any other value or when the composer cannot skip.
        if ((dirty & 91) != 18 || !composerImpl.getSkipping()) {
            TextStyle textStyle = ((Typography) composerImpl.consume(ThemeDimensions.LocalThemeTypography)).titleStyle;
            TopBarDimensions topBarDimensions = ((Dimensions) composerImpl.consume(ThemeDimensions.LocalThemeDimensions)).topBar;
            AppLocalState appLocalState = (AppLocalState) composerImpl.consume(ThemeDimensions.LocalThemeColors);
            // Orientation is read from LocalConfiguration, so a rotation recomposes the bar and
            // feeds the handler key below.
            int orientation = ((Configuration) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration())).orientation;
            composerImpl.startReplaceableGroup(2012586239);
            // The interaction source is stored the first time, when the remembered value is the
            // Empty marker, and reused afterwards. Indication and handler therefore keep one
            // source across recompositions.
            Object cachedSource = composerImpl.rememberedValue();
            Composer.Companion.getClass();
            Object empty = Composer.Companion.getEmpty();
            if (cachedSource == empty) {
                cachedSource = InteractionSourceKt.MutableInteractionSource();
                composerImpl.updateRememberedValue(cachedSource);
            }
            MutableInteractionSource mutableInteractionSource = (MutableInteractionSource) cachedSource;
            composerImpl.endReplaceableGroup();
            Modifier heightModifier = ComposeBridge.height(Modifier.Companion, topBarDimensions.height);
            Unit unit = Unit.INSTANCE;
            composerImpl.startReplaceableGroup(2012586369);
            // Recreate the pointer handler when the click callback or the orientation changes
            boolean invalid = (dirty & 112) == 32 | composerImpl.changed(orientation);
            Object cachedHandler = composerImpl.rememberedValue();
            if (invalid || cachedHandler == empty) {
                cachedHandler = new TopBarPointerHandler(orientation, mutableInteractionSource, onClick, null);
                composerImpl.updateRememberedValue(cachedHandler);
            }
            Function2 pointerHandler = (Function2) cachedHandler;
            composerImpl.endReplaceableGroup();
            // The indication draws ThemeColors.surfaceTint from the same interaction source that
            // was given to the handler.
            Modifier barModifier = IndicationKt.indication(SuspendingPointerInputFilterKt.pointerInput(heightModifier, unit, pointerHandler), mutableInteractionSource, new ColorIndication(ThemeColors.surfaceTint));
            TopAppBarDefaults topAppBarDefaults = TopAppBarDefaults.INSTANCE;
            long containerColor = appLocalState.getBackground();
            long unspecified = ComposeBridge.colorBlack;
            topAppBarDefaults.getClass();
            // Bar colors come from the theme background and ComposeBridge.colorBlack.
            TopAppBarColors topAppBarColors = ComposeBridge.topAppBarColors(containerColor, unspecified, composerImpl, 0);
            // Flags 3462 (6 + 384 + 3072) mark the title, navigation and actions lambdas static.
            // Defaults 80 (bits 4 and 6) leave windowInsets and scrollBehavior to TopAppBar.
            AppBarKt.TopAppBar((Function2) ComposableLambdaKt.composableLambda(composerImpl, -285190501, true, new TopBarLambda(topBarDimensions, title, appLocalState, textStyle)), barModifier, (Function2) ComposableLambdaKt.composableLambda(composerImpl, 2069194781, true, new BackButtonBox(topBarDimensions, appLocalState)), (Function3) ComposableCache.cachedLambda, null, topAppBarColors, null, composerImpl, 3462, 80);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope w = composerImpl.endRestartGroup();
        if (w != null) {
            // The restart lambda receives title, onClick and the caller's original changed value.
            w.updateScope(new SwitchableComposableLambda(title, onClick, changed, 0));
        }
    }

    /**
     * Six slots follow parameter order, from onBack at bits 1-3 to focusRequester at bits 16-18;
     * the three callbacks are compared by reference with changedInstance.
     */
    public static final void SearchTopBar(Function0 onBack, Function1 onQueryChange, Function0 onClear, String query, String placeholder, FocusRequester focusRequester, Composer composer, int changed) {
        int dirty;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(593551633);
        if ((changed & 14) == 0) {
            dirty = changed | (composerImpl.changedInstance(onBack) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= composerImpl.changedInstance(onQueryChange) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= composerImpl.changedInstance(onClear) ? 256 : 128;
        }
        if ((changed & 7168) == 0) {
            dirty |= composerImpl.changed(query) ? 2048 : 1024;
        }
        if ((changed & 57344) == 0) {
            dirty |= composerImpl.changed(placeholder) ? 16384 : 8192;
        }
        if ((changed & 458752) == 0) {
            dirty |= composerImpl.changed(focusRequester) ? 131072 : 65536;
        }
        // 74898 is 2 + 16 + 128 + 1024 + 8192 + 65536: all six slots unchanged, with bit 0 clear.
        if ((dirty & 374491) != 74898 || !composerImpl.getSkipping()) {
            TopBarDimensions topBarDimensions = ((Dimensions) composerImpl.consume(ThemeDimensions.LocalThemeDimensions)).topBar;
            AppLocalState appLocalState = (AppLocalState) composerImpl.consume(ThemeDimensions.LocalThemeColors);
            composerImpl.startReplaceableGroup(-1592943163);
            // This remembered interaction source goes only to BackIconButton; the bar's modifier
            // carries just the theme height, with no pointer input or indication.
            Object cachedSource = composerImpl.rememberedValue();
            Composer.Companion.getClass();
            if (cachedSource == Composer.Companion.getEmpty()) {
                cachedSource = InteractionSourceKt.MutableInteractionSource();
                composerImpl.updateRememberedValue(cachedSource);
            }
            MutableInteractionSource mutableInteractionSource = (MutableInteractionSource) cachedSource;
            composerImpl.endReplaceableGroup();
            Modifier heightModifier = ComposeBridge.height(Modifier.Companion, topBarDimensions.height);
            TopAppBarDefaults topAppBarDefaults = TopAppBarDefaults.INSTANCE;
            long containerColor = appLocalState.getBackground();
            long unspecified = ComposeBridge.colorBlack;
            topAppBarDefaults.getClass();
            TopAppBarColors topAppBarColors = ComposeBridge.topAppBarColors(containerColor, unspecified, composerImpl, 0);
            // Flags and defaults match TopBar's: the three content lambdas are static, and
            // TopAppBar supplies windowInsets and scrollBehavior.
            AppBarKt.TopAppBar((Function2) ComposableLambdaKt.composableLambda(composerImpl, 154837973, true, new BasicTextFieldContent(appLocalState, topBarDimensions, focusRequester, query, onQueryChange, placeholder)), heightModifier, (Function2) ComposableLambdaKt.composableLambda(composerImpl, -1633031849, true, new BackIconButton(mutableInteractionSource, onBack, topBarDimensions, appLocalState)), (Function3) ComposableLambdaKt.composableLambda(composerImpl, -1467558464, true, new RowIconLabel(query, onClear)), null, topAppBarColors, null, composerImpl, 3462, 80);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope w = composerImpl.endRestartGroup();
        if (w != null) {
            // The restart lambda holds all six arguments and the original changed value.
            w.updateScope(new SearchTopBarLambda(onBack, onQueryChange, onClear, query, placeholder, focusRequester, changed));
        }
    }
}
