/*
 * AppTheme reads the current context, configuration and density, builds a Dimensions set of text
 * sizes, heights, paddings and button styles for the screen's size class, and provides it to its
 * content along with colours, density, ripple and overscroll settings. The Dimensions object is
 * kept in the static ResourceDimens.cached field and rebuilt only when density or screen size
 * changes. When the restart group closes, a ThemeWrapper is registered so Compose can call
 * AppTheme again with the same arguments. The static initializer creates the four locals with
 * DimensionsDefault fallbacks.
 */
package unnamed;

import android.content.Context;
import androidx.compose.foundation.layout.PaddingValues;
import app.theme.ComposeBridge;
import androidx.compose.runtime.ScopeUpdateScope;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.compose.foundation.IndicationKt;
import androidx.compose.foundation.OverscrollConfiguration_androidKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material.ripple.RippleKt;
import androidx.compose.material.ripple.RippleThemeKt;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ContentColorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DensityKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import app.App;

import app.resources.Dimens;

import app.theme.AppLocalState;
import app.theme.ButtonDimensions;
import app.theme.Dimensions;
import app.theme.EditTextDimensions;
import app.theme.ListItemDimensions;
import app.theme.PhoneEditTextDimensions;
import app.theme.ResourceDimens;
import app.theme.RippleThemeImpl;
import app.theme.ScrollbarDimensions;
import app.theme.SpinnerDimensions;
import app.theme.ThemeColors;
import app.theme.TopBarDimensions;

import kotlin.jvm.functions.Function2;

public abstract class ThemeDimensions {
    /**
     * Composition locals read by descendants. AppTheme provides only colours and dimensions, so
     * shapes and typography resolve to their DimensionsDefault values unless an enclosing provider
     * supplies them.
     */
    public static final StaticProvidableCompositionLocal LocalThemeDimensions;
    public static final StaticProvidableCompositionLocal LocalThemeColors;
    public static final StaticProvidableCompositionLocal LocalThemeShapes;
    public static final StaticProvidableCompositionLocal LocalThemeTypography;

