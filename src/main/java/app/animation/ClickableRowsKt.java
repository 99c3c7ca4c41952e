package app.animation;

import androidx.compose.animation.AnimatedContentKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.BiasAlignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import app.icons.SmalSpacer;
import app.theme.AppLocalState;
import app.theme.AppShapes;
import app.theme.CornerShapes;
import app.theme.Dimensions;
import app.theme.ListItemDimensions;
import app.theme.Typography;
import app.ui.Utils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ThemeDimensions;

public abstract class ClickableRowsKt {

    /*
    A clickable row with an animated 48dp icon box followed by a text.
     */
    public static final void ClickableTextRow(String text, Modifier modifier, boolean enabled, boolean expandedPanel,
            boolean actionPanel, MutableInteractionSource interactionSource, Function0 onclick, Composer $composer,
            int $changed, int $default) {
        // Each parameter owns a three-bit slot in $dirty: parameter i sits at bits 3i+1 to 3i+3,
        // and bit i of $default marks it as omitted. Within a slot, 1 means unchanged, 2 changed
        // and 3 fixed by a default, so 6, 0x180 and the like are that 3 shifted into place. Slots
        // the caller already filled in $changed are kept as they are.
        ComposerImpl composer = (ComposerImpl) $composer;
        composer.Y(-97801172);
        int $dirty;
        if (($default & 1) != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 0xe) == 0) {
            $dirty = (composer.g(text) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        // modifier (parameter 1) and interactionSource (parameter 5) get no slot value here and
        // are left out of the skip check below, so the row can be skipped even when only one of
        // them differs.
        if (($default & 4) != 0) {
            $dirty |= 0x180;
        } else if (($changed & 0x380) == 0) {
            $dirty |= composer.h(enabled) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            $dirty |= 0xc00;
        } else if (($changed & 0x1c00) == 0) {
            $dirty |= composer.h(expandedPanel) ? 2048 : 1024;
        }
        if (($default & 0x10) != 0) {
            $dirty |= 0x6000;
        } else if ((0xe000 & $changed) == 0) {
            $dirty |= composer.h(actionPanel) ? 16384 : 8192;
        }
        if (($default & 0x40) != 0) {
            $dirty |= 1572864;
        } else if (($changed & 0x380000) == 0) {
            $dirty |= composer.i(onclick) ? 1048576 : 524288;
        }
        Modifier modifier2;
        MutableInteractionSource interactionSource2;
        // 0x28b68b keeps bit 0 plus the low and high bit of the slots for text, enabled,
        // expandedPanel, actionPanel and onclick. 533634 (0x82482) is 1 in each of those slots. A
        // changed slot (2) fails the match, while a defaulted slot (3) passes because its middle
        // bit is masked out.
        if ((0x28b68b & $dirty) == 533634 && composer.C()) {
            composer.R();
            modifier2 = modifier;
            interactionSource2 = interactionSource;
        } else {
            modifier2 = ($default & 2) != 0 ? Modifier.a_4 : modifier;
            if (($default & 0x20) != 0) {
                // The default interaction source is remembered, so every pass reuses the instance
                // created on the first one.
                composer.X(1116428964);
                Object itRememberedValue = composer.M();
                if (itRememberedValue == Composer.Companion.b) {
                    itRememberedValue = InteractionSourceKt.a();
                    composer.j0(itRememberedValue);
                }
                interactionSource2 = (MutableInteractionSource) itRememberedValue;
                composer.u(false);
            } else {
                interactionSource2 = interactionSource;
            }
            ListItemDimensions dimensions = ((Dimensions) composer.m(ThemeDimensions.LocalThemeDimensions)).listItemDimensions;
            TextStyle textStyle = ((Typography) composer.m(ThemeDimensions.LocalThemeTypography)).textStyle;
            AppLocalState localState = (AppLocalState) composer.m(ThemeDimensions.LocalThemeColors);
            TextFieldColors textColors = localState.textFieldColors;
            CornerShapes shapes = AppShapes.shapes;
            Modifier.Companion companion = Modifier.a_4;
            Modifier modifier7 = ClipKt.a(DrawModifierKt.d(SizeKt.j(companion, 0.0F, dimensions.heightLarge, 480, 0.0F, 9),
                    new FocusRingDrawer(actionPanel, localState, 0)), shapes.large);
            composer.X(1116429661);
            // 1048576 (0x100000) is 2 in onclick's slot at bits 19 to 21. The wrapper is rebuilt
            // only when onclick is marked changed or nothing is stored yet, and an unchanged
            // onclick reuses the old wrapper.
            boolean onclickChanged = (0x380000 & $dirty) == 1048576;
            Object itRememberedValue2 = composer.M();
            if (onclickChanged || itRememberedValue2 == Composer.Companion.b) {
                itRememberedValue2 = new OnClickLambda(onclick, 0);
                composer.j0(itRememberedValue2);
            }
            Function0 onclick2 = (Function0) itRememberedValue2;
            composer.u(false);
            // The click is installed with a literal true, so enabled does not turn off clicks on
            // this row; enabled only reaches the animated icon below.
            Modifier centralRow = PaddingKt.i(ClickableKt.c(modifier7, true, onclick2, 6), 4, 0.0F, 0.0F, 0.0F, 14);
            BiasAlignment.Vertical vertical = Alignment.Companion.i;
            composer.X(693286680);
            MeasurePolicy measurePolicy = RowKt.a(Arrangement.b, vertical, composer);
            composer.X(-1323940314);
            int $changed$iv = composer.Q;
            PersistentCompositionLocalMap compositionLocalMap$iv = composer.p();
            Function0 factory$iv = ComposeUiNode.Companion.b;
            ComposableLambdaImpl materialized$iv = LayoutKt.a(centralRow);
            boolean validApplier = composer.b instanceof Applier;
            // Whatever ComposablesKt.a() does, the branch then ends with throw null, which in Java
            // raises a NullPointerException. No node is built here when the applier check fails.
            // The same result is reused for the inner box.
            if (!validApplier) {
                ComposablesKt.a();
                throw null;
            }
            composer.a0();
            if (composer.P) {
                composer.o(factory$iv);
            } else {
                composer.m0();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.e;
            Updater.a(composer, measurePolicy, setMeasurePolicy);
            Function2 setCompositionLocalMap = ComposeUiNode.Companion.d;
            Updater.a(composer, compositionLocalMap$iv, setCompositionLocalMap);
            Function2 function2$iv = ComposeUiNode.Companion.f;
            if (composer.P || !Intrinsics.areEqual(composer.M(), $changed$iv)) {
                Utils2.emitGroup($changed$iv, composer, $changed$iv, function2$iv);
            }
            Utils2.invokeWithBools(0, materialized$iv, new SkippableUpdater<>(composer), composer, 2058660585);
            RowScopeInstance rowScope = RowScopeInstance.a;
            // The icon box is a square of 48 by 48, set here and not taken from the theme
            // dimensions that size the row.
            float iconBoxSize = 48;
            Modifier modifier$iv = SizeKt.j(companion, iconBoxSize, iconBoxSize, 0.0F, 0.0F, 12);
            BiasAlignment center2 = Alignment.Companion.e;
            composer.X(733328855);
            MeasurePolicy measurePolicy2 = BoxKt.b(center2, false, composer);
            composer.X(-1323940314);
            int $changed$iv2 = composer.Q;
            PersistentCompositionLocalMap compositionLocalMap$iv2 = composer.p();
            ComposableLambdaImpl materialized$iv2 = LayoutKt.a(modifier$iv);
            if (!validApplier) {
                ComposablesKt.a();
                throw null;
            }
            composer.a0();
            if (composer.P) {
                composer.o(factory$iv);
            } else {
                composer.m0();
            }
            Updater.a(composer, measurePolicy2, setMeasurePolicy);
            Updater.a(composer, compositionLocalMap$iv2, setCompositionLocalMap);
            if (composer.P || !Intrinsics.areEqual(composer.M(), $changed$iv2)) {
                Utils2.emitGroup($changed$iv2, composer, $changed$iv2, function2$iv);
            }
            Utils2.invokeWithBools(0, materialized$iv2, new SkippableUpdater<>(composer), composer, 2058660585);
            // The flag starts false and is remembered, so it survives recomposition. In this
            // method only the effect below or the reset in the else branch changes it.
            composer.X(1411780138);
            Object itRememberedValue4 = composer.M();
            Object empty = Composer.Companion.b;
            if (itRememberedValue4 == empty) {
                itRememberedValue4 = SnapshotStateKt.e(Boolean.FALSE);
                composer.j0(itRememberedValue4);
            }
            MutableState disabledCheck$delegate = (MutableState) itRememberedValue4;
            composer.u(false);
            composer.X(1411780176);
            // While expandedPanel is true, the remembered CollectFlagEffect is handed the same
            // remembered state on every pass. Its key is the constant Unit.INSTANCE, so the key
            // never changes between passes.
            if (expandedPanel) {
                Unit effectKey = Unit.INSTANCE;
                composer.X(1411780223);
                Object itRememberedValue5 = composer.M();
                if (itRememberedValue5 == empty) {
                    itRememberedValue5 = new CollectFlagEffect(disabledCheck$delegate, null);
                    composer.j0(itRememberedValue5);
                }
                Function2 effect = (Function2) itRememberedValue5;
                composer.u(false);
                EffectsKt.b(effectKey, effect, composer);
            } else {
                // Any pass with expandedPanel false puts the flag back to false, so the next
                // expansion starts from false again.
                disabledCheck$delegate.setValue(Boolean.FALSE);
            }
            composer.u(false);
            AnimatedContentKt.b(((Boolean) disabledCheck$delegate.getValue()).booleanValue(), null, null, null, "", null,
                    ComposableLambdaKt.b(composer, 2115487129, new AnimatedIconLambda(localState, enabled)), composer,
                    1597440, 46);
            Utils2.updateBooleans(composer, false, true, false, false);
            // $dirty & 0xe passes text's slot unchanged, since text is also the first argument of
            // the text call.
            TextKt.b(text, RowScope.a(rowScope, companion), textColors.b, dimensions.text, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, textStyle, composer, $dirty & 0xe, 0, 65520);
            Utils2.updateBooleans(composer, false, true, false, false);
        }
        // The restart lambda gets the resolved modifier2 and interactionSource2 with the caller's
        // original $changed and $default, so a restart runs the same default rules again. It holds
        // the original onclick, not the remembered wrapper.
        RecomposeScopeImpl scopeUpdateScope = composer.w();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.d = new ComposableWrapper(text, modifier2, enabled, expandedPanel, actionPanel,
                    interactionSource2, onclick, $changed, $default, 0);
        }
    }

    /*
    A row whose height is picked by level, showing a text that fills the row
    followed by the given content. The row consumes clicks without acting on them.
     */
    public static final void SizedLabel(Modifier modifier, String boldText, int level, Function2 onclick,
            Composer $composer, int $changed, int $default) {
        // Slots: modifier at bits 1-3, boldText at 4-6, level at 7-9 and the content at 10-12.
        ComposerImpl composer = (ComposerImpl) $composer;
        composer.Y(-1596055310);
        int modifierDefault = $default & 1;
        Modifier modifier2 = modifier;
        int $dirty;
        if (modifierDefault != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 0xe) == 0) {
            $dirty = (composer.g(modifier) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($default & 2) != 0) {
            $dirty |= 0x30;
        } else if (($changed & 0x70) == 0) {
            $dirty |= composer.g(boldText) ? 32 : 16;
        }
        int levelDefault = $default & 4;
        if (levelDefault != 0) {
            $dirty |= 0x180;
        } else if (($changed & 0x380) == 0) {
            $dirty |= composer.e(level) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            $dirty |= 0xc00;
        } else if (($changed & 0x1c00) == 0) {
            $dirty |= composer.i(onclick) ? 2048 : 1024;
        }
        // 0x16db keeps bit 0 plus the low and high bit of all four slots, and 1170 (0x492) is 1 in
        // each of them.
        if (($dirty & 0x16db) == 1170 && composer.C()) {
            composer.R();
        } else {
            if (modifierDefault != 0) {
                modifier2 = Modifier.a_4;
            }
            if (levelDefault != 0) {
                // An omitted level becomes 3, which picks labelSizedDimensions.height.
                level = 3;
            }
            ListItemDimensions labelSizedDimensions = ((Dimensions) composer.m(ThemeDimensions.LocalThemeDimensions)).listItemDimensions;
            TextStyle textStyle = ((Typography) composer.m(ThemeDimensions.LocalThemeTypography)).textStyle;
            TextFieldColors textColors = ((AppLocalState) composer.m(ThemeDimensions.LocalThemeColors)).textFieldColors;
            // Levels map to heights as follows: 0 is heightTiny, 1 heightSmall, 2 heightSmall2, 3
            // height and 4 heightLarge. Any other value, negative ones included, falls back to
            // height, the same as 3.
            Modifier sizedModifier = SizeKt.c(modifier2,
                    level != 0 ? level != 1 ? level != 2 ? level != 3 ? level != 4 ? labelSizedDimensions.height
                            : labelSizedDimensions.heightLarge : labelSizedDimensions.height
                            : labelSizedDimensions.heightSmall2 : labelSizedDimensions.heightSmall
                            : labelSizedDimensions.heightTiny);
            Modifier sizedTextModifier = PaddingKt.d(ClickableKt.c(SizeKt.j(sizedModifier, 0.0F, 0.0F, 480, 0.0F, 11),
                    false, UnitLambda.INSTANCE, 4), labelSizedDimensions.headerPadding);
            BiasAlignment.Vertical vertical = Alignment.Companion.i;
            composer.X(693286680);
            MeasurePolicy materialized = RowKt.a(Arrangement.b, vertical, composer);
            composer.X(-1323940314);
            int $changed$iv = composer.Q;
            PersistentCompositionLocalMap compositionLocalMap$iv = composer.p();
            Function0 factory$iv = ComposeUiNode.Companion.b;
            ComposableLambdaImpl materialized$iv = LayoutKt.a(sizedTextModifier);
            if (!(composer.b instanceof Applier)) {
                ComposablesKt.a();
                throw null;
            }
            composer.a0();
            if (composer.P) {
                composer.o(factory$iv);
            } else {
                composer.m0();
            }
            Updater.a(composer, materialized, ComposeUiNode.Companion.e);
            Updater.a(composer, compositionLocalMap$iv, ComposeUiNode.Companion.d);
            Function2 function2$iv = ComposeUiNode.Companion.f;
            if (composer.P || !Intrinsics.areEqual(composer.M(), $changed$iv)) {
                Utils2.emitGroup($changed$iv, composer, $changed$iv, function2$iv);
            }
            Utils2.invokeWithBools(0, materialized$iv, new SkippableUpdater<>(composer), composer, 2058660585);
            RowScopeInstance rowScope = RowScopeInstance.a;
            Modifier.Companion companion = Modifier.a_4;
            FillElement fillElement = SizeKt.a;
            companion.g(fillElement);
            Modifier modifier$iv = RowScope.a(rowScope, fillElement);
            long headerSize = labelSizedDimensions.header;
            // $dirty >> 3 & 0xe moves boldText's slot from bits 4-6 down to bits 1-3, where the
            // text call reads its first argument.
            TextKt.b(boldText, modifier$iv, textColors.C, headerSize, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, textStyle, composer, $dirty >> 3 & 0xe, 0, 65520);
            // $dirty >> 9 & 0xe moves the content's slot from bits 10-12 to bits 1-3. The content
            // is emitted after the text inside the same row.
            Utils2.invokeContentAndEnd($dirty >> 9 & 0xe, onclick, composer, false, true);
            composer.u(false);
            composer.u(false);
        }
        RecomposeScopeImpl scopeUpdateScope = composer.w();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.d = new ContentLambda(modifier2, boldText, level, onclick, $changed, $default);
        }
    }