    /**
     * The force bits mark arguments left at their default: value 1 for darkTheme, 2 for
     * backgroundColor, 4 for contentColor and 8 for content. The changed bits come from the caller
     * and are merged into dirty to decide whether the whole body can be skipped.
     */
    public static final void AppTheme(boolean darkTheme, long backgroundColor, long contentColor, Function2 content,
            Composer composer, int changed, int force) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(596479514);
        int darkThemeDefault = force & 1;
        int dirty;
        if (darkThemeDefault != 0) {
            // A defaulted darkTheme counts as unchanged: it adds 6, and the 0xb skip mask keeps
            // only the 2 of that.
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            // When the caller left the darkTheme slot (mask 0xe) empty, the composer compares the
            // value with the previous one: 4 means changed and 2 means unchanged.
            dirty = (composerImpl.changed(darkTheme) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((force & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0x1c00) == 0) {
            // Content uses the slot at mask 0x1c00: 2048 if the lambda instance differs from last
            // time, 1024 if it is the same, and 0xc00 when it was defaulted.
            dirty |= composerImpl.changedInstance(content) ? 2048 : 1024;
        }
        // Worked example: changed 0 with the same darkTheme and the same content gives dirty 2 |
        // 1024 = 1026, which matches, so the group is skipped when the composer allows it. A new
        // content lambda gives 2 | 2048, which masked with 0x140b leaves 2, so the body runs.
        if ((dirty & 0x140b) == 1026 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            if (darkThemeDefault != 0) {
                darkTheme = false;
            }
            if ((force & 2) != 0) {
                backgroundColor = ComposeBridge.colorWhite;
            }
            if ((force & 4) != 0) {
                contentColor = ComposeBridge.colorBlack;
            }
            Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Configuration configuration = (Configuration) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
            // The colour set is chosen once here and provided below as LocalThemeColors.
            AppLocalState themeColors = darkTheme ? ThemeColors.darkColorFactor : ThemeColors.lightColorFactor;
            int smallestScreenWidthDp = configuration.smallestScreenWidthDp;
            Resources resources = context.getResources();
            ProvidableCompositionLocal localDensity = CompositionLocalsKt.getLocalDensity();
            // Keeps the screen density from the ambient LocalDensity but replaces its font scale
            // with App.fontScale. This Density is used for the resource lookups below and also
            // provided to descendants, so sp sizes in the content follow that scale.
            Density density = DensityKt.Density(((Density) composerImpl.consume(localDensity)).getDensity(), App.fontScale);
            // These six values become the group key inside DimensionsContent; only
            // smallestScreenWidthDp, screenHeightDp and screenWidthDp, together with density, take
            // part in the cache check below.
            int densityDpi = configuration.densityDpi;
            int orientation = configuration.orientation;
            int screenLayout = configuration.screenLayout;
            int screenHeightDp = configuration.screenHeightDp;
            int screenWidthDp = configuration.screenWidthDp;
            Dimensions previousDimensions = ResourceDimens.cached;
            // The cache-miss branch calls ComposeBridge.buttonElevation with the composer. The
            // whole block therefore sits in its own replaceable group, so the slots that follow
            // stay in the same place whether or not that call runs.
            composerImpl.startReplaceableGroup(2140306318);
            Dimensions dimensions = ResourceDimens.cached;
            // The labelled block lets a cache hit jump straight to endReplaceableGroup, with
            // dimensions still holding the cached object.
            cache: {
                // Reuse the cached dimensions while density and screen size are unchanged
                if (dimensions != null) {
                    // Density is compared by exact float equality. On the first call cached is
                    // null, so the object is built.
                    float currentDensity = density.getDensity();
                    if (dimensions.density == currentDensity && dimensions.smallestScreenWidthDp == smallestScreenWidthDp
                            && dimensions.screenWidth == screenWidthDp
                            && dimensions.screenHeight == screenHeightDp) {
                        break cache;
                    }
                }
                // Size class from the smallest width and the screen size
                int sizeClass = 600;
                // Worked examples: a smallest width of 720 gives 600. A smallest width of 360 on a
                // 360 by 640 screen gives 550, because the height is not below 550. The same width
                // on a 360 by 520 screen gives 320, and 420 on a 420 by 500 screen gives 400. The
                // 320 class is reached only when both sides are under 550 and the smallest width
                // is under 400.
                if (smallestScreenWidthDp < 600) {
                    if (screenHeightDp < 550 && screenWidthDp < 550) {
                        if (smallestScreenWidthDp >= 400) {
                            sizeClass = 400;
                        } else {
                            sizeClass = 320;
                        }
                    } else {
                        sizeClass = 550;
                    }
                }
                long textSize;
                long titleTextSize;
                long smallTextSize;
                long captionTextSize;
                long phoneTextSize;
                long headerTextSize;
                long buttonTextSize;
                // Text sizes per class are packed sp values. The 320 class uses 18, 16 and 20 for
                // body, small and title text. Class 400 matches it except that header and phone
                // text rise from 20 to 24. Class 550 adds a 17 sp button, and class 600 raises all
                // seven sizes.
                if (sizeClass != 400) {
                    if (sizeClass != 550) {
                        if (sizeClass != 600) {
                            textSize = TextUnitKt.getSp(18);
                            smallTextSize = TextUnitKt.getSp(16);
                            titleTextSize = TextUnitKt.getSp(20);
                            buttonTextSize = TextUnitKt.getSp(16);
                            captionTextSize = TextUnitKt.getSp(12);
                            headerTextSize = TextUnitKt.getSp(20);
                            phoneTextSize = TextUnitKt.getSp(20);
                        } else {
                            textSize = TextUnitKt.getSp(20);
                            smallTextSize = TextUnitKt.getSp(18);
                            titleTextSize = TextUnitKt.getSp(24);
                            buttonTextSize = TextUnitKt.getSp(19);
                            captionTextSize = TextUnitKt.getSp(14);
                            headerTextSize = TextUnitKt.getSp(26);
                            phoneTextSize = TextUnitKt.getSp(26);
                        }
                    } else {
                        textSize = TextUnitKt.getSp(18);
                        smallTextSize = TextUnitKt.getSp(16);
                        titleTextSize = TextUnitKt.getSp(20);
                        buttonTextSize = TextUnitKt.getSp(17);
                        captionTextSize = TextUnitKt.getSp(12);
                        headerTextSize = TextUnitKt.getSp(24);
                        phoneTextSize = TextUnitKt.getSp(24);
                    }
                } else {
                    textSize = TextUnitKt.getSp(18);
                    smallTextSize = TextUnitKt.getSp(16);
                    titleTextSize = TextUnitKt.getSp(20);
                    buttonTextSize = TextUnitKt.getSp(16);
                    captionTextSize = TextUnitKt.getSp(12);
                    headerTextSize = TextUnitKt.getSp(24);
                    phoneTextSize = TextUnitKt.getSp(24);
                }
                ButtonDefaults buttonDefaults = ButtonDefaults.INSTANCE;
                // Dp amounts are kept as plain floats in dp units and passed straight to the
                // constructors.
                float dp2 = 2;
                Dp.Companion dpCompanion = Dp.Companion;
                float dp4 = 4;
                float dp0 = 0;
                buttonDefaults.getClass();
                // A single elevation object, built with these dp values, is shared by all four
                // ButtonDimensions created below.
                ButtonElevation elevation = ComposeBridge.buttonElevation(dp2, dp4, dp2, dp2, dp0, composerImpl, 0);
                float currentDensity = density.getDensity();
                float dp10 = 10;
                // Each resource dimension is looked up through ResourceDimens.dimen with the
                // resources and the Density built above.
                float topBarHeight = ResourceDimens.dimen(Dimens.actionbar_height, resources, density);
                TopBarDimensions topBar = new TopBarDimensions(6, dp10, titleTextSize, headerTextSize, topBarHeight);
                float buttonHeight = ResourceDimens.dimen(Dimens.button_height, resources, density);
                float buttonPadding = ResourceDimens.dimen(Dimens.button_padding, resources, density);
                PaddingValues buttonContentPadding = ComposeBridge.paddingValues(buttonPadding, dp10, buttonPadding, dp10);
                float insetHorizontal = ResourceDimens.dimen(Dimens.button_inset_horizontal_material, resources, density);
                float insetVertical = ResourceDimens.dimen(Dimens.button_inset_vertical_material, resources, density);
                PaddingValues buttonInsets = ComposeBridge.paddingValues(insetHorizontal, insetVertical, insetHorizontal,
                        insetVertical);
                ButtonDimensions button = new ButtonDimensions(buttonTextSize, dp0, buttonHeight, buttonContentPadding,
                        buttonInsets, elevation);
                float listItemHeight = ResourceDimens.dimen(Dimens.list_item_height, resources, density);
                float listItemHeightLarge = ResourceDimens.dimen(Dimens.list_item_height_large, resources, density);
                PaddingValues listContentPadding = ComposeBridge.paddingValues(dp0, dp0, dp0, dp0);
                PaddingValues listInsets = ComposeBridge.paddingValues(dp0, dp0, dp0, dp0);
                // The list-row button reuses the body text size, takes its two heights from the
                // list item height resources, and has zero padding and insets.
                ButtonDimensions listButton = new ButtonDimensions(textSize, listItemHeight, listItemHeightLarge,
                        listContentPadding, listInsets, elevation);
                float fitButtonHeight = ResourceDimens.dimen(Dimens.button_height2, resources, density);
                float fitPadding = ResourceDimens.dimen(Dimens.button_fit_padding, resources, density);
                float addressPaddingVertical = ResourceDimens.dimen(Dimens.desired_address_padding_vertical, resources,
                        density);
                PaddingValues fitContentPadding = ComposeBridge.paddingValues(fitPadding, addressPaddingVertical, fitPadding,
                        addressPaddingVertical);
                PaddingValues fitInsets = ComposeBridge.paddingValues(dp0, dp0, dp0, dp0);
                ButtonDimensions fitButton = new ButtonDimensions(smallTextSize, dp0, fitButtonHeight, fitContentPadding,
                        fitInsets, elevation);
                // The plain button has a 0 sp text size, and both of its heights come from
                // list_item_height, so the two values are equal. Its insets match the main
                // button's.
                long plainTextSize = TextUnitKt.getSp(0);
                float plainMaxHeight = ResourceDimens.dimen(Dimens.list_item_height, resources, density);
                float plainMinHeight = ResourceDimens.dimen(Dimens.list_item_height, resources, density);
                PaddingValues plainContentPadding = ComposeBridge.paddingValues(dp0, dp0, dp0, dp0);
                float plainInsetHorizontal = ResourceDimens.dimen(Dimens.button_inset_horizontal_material, resources,
                        density);
                float plainInsetVertical = ResourceDimens.dimen(Dimens.button_inset_vertical_material, resources, density);
                PaddingValues plainInsets = ComposeBridge.paddingValues(plainInsetHorizontal, plainInsetVertical,
                        plainInsetHorizontal, plainInsetVertical);
                ButtonDimensions plainButton = new ButtonDimensions(plainTextSize, plainMinHeight, plainMaxHeight,
                        plainContentPadding, plainInsets, elevation);
                float dp8 = 8;
                float dp16 = 16;
                PaddingValues editTextPadding = ComposeBridge.paddingValues(dp16, dp16, dp16, dp16);
                EditTextDimensions editText = new EditTextDimensions(textSize, dp8, editTextPadding);
                float phoneWidth = ResourceDimens.dimen(Dimens.sbp_phone_width, resources, density);
                float phonePaddingHorizontal = ResourceDimens.dimen(Dimens.phone_padding_horizontal, resources, density);
                float phonePaddingVertical = ResourceDimens.dimen(Dimens.phone_padding_vertical, resources, density);
                PaddingValues phonePadding = ComposeBridge.paddingValues(phonePaddingHorizontal, phonePaddingVertical,
                        phonePaddingHorizontal, phonePaddingVertical);
                PhoneEditTextDimensions phoneEditText = new PhoneEditTextDimensions(phoneTextSize, phoneWidth,
                        phonePadding);
                float spinnerItemHeight = ResourceDimens.dimen(Dimens.list_item_height, resources, density);
                PaddingValues spinnerItemPadding = ComposeBridge.paddingValues(dp8, dp4, dp8, dp4);
                PaddingValues spinnerPadding = ComposeBridge.paddingValues(0f, dp16, 0f, dp16);
                // The spinner takes the body and caption text sizes, the list item height for its
                // rows, and 8 by 4 dp item padding.
                SpinnerDimensions spinner = new SpinnerDimensions(textSize, captionTextSize, spinnerItemHeight,
                        spinnerItemPadding, dp8, spinnerPadding);
                ScrollbarDimensions scrollbar = new ScrollbarDimensions(dp4, 24, dp2, dp2);
                float heightTiny = ResourceDimens.dimen(Dimens.list_item_height_tiny, resources, density);
                float heightSmall = ResourceDimens.dimen(Dimens.list_item_height_small, resources, density);
                float heightSmall2 = ResourceDimens.dimen(Dimens.list_item_height_small2, resources, density);
                float heightNormal = ResourceDimens.dimen(Dimens.list_item_height, resources, density);
                float height2 = ResourceDimens.dimen(Dimens.list_item_height_2, resources, density);
                float heightLarge = ResourceDimens.dimen(Dimens.list_item_height_large, resources, density);
                float smallFieldPadding = ResourceDimens.dimen(Dimens.small_field_padding0, resources, density);
                float notePaddingLarge = ResourceDimens.dimen(Dimens.note_padding_large, resources, density);
                PaddingValues listHeaderPadding = ComposeBridge.paddingValues(dp16, dp4,
                        ResourceDimens.dimen(Dimens.padding_right, resources, density), 0f);
                // List item values are six row heights from tiny to large, two paddings, then the
                // body text size, the small text size twice, and a header padding whose third
                // value comes from padding_right.
                ListItemDimensions listItem = new ListItemDimensions(heightTiny, heightSmall, heightSmall2, heightNormal,
                        height2, heightLarge, smallFieldPadding, notePaddingLarge, textSize, smallTextSize, smallTextSize,
                        listHeaderPadding);
                float registerFieldPadding = ResourceDimens.dimen(Dimens.register_field_padding, resources, density);
                float registerFieldPadding2 = ResourceDimens.dimen(Dimens.register_field_padding2, resources, density);
                // The new Dimensions records the density and the three screen values used in the
                // cache check, plus every group built above.
                dimensions = new Dimensions(currentDensity, screenWidthDp, screenHeightDp, smallestScreenWidthDp, topBar,
                        button, listButton, fitButton, plainButton, editText, phoneEditText, spinner, scrollbar,
                        listItem, registerFieldPadding, registerFieldPadding2);
                // The cache is a static field, so the object survives across compositions and is
                // shared by every AppTheme call in the process until the compared metrics change.
                ResourceDimens.cached = dimensions;
            }
            composerImpl.endReplaceableGroup();
            ProvidedValue[] values = new ProvidedValue[7];
            // The provided content colour is always unspecified, whatever contentColor was passed.
            values[0] = ComposeBridge.providesContentColor(ComposeBridge.colorUnspecified);
            values[1] = localDensity.provides(density);
            // A null overscroll configuration turns off the overscroll effect for scrollable
            // content inside.
            values[2] = OverscrollConfiguration_androidKt.getLocalOverscrollConfiguration().provides(null);
            // The ripple theme and the indication both follow darkTheme. The indication ripple
            // colour is transparent in dark theme and shadowColor in light theme.
            values[3] = RippleThemeKt.getLocalRippleTheme().provides(new RippleThemeImpl(darkTheme));
            values[4] = IndicationKt.getLocalIndication().provides(ComposeBridge.rippleIndication(true,
                    darkTheme ? ThemeColors.transparentColor : ThemeColors.shadowColor, composerImpl, 0));
            values[5] = ThemeDimensions.LocalThemeColors.provides(themeColors);
            // Provides either the cached instance or the one just built. This is what keeps the
            // DimensionsDefault throw from being reached inside the content.
            values[6] = ThemeDimensions.LocalThemeDimensions.provides(dimensions);
            CompositionLocalKt.CompositionLocalProvider(values,
                    (Function2) ComposableLambdaKt.composableLambda(composerImpl, -770100518, true,
                    new DimensionsContent(densityDpi, orientation, smallestScreenWidthDp, screenLayout, screenHeightDp,
                    screenWidthDp, content)), composerImpl, 56);
        }
        // endRestartGroup returns a scope only when this group can be restarted. In that case the
        // ThemeWrapper lets Compose re-run AppTheme on its own with the same arguments.
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The wrapper gets the original changed and force values, along with darkTheme and the
            // colours after defaults were applied.
            scope.updateScope(new ThemeWrapper(darkTheme, backgroundColor, contentColor, content, changed, force));
        }
    }

    static {
        // Each local's fallback is a DimensionsDefault chosen by index. Reading
        // LocalThemeDimensions with no provider throws, while the other three fall back to light
        // colours, shapes and typography.
        LocalThemeDimensions = new StaticProvidableCompositionLocal<>(DimensionsDefault.INSTANCE);
        LocalThemeColors = new StaticProvidableCompositionLocal<>(DimensionsDefault.colorsDefault);
        LocalThemeShapes = new StaticProvidableCompositionLocal<>(DimensionsDefault.shapesDefault);
        LocalThemeTypography = new StaticProvidableCompositionLocal<>(DimensionsDefault.typographyDefault);
    }
}