    /*
    A clickable row with an animated check box, a text with an optional comment
    below it and, when removePanel is set, an icon button at the end.
     */
    public static final void IconTextItem(String text, String comment, boolean selected, boolean expandedPanel,
            boolean actionPanel, boolean removePanel, boolean expandedAction, boolean cancelled, ImageVector iconVector,
            Function0 onchoice, Function0 onclick, Composer $composer, int $changed, int $changed1, int $default) {
        // Ten slots of three bits plus bit 0 fill bits 0 to 30 of $dirty. The eleventh parameter,
        // onclick, therefore lives at bits 1-3 of $changed1 and $dirty1, with bit 10 (0x400) of
        // $default as its omitted flag.
        ComposerImpl composer = (ComposerImpl) $composer;
        composer.Y(2099734424);
        int $dirty;
        if (($default & 1) != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 0xe) == 0) {
            $dirty = (composer.g(text) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        int commentDefault = $default & 2;
        if (commentDefault != 0) {
            $dirty |= 0x30;
        } else if (($changed & 0x70) == 0) {
            $dirty |= composer.g(comment) ? 32 : 16;
        }
        int selectedDefault = $default & 4;
        if (selectedDefault != 0) {
            $dirty |= 0x180;
        } else if (($changed & 0x380) == 0) {
            $dirty |= composer.h(selected) ? 256 : 128;
        }
        int expandedPanelDefault = $default & 8;
        if (expandedPanelDefault != 0) {
            $dirty |= 0xc00;
        } else if (($changed & 0x1c00) == 0) {
            $dirty |= composer.h(expandedPanel) ? 2048 : 1024;
        }
        // actionPanel, removePanel and iconVector get their defaults worked out at run time. When
        // omitted, their slot is set to 1 here, not 3, and it is cleared again once the value is
        // computed.
        if ((0xe000 & $changed) == 0) {
            $dirty |= ($default & 0x10) == 0 && composer.h(actionPanel) ? 16384 : 8192;
        }
        if ((0x70000 & $changed) == 0) {
            $dirty |= ($default & 0x20) == 0 && composer.h(removePanel) ? 131072 : 65536;
        }
        int expandedActionDefault = $default & 0x40;
        if (expandedActionDefault != 0) {
            $dirty |= 0x180000;
        } else if (($changed & 0x380000) == 0) {
            $dirty |= composer.h(expandedAction) ? 1048576 : 524288;
        }
        int cancelledDefault = $default & 0x80;
        if (cancelledDefault != 0) {
            $dirty |= 0xc00000;
        } else if (($changed & 0x1c00000) == 0) {
            $dirty |= composer.h(cancelled) ? 8388608 : 4194304;
        }
        if (($changed & 0xe000000) == 0) {
            $dirty |= ($default & 0x100) == 0 && composer.g(iconVector) ? 67108864 : 33554432;
        }
        if (($default & 0x200) != 0) {
            $dirty |= 805306368;
        } else if (($changed & 0x70000000) == 0) {
            $dirty |= composer.i(onchoice) ? 536870912 : 268435456;
        }
        int $dirty1;
        if (($default & 0x400) != 0) {
            $dirty1 = $changed1 | 6;
        } else if (($changed1 & 0xe) == 0) {
            $dirty1 = $changed1 | (composer.i(onclick) ? 4 : 2);
        } else {
            $dirty1 = $changed1;
        }
        String subtext;
        ImageVector iconVector2;
        // 0x5b6db6db covers bit 0 plus the low and high bit of all ten slots, and 306783378
        // (0x12492492) is 1 in each of them. ($dirty1 & 0xb) == 2 asks the same of onclick's slot.
        if (($dirty & 0x5b6db6db) == 306783378 && ($dirty1 & 0xb) == 2 && composer.C()) {
            composer.R();
            subtext = comment;
            iconVector2 = iconVector;
        } else {
            composer.T();
            // When bit 0 of $changed is set and composer.B() is false, the passed arguments are
            // kept and no defaults are applied. The slots of the run-time defaults are still
            // cleared, so they are not read as unchanged.
            if (($changed & 1) != 0 && !composer.B()) {
                composer.R();
                if (($default & 0x10) != 0) {
                    $dirty &= ~0xe000;
                }
                if (($default & 0x20) != 0) {
                    $dirty &= ~0x70000;
                }
                subtext = comment;
                iconVector2 = iconVector;
                // 0xf1ffffff clears bits 25-27, which is iconVector's slot.
                $dirty = ($default & 0x100) != 0 ? $dirty & 0xf1ffffff : $dirty;
            } else {
                if (commentDefault != 0) {
                    subtext = "";
                } else {
                    subtext = comment;
                }
                if (selectedDefault != 0) {
                    selected = true;
                }
                if (expandedPanelDefault != 0) {
                    expandedPanel = false;
                }
                if (($default & 0x10) != 0) {
                    // These two defaults read expandedPanel, so they must come after
                    // expandedPanel's own default. By default an expanded item gets neither row
                    // clicks nor the remove button, and a collapsed one gets both.
                    actionPanel = !expandedPanel;
                    $dirty &= ~0xe000;
                }
                if (($default & 0x20) != 0) {
                    removePanel = !expandedPanel;
                    $dirty &= ~0x70000;
                }
                if (expandedActionDefault != 0) {
                    expandedAction = true;
                }
                if (cancelledDefault != 0) {
                    cancelled = false;
                }
                if (($default & 0x100) != 0) {
                    iconVector2 = (ImageVector) SmalSpacer.vector.getValue();
                    $dirty &= 0xf1ffffff;
                } else {
                    iconVector2 = iconVector;
                }
            }
            composer.v();
            ListItemDimensions dimensions = ((Dimensions) composer.m(ThemeDimensions.LocalThemeDimensions)).listItemDimensions;
            TextStyle textStyle = ((Typography) composer.m(ThemeDimensions.LocalThemeTypography)).textStyle;
            AppLocalState localState = (AppLocalState) composer.m(ThemeDimensions.LocalThemeColors);
            TextFieldColors textColors = localState.textFieldColors;
            CornerShapes cornerShapes = AppShapes.shapes;
            composer.X(-1733554850);
            Object itRememberedValue = composer.M();
            Object empty = Composer.Companion.b;
            if (itRememberedValue == empty) {
                itRememberedValue = InteractionSourceKt.a();
                composer.j0(itRememberedValue);
            }
            MutableInteractionSource interactionSource = (MutableInteractionSource) itRememberedValue;
            composer.u(false);
            Modifier.Companion companion = Modifier.a_4;
            Modifier labelRow = ClipKt.a(DrawModifierKt.d(SizeKt.j(companion, 0.0F, dimensions.heightLarge, 480, 0.0F, 9),
                    new FocusRingDrawer(expandedAction, localState, 1)), cornerShapes.large);
            composer.X(-1733554397);
            // 536870912 (0x20000000) is 2 in onchoice's slot at bits 28-30, so the wrapper is
            // rebuilt only for a changed onchoice.
            boolean changedField = ($dirty & 0x70000000) == 536870912;
            Object itRememberedValue2 = composer.M();
            if (changedField || itRememberedValue2 == empty) {
                itRememberedValue2 = new OnClickLambda(onchoice, 1);
                composer.j0(itRememberedValue2);
            }
            Function0 onchoice2 = (Function0) itRememberedValue2;
            composer.u(false);
            // Row clicks go to onchoice and are enabled by actionPanel. onclick is reached only
            // through the remove button.
            Modifier labelRow2 = PaddingKt.i(ClickableKt.c(labelRow, actionPanel, onchoice2, 6), 4, 0.0F, 0.0F, 0.0F, 14);
            BiasAlignment.Vertical vertical = Alignment.Companion.i;
            composer.X(693286680);
            MeasurePolicy materialized = RowKt.a(Arrangement.b, vertical, composer);
            composer.X(-1323940314);
            int $changed$iv = composer.Q;
            PersistentCompositionLocalMap compositionLocalMap$iv = composer.p();
            Function0 factory$iv = ComposeUiNode.Companion.b;
            ComposableLambdaImpl materialized$iv = LayoutKt.a(labelRow2);
            Applier applier = composer.b;
            if (!(applier instanceof Applier)) {
                ComposablesKt.a();
                throw null;
            }
            composer.a0();
            if (composer.P) {
                composer.o(factory$iv);
            } else {
                composer.m0();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.e;
            Updater.a(composer, materialized, setMeasurePolicy);
            Function2 setCompositionLocalMap = ComposeUiNode.Companion.d;
            Updater.a(composer, compositionLocalMap$iv, setCompositionLocalMap);
            Function2 function2$iv = ComposeUiNode.Companion.f;
            if (composer.P || !Intrinsics.areEqual(composer.M(), $changed$iv)) {
                Utils2.emitGroup($changed$iv, composer, $changed$iv, function2$iv);
            }
            Utils2.invokeWithBools(0, materialized$iv, new SkippableUpdater<>(composer), composer, 2058660585);
            RowScopeInstance rowScope = RowScopeInstance.a;
            composer.X(1910751945);
            Object itRememberedValue3 = composer.M();
            if (itRememberedValue3 == empty) {
                itRememberedValue3 = SnapshotStateKt.e(Boolean.FALSE);
                composer.j0(itRememberedValue3);
            }
            MutableState disabledCheck$delegate = (MutableState) itRememberedValue3;
            composer.u(false);
            composer.X(1910751982);
            // This is the same flag pattern as in ClickableTextRow, but driven by cancelled and
            // CollectFlagEffectAlt. A pass with cancelled false resets the flag.
            if (cancelled) {
                Unit effectKey = Unit.INSTANCE;
                composer.X(1910752027);
                Object itRememberedValue4 = composer.M();
                if (itRememberedValue4 == empty) {
                    itRememberedValue4 = new CollectFlagEffectAlt(disabledCheck$delegate, null);
                    composer.j0(itRememberedValue4);
                }
                Function2 effect = (Function2) itRememberedValue4;
                composer.u(false);
                EffectsKt.b(effectKey, effect, composer);
            } else {
                disabledCheck$delegate.setValue(Boolean.FALSE);
            }
            composer.u(false);
            // Only the flag is the animation target. expandedPanel, selected and the remembered
            // interaction source go to the content lambda.
            AnimatedContentKt.b(((Boolean) disabledCheck$delegate.getValue()).booleanValue(), null, null, null, "", null,
                    ComposableLambdaKt.b(composer, 886208593,
                            new CheckboxAnimated(expandedPanel, selected, localState.checkboxColors, interactionSource)),
                    composer, 1597440, 46);
            Modifier fieldModifier = RowScope.a(rowScope, SizeKt.k(companion, 0));
            Arrangement.HorizontalOrVertical centerAlign = Arrangement.f;
            composer.X(-483455358);
            MeasurePolicy materialized2$iv = ColumnKt.a(centerAlign, Alignment.Companion.k, composer);
            composer.X(-1323940314);
            int $changed$iv2 = composer.Q;
            PersistentCompositionLocalMap compositionLocalMap$iv2 = composer.p();
            ComposableLambdaImpl materialized$iv2 = LayoutKt.a(fieldModifier);
            if (!(applier instanceof Applier)) {
                ComposablesKt.a();
                throw null;
            }
            composer.a0();
            if (composer.P) {
                composer.o(factory$iv);
            } else {
                composer.m0();
            }
            Updater.a(composer, materialized2$iv, setMeasurePolicy);
            Updater.a(composer, compositionLocalMap$iv2, setCompositionLocalMap);
            if (composer.P || !Intrinsics.areEqual(composer.M(), $changed$iv2)) {
                Utils2.emitGroup($changed$iv2, composer, $changed$iv2, function2$iv);
            }
            Utils2.invokeWithBools(0, materialized$iv2, new SkippableUpdater<>(composer), composer, 2058660585);
            TextKt.b(text, null, textColors.b, dimensions.text, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, textStyle, composer, $dirty & 0xe, 0, 65522);
            composer.X(1910753040);
            // An empty subtext, which is also what an omitted comment becomes, leaves out the
            // second line. $dirty >> 3 & 0xe passes the comment's slot for it.
            if (subtext.length() > 0) {
                TextKt.b(subtext, null, textColors.C, dimensions.comment, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, textStyle, composer, $dirty >> 3 & 0xe, 0, 65522);
            }
            Utils2.updateBooleans(composer, false, false, true, false);
            composer.u(false);
            composer.X(-1733552991);
            if (removePanel) {
                SpacerKt.a(SizeKt.k(companion, dimensions.smallFieldPadding0), composer);
                // Slots are moved to the button's argument positions. $dirty >> 18 & 0x380 takes
                // iconVector from bits 25-27 to 7-9, $dirty << 3 & 0x1c00 takes selected from 7-9
                // to 10-12, and $dirty1 << 18 & 0x380000 takes onclick from 1-3 to 19-21. 51
                // (0b110011) sets bits 0, 1, 4 and 5 of the default word, which match the literal
                // arguments.
                Buttons.IconButton(null, null, iconVector2, selected, false, null, onclick, composer,
                        $dirty >> 18 & 0x380 | $dirty << 3 & 0x1c00 | $dirty1 << 18 & 0x380000, 51);
                SpacerKt.a(SizeKt.k(companion, dimensions.smallFieldPadding1), composer);
            }
            Utils2.updateBooleans(composer, false, false, true, false);
            composer.u(false);
        }
        RecomposeScopeImpl scopeUpdateScope = composer.w();
        if (scopeUpdateScope != null) {
            // This holds subtext and iconVector2 as resolved, with the original $default, so a
            // restart with bit 1 or bit 8 set applies the same defaults again.
            scopeUpdateScope.d = new TitledContent(text, subtext, selected, expandedPanel, actionPanel, removePanel,
                    expandedAction, cancelled, iconVector2, onchoice, onclick, $changed, $changed1, $default);
        }
    }

    /*
    A clickable row with a check box, a text and an optional icon at the end.
     */
    public static final void CheckboxItem(Modifier modifier, String text, boolean enabled, boolean expandedPanel,
            boolean actionPanel, Painter icon, MutableInteractionSource interactionSource, Function0 onclick,
            Composer $composer, int $changed, int $default) {
        // Slots: modifier at bits 1-3, text at 4-6, enabled at 7-9, expandedPanel at 10-12,
        // actionPanel at 13-15, icon at 16-18, interactionSource at 19-21 and onclick at 22-24.
        ComposerImpl composer = (ComposerImpl) $composer;
        composer.Y(1965466669);
        int modifierDefault = $default & 1;
        int $dirty;
        if (modifierDefault != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 0xe) == 0) {
            $dirty = (composer.g(modifier) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($default & 2) != 0) {
            $dirty |= 0x30;
        } else if (($changed & 0x70) == 0) {
            $dirty |= composer.g(text) ? 32 : 16;
        }
        int enabledDefault = $default & 4;
        if (enabledDefault != 0) {
            $dirty |= 0x180;
        } else if (($changed & 0x380) == 0) {
            $dirty |= composer.h(enabled) ? 256 : 128;
        }
        int expandedPanelDefault = $default & 8;
        if (expandedPanelDefault != 0) {
            $dirty |= 0xc00;
        } else if (($changed & 0x1c00) == 0) {
            $dirty |= composer.h(expandedPanel) ? 2048 : 1024;
        }
        int actionPanelDefault = $default & 0x10;
        if (actionPanelDefault != 0) {
            $dirty |= 0x6000;
        } else if (($changed & 0xe000) == 0) {
            $dirty |= composer.h(actionPanel) ? 16384 : 8192;
        }
        int iconDefault = $default & 0x20;
        if (iconDefault != 0) {
            // An omitted icon sets its slot to 1, and a passed icon gets no slot value here.
            $dirty |= 0x10000;
        }
        int interactionSourceDefault = $default & 0x40;
        MutableInteractionSource interactionSource2 = interactionSource;
        if (interactionSourceDefault != 0) {
            $dirty |= 0x180000;
        } else if (($changed & 0x380000) == 0) {
            $dirty |= composer.g(interactionSource) ? 1048576 : 524288;
        }
        if (($default & 0x80) != 0) {
            $dirty |= 12582912;
        } else if (($changed & 0x1c00000) == 0) {
            $dirty |= composer.i(onclick) ? 8388608 : 4194304;
        }
        Modifier modifier2;
        Painter icon2;
        // Skipping is only possible when the icon is left at its default.
        if (iconDefault == 32 && (0x16db6db & $dirty) == 4793490 && composer.C()) {
            composer.R();
            modifier2 = modifier;
            icon2 = icon;
        } else {
            if (modifierDefault != 0) {
                modifier2 = Modifier.a_4;
            } else {
                modifier2 = modifier;
            }
            if (enabledDefault != 0) {
                enabled = true;
            }
            if (expandedPanelDefault != 0) {
                expandedPanel = false;
            }
            if (actionPanelDefault != 0) {
                actionPanel = true;
            }
            if (iconDefault != 0) {
                icon2 = null;
            } else {
                icon2 = icon;
            }
            if (interactionSourceDefault != 0) {
                composer.X(1383447377);
                Object itRememberedValue = composer.M();
                if (itRememberedValue == Composer.Companion.b) {
                    itRememberedValue = InteractionSourceKt.a();
                    composer.j0(itRememberedValue);
                }
                interactionSource2 = (MutableInteractionSource) itRememberedValue;
                composer.u(false);
            }
            ListItemDimensions dimensions = ((Dimensions) composer.m(ThemeDimensions.LocalThemeDimensions)).listItemDimensions;
            TextStyle textStyle = ((Typography) composer.m(ThemeDimensions.LocalThemeTypography)).textStyle;
            AppLocalState localState = (AppLocalState) composer.m(ThemeDimensions.LocalThemeColors);
            TextFieldColors textColors = localState.textFieldColors;
            CheckboxColors checkboxColors = localState.checkboxColors;
            CornerShapes cornerShapes = AppShapes.shapes;
            Modifier boxModifier = ClipKt.a(DrawModifierKt.d(SizeKt.j(modifier2, 0.0F, dimensions.heightLarge, 480, 0.0F, 9),
                    new FocusRingDrawer(actionPanel, localState, 2)), cornerShapes.large);
            // The row is clickable only while expandedPanel is false, and expandedPanel is also
            // the check box's checked value, so a checked row ignores clicks.
            boolean clickable = !expandedPanel;
            composer.X(1383448115);
            // 8388608 (0x800000) is 2 in onclick's slot at bits 22-24.
            boolean onclickChanged = ($dirty & 0x1c00000) == 8388608;
            Object itRememberedValue2 = composer.M();
            if (onclickChanged || itRememberedValue2 == Composer.Companion.b) {
                itRememberedValue2 = new OnClickLambda(onclick, 2);
                composer.j0(itRememberedValue2);
            }
            Function0 onclick2 = (Function0) itRememberedValue2;
            composer.u(false);
            Modifier rowModifier = PaddingKt.i(ClickableKt.c(boxModifier, clickable, onclick2, 6), 4, 0.0F, 0.0F, 0.0F, 14);
            BiasAlignment.Vertical vertical = Alignment.Companion.i;
            composer.X(693286680);
            MeasurePolicy measurePolicy = RowKt.a(Arrangement.b, vertical, composer);
            composer.X(-1323940314);
            int $changed$iv = composer.Q;
            PersistentCompositionLocalMap compositionLocalMap$iv = composer.p();
            Function0 factory$iv = ComposeUiNode.Companion.b;
            ComposableLambdaImpl materialized$iv = LayoutKt.a(rowModifier);
            boolean validApplier = composer.b instanceof Applier;
            if (!validApplier) {
                ComposablesKt.a();
                throw null;
            }
            composer.a0();
            if (composer.P) {
                composer.o(factory$iv);
            } else {
                composer.m0();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.e;
            Updater.a(composer, measurePolicy, setMeasurePolicy);
            Function2 setCompositionLocalMap = ComposeUiNode.Companion.d;
            Updater.a(composer, compositionLocalMap$iv, setCompositionLocalMap);
            Function2 function2$iv = ComposeUiNode.Companion.f;
            if (composer.P || !Intrinsics.areEqual(composer.M(), $changed$iv)) {
                Utils2.emitGroup($changed$iv, composer, $changed$iv, function2$iv);
            }
            Utils2.invokeWithBools(0, materialized$iv, new SkippableUpdater<>(composer), composer, 2058660585);
            RowScopeInstance rowScope = RowScopeInstance.a;
            Modifier.Companion companion = Modifier.a_4;
            float checkboxSize = 48;
            Modifier checkboxModifier = SizeKt.j(companion, checkboxSize, checkboxSize, 0.0F, 0.0F, 12);
            int shiftedDirty = $dirty >> 3;
            // $dirty >> 9 & 0xe moves expandedPanel into the first slot, and 0x1b0 marks the slots
            // of the literal null and checkboxModifier as 3. $dirty << 3 & 0x1c00 moves enabled
            // from bits 7-9 to 10-12, and shiftedDirty & 0x70000 moves interactionSource from
            // 19-21 to 16-18. The colors slot, bits 13-15, is left at 0.
            CheckboxKt.a(expandedPanel, null, checkboxModifier, enabled, checkboxColors, interactionSource2, composer,
                    $dirty >> 9 & 0xe | 0x1b0 | $dirty << 3 & 0x1c00 | 0x70000 & shiftedDirty, 0);
            Modifier fieldModifier = RowScope.a(rowScope, SizeKt.k(companion, 0));
            Arrangement.HorizontalOrVertical centerAlign = Arrangement.f;
            composer.X(-483455358);
            MeasurePolicy measurePolicy2 = ColumnKt.a(centerAlign, Alignment.Companion.k, composer);
            composer.X(-1323940314);
            int $changed$iv2 = composer.Q;
            PersistentCompositionLocalMap compositionLocalMap$iv2 = composer.p();
            ComposableLambdaImpl materialized$iv2 = LayoutKt.a(fieldModifier);
            if (!validApplier) {
                ComposablesKt.a();
                throw null;
            }
            composer.a0();
            if (composer.P) {
                composer.o(factory$iv);
            } else {
                composer.m0();
            }
            Updater.a(composer, measurePolicy2, setMeasurePolicy);
            Updater.a(composer, compositionLocalMap$iv2, setCompositionLocalMap);
            if (composer.P || !Intrinsics.areEqual(composer.M(), $changed$iv2)) {
                Utils2.emitGroup($changed$iv2, composer, $changed$iv2, function2$iv);
            }
            Utils2.invokeWithBools(0, materialized$iv2, new SkippableUpdater<>(composer), composer, 2058660585);
            // shiftedDirty & 0xe is text's slot moved from bits 4-6 to bits 1-3.
            TextKt.b(text, null, textColors.b, dimensions.text, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, textStyle, composer, shiftedDirty & 0xe, 0, 65522);
            Utils2.updateBooleans(composer, false, true, false, false);
            composer.X(1383448708);
            // A null icon, which is the default, leaves out both spacers as well as the icon.
            if (icon2 != null) {
                SpacerKt.a(SizeKt.k(companion, dimensions.smallFieldPadding0), composer);
                IconKt.a(icon2, "", null, 0L, composer, 56, 12);
                SpacerKt.a(SizeKt.k(companion, dimensions.smallFieldPadding1), composer);
            }
            Utils2.updateBooleans(composer, false, false, true, false);
            composer.u(false);
        }
        RecomposeScopeImpl scopeUpdateScope = composer.w();
        if (scopeUpdateScope != null) {
            // This stores icon2 and interactionSource2 as resolved, with the original $changed and
            // $default.
            scopeUpdateScope.d = new FieldContentWrapper(modifier2, text, enabled, expandedPanel, actionPanel, icon2,
                    interactionSource2, onclick, $changed, $default);
        }
    }
}
