/*
 * Builds four list-row composables directly against the Compose runtime: a clickable text row with
 * animated content in front, a fixed-height label row with trailing content, a check row with an
 * optional comment and trailing icon button, and a check box row with an optional trailing icon.
 * Each folds $changed and $default into a $dirty bit set. It skips its body when the composer may
 * skip and no compared argument changed. Otherwise it resolves defaults, reads dimensions,
 * typography and colors from the theme composition locals, and emits nested row, box or column
 * nodes. Two rows keep a remembered boolean, set by a launched effect, that picks the
 * AnimatedContent target. Every method ends by handing the restart scope an object holding its
 * arguments, so the runtime can call it again.
 */
package app.animation;

import androidx.compose.animation.AnimatedContentKt;
import androidx.compose.runtime.ScopeUpdateScope;
import app.theme.ComposeBridge;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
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
import androidx.compose.runtime.CompositionLocalMap;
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
import app.icons.Icons;
import app.theme.AppLocalState;
import app.theme.AppShapes;
import app.theme.CornerShapes;
import app.theme.Dimensions;
import app.theme.ListItemDimensions;
import app.theme.Typography;
import app.ui.Utils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ThemeDimensions;

/**
 * Holds only static composable functions. Each opens a restart group with its own key and closes
 * it with endRestartGroup on both the skip path and the full path, so the group stays balanced
 * either way.
 */
public abstract class ClickableRowsKt {

    /*
    A clickable row with an animated 48dp icon box followed by a text.
     */
    public static final void ClickableTextRow(String text, Modifier modifier, boolean enabled, boolean expandedPanel,
            boolean actionPanel, MutableInteractionSource interactionSource, Function0 onclick, Composer $composer,
            int $changed, int $default) {
        ComposerImpl composer = (ComposerImpl) $composer;
        composer.startRestartGroup(-97801172);
        // $dirty packs three bits per parameter, starting at bit 1: text at mask 0xe, modifier at
        // 0x70, enabled at 0x380, and so on. In a slot, 2 marks a value that compared equal, 4
        // marks one that changed, and a defaulted slot gets both bits (6). For example, an
        // unchanged text gives $dirty = $changed | 2.
        int $dirty;
        if (($default & 1) != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 0xe) == 0) {
            $dirty = (composer.changed(text) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        // Neither the modifier slot (0x70) nor the interaction source slot (0x70000) is ever
        // passed to changed(). A new value for either of them alone therefore does not force the
        // body to run.
        if (($default & 4) != 0) {
            $dirty |= 0x180;
        } else if (($changed & 0x380) == 0) {
            $dirty |= composer.changed(enabled) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            $dirty |= 0xc00;
        } else if (($changed & 0x1c00) == 0) {
            $dirty |= composer.changed(expandedPanel) ? 2048 : 1024;
        }
        if (($default & 0x10) != 0) {
            $dirty |= 0x6000;
        } else if ((0xe000 & $changed) == 0) {
            $dirty |= composer.changed(actionPanel) ? 16384 : 8192;
        }
        // Lambdas are compared with changedInstance, that is, by identity. A caller that builds a
        // fresh lambda on every composition marks this slot as changed each time.
        if (($default & 0x40) != 0) {
            $dirty |= 1572864;
        } else if (($changed & 0x380000) == 0) {
            $dirty |= composer.changedInstance(onclick) ? 1048576 : 524288;
        }
        Modifier modifier2;
        MutableInteractionSource interactionSource2;
        // The body is skipped only when every compared slot reads unchanged and the composer
        // allows skipping. The passed modifier and interaction source are kept as they are, so the
        // restart object still receives them.
        if ((0x28b68b & $dirty) == 533634 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            modifier2 = modifier;
            interactionSource2 = interactionSource;
        } else {
            modifier2 = ($default & 2) != 0 ? Modifier.Companion : modifier;
            // A defaulted interaction source is remembered inside its own replaceable group. The
            // same instance therefore survives every recomposition instead of being recreated.
            if (($default & 0x20) != 0) {
                composer.startReplaceableGroup(1116428964);
                Object itRememberedValue = composer.rememberedValue();
                if (itRememberedValue == Composer.Companion.getEmpty()) {
                    itRememberedValue = InteractionSourceKt.MutableInteractionSource();
                    composer.updateRememberedValue(itRememberedValue);
                }
                interactionSource2 = (MutableInteractionSource) itRememberedValue;
                composer.endReplaceableGroup();
            } else {
                interactionSource2 = interactionSource;
            }
            // Consuming these composition locals records the reads for this scope. A new theme
            // value then recomposes the row.
            ListItemDimensions dimensions = ((Dimensions) composer.consume(ThemeDimensions.LocalThemeDimensions)).listItemDimensions;
            TextStyle textStyle = ((Typography) composer.consume(ThemeDimensions.LocalThemeTypography)).textStyle;
            AppLocalState localState = (AppLocalState) composer.consume(ThemeDimensions.LocalThemeColors);
            TextFieldColors textColors = localState.textFieldColors;
            CornerShapes shapes = AppShapes.shapes;
            Modifier.Companion companion = Modifier.Companion;
            // The row modifier chain is sizeIn, then drawWithContent with a FocusRingDrawer built
            // from actionPanel and the theme state, then a clip to the large corner shape.
            Modifier modifier7 = ClipKt.clip(DrawModifierKt.drawWithContent(ComposeBridge.sizeIn(companion, Float.NaN, dimensions.heightLarge, 480, Float.NaN),
                    new FocusRingDrawer(actionPanel, localState, 0)), shapes.large);
            composer.startReplaceableGroup(1116429661);
            // The flag is true only when the onclick slot holds the changed bit (1048576). The
            // wrapper is rebuilt then, and otherwise the remembered one is reused, so clickable
            // keeps getting the same instance.
            boolean onclickChanged = (0x380000 & $dirty) == 1048576;
            Object itRememberedValue2 = composer.rememberedValue();
            if (onclickChanged || itRememberedValue2 == Composer.Companion.getEmpty()) {
                itRememberedValue2 = new OnClickLambda(onclick, 0);
                composer.updateRememberedValue(itRememberedValue2);
            }
            Function0 onclick2 = (Function0) itRememberedValue2;
            composer.endReplaceableGroup();
            // The click target is enabled unconditionally here. The enabled argument only reaches
            // the animated content lambda.
            Modifier centralRow = ComposeBridge.padding(ComposeBridge.clickable(modifier7, true, onclick2), 4, 0f, 0f, 0f);
            Alignment.Vertical vertical = Alignment.Companion.getCenterVertically();
            composer.startReplaceableGroup(693286680);
            // Children are laid out from the start edge and centered vertically.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), vertical, composer, 0);
            composer.startReplaceableGroup(-1323940314);
            // The compound key hash is captured before the node is created. It is written to the
            // node further down only when inserting or when the stored value differs.
            int $changed$iv = composer.getCompoundKeyHash();
            CompositionLocalMap compositionLocalMap$iv = composer.getCurrentCompositionLocalMap();
            Function0 factory$iv = ComposeUiNode.Companion.getConstructor();
            Function3 materialized$iv = LayoutKt.modifierMaterializerOf(centralRow);
            boolean validApplier = composer.getApplier() instanceof Applier;
            // Whatever ComposablesKt.invalidApplier() does, the branch then ends with throw null, which in Java
            // raises a NullPointerException. No node is built here when the applier check fails.
            // The same result is reused for the inner box.
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            // On first composition a new layout node is created. On recomposition useNode keeps
            // the existing one, and the setters below update it in place.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory$iv);
            } else {
                composer.useNode();
            }
            // These setter functions are held in locals and reused for the inner box node, which
            // is built with the same steps.
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeBridge.set(composer, measurePolicy, setMeasurePolicy);
            Function2 setCompositionLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeBridge.set(composer, compositionLocalMap$iv, setCompositionLocalMap);
            Function2 function2$iv = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), $changed$iv)) {
                Utils2.emitGroup($changed$iv, composer, $changed$iv, function2$iv);
            }
            Utils2.invokeWithKey(0, materialized$iv, ComposeBridge.skippableUpdater(composer), composer, 2058660585);
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            float iconBoxSize = 48;
            Modifier modifier$iv = ComposeBridge.sizeIn(companion, iconBoxSize, iconBoxSize, Float.NaN, Float.NaN);
            Alignment center2 = Alignment.Companion.getCenter();
            composer.startReplaceableGroup(733328855);
            // The box centers its single child, and false means minimum constraints are not passed
            // down to it.
            MeasurePolicy measurePolicy2 = BoxKt.rememberBoxMeasurePolicy(center2, false, composer, 0);
            composer.startReplaceableGroup(-1323940314);
            int $changed$iv2 = composer.getCompoundKeyHash();
            CompositionLocalMap compositionLocalMap$iv2 = composer.getCurrentCompositionLocalMap();
            Function3 materialized$iv2 = LayoutKt.modifierMaterializerOf(modifier$iv);
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory$iv);
            } else {
                composer.useNode();
            }
            ComposeBridge.set(composer, measurePolicy2, setMeasurePolicy);
            ComposeBridge.set(composer, compositionLocalMap$iv2, setCompositionLocalMap);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), $changed$iv2)) {
                Utils2.emitGroup($changed$iv2, composer, $changed$iv2, function2$iv);
            }
            Utils2.invokeWithKey(0, materialized$iv2, ComposeBridge.skippableUpdater(composer), composer, 2058660585);
            // The flag is remembered once, starting at FALSE, and becomes the AnimatedContent
            // target below. Because it is state, writing it recomposes the readers.
            composer.startReplaceableGroup(1411780138);
            Object itRememberedValue4 = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (itRememberedValue4 == empty) {
                itRememberedValue4 = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(itRememberedValue4);
            }
            MutableState disabledCheck$delegate = (MutableState) itRememberedValue4;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(1411780176);
            // This branch lives in its own replaceable group. Switching expandedPanel from true to
            // false leaves the LaunchedEffect group, and that cancels the effect's coroutine.
            if (expandedPanel) {
                Unit effectKey = Unit.INSTANCE;
                composer.startReplaceableGroup(1411780223);
                Object itRememberedValue5 = composer.rememberedValue();
                if (itRememberedValue5 == empty) {
                    // The effect lambda is remembered, so LaunchedEffect keeps receiving the same
                    // instance. Since it is keyed on Unit.INSTANCE, it starts once on entering
                    // this branch and is not restarted by later recompositions.
                    itRememberedValue5 = new CollectFlagEffect(disabledCheck$delegate, null);
                    composer.updateRememberedValue(itRememberedValue5);
                }
                Function2 effect = (Function2) itRememberedValue5;
                composer.endReplaceableGroup();
                EffectsKt.LaunchedEffect(effectKey, effect, composer, 0);
            } else {
                // With the panel collapsed, the flag is reset to FALSE on every composition. Under
                // structural equality, writing an equal value is no change, so the write does not
                // cause another recomposition.
                disabledCheck$delegate.setValue(Boolean.FALSE);
            }
            composer.endReplaceableGroup();
            // Animates between the two states of the remembered flag. The content lambda, tracked
            // through composableLambda with a fixed key, receives the theme state and enabled.
            AnimatedContentKt.AnimatedContent((Boolean) disabledCheck$delegate.getValue(), null, null, null, "", null,
                    (Function4) ComposableLambdaKt.composableLambda(composer, 2115487129, true, new AnimatedIconLambda(localState, enabled)), composer,
                    1597440, 46);
            Utils2.updateBooleans(composer, false, true, false, false);
            // weight(1f, true) makes the text fill whatever width the icon box leaves. $dirty &
            // 0xe passes text's slot as the first slot of Text, so Text can skip when the string
            // is unchanged.
            ComposeBridge.Text(text, rowScope.weight(companion, 1.0f, true), ComposeBridge.unfocusedTextColor(textColors), dimensions.text, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, textStyle, composer, $dirty & 0xe, 0, 65520);
            Utils2.updateBooleans(composer, false, true, false, false);
        }
        // endRestartGroup may return null. In that case no restart object is registered.
        ScopeUpdateScope scopeUpdateScope = composer.endRestartGroup();
        if (scopeUpdateScope != null) {
            // The original $changed and $default are passed on, not $dirty. A restart therefore
            // re-evaluates the defaults and the changed checks from scratch.
            scopeUpdateScope.updateScope(new ComposableWrapper(text, modifier2, enabled, expandedPanel, actionPanel,
                    interactionSource2, onclick, $changed, $default, 0));
        }
    }

    /*
    A row whose height is picked by level, showing a text that fills the row
    followed by the given content. The row consumes clicks without acting on them.
     */
    public static final void SizedLabel(Modifier modifier, String boldText, int level, Function2 onclick,
            Composer $composer, int $changed, int $default) {
        ComposerImpl composer = (ComposerImpl) $composer;
        composer.startRestartGroup(-1596055310);
        // Slots here: modifier at mask 0xe, boldText at 0x70, level at 0x380 and onclick at
        // 0x1c00. Each uses the same 2/4/6 pattern as the other rows.
        int modifierDefault = $default & 1;
        Modifier modifier2 = modifier;
        int $dirty;
        if (modifierDefault != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 0xe) == 0) {
            $dirty = (composer.changed(modifier) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($default & 2) != 0) {
            $dirty |= 0x30;
        } else if (($changed & 0x70) == 0) {
            $dirty |= composer.changed(boldText) ? 32 : 16;
        }
        int levelDefault = $default & 4;
        if (levelDefault != 0) {
            $dirty |= 0x180;
        } else if (($changed & 0x380) == 0) {
            $dirty |= composer.changed(level) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            $dirty |= 0xc00;
        } else if (($changed & 0x1c00) == 0) {
            $dirty |= composer.changedInstance(onclick) ? 2048 : 1024;
        }
        // The body is skipped only when all four slots read unchanged and the composer may skip.
        if (($dirty & 0x16db) == 1170 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion;
            }
            if (levelDefault != 0) {
                level = 3;
            }
            ListItemDimensions labelSizedDimensions = ((Dimensions) composer.consume(ThemeDimensions.LocalThemeDimensions)).listItemDimensions;
            TextStyle textStyle = ((Typography) composer.consume(ThemeDimensions.LocalThemeTypography)).textStyle;
            TextFieldColors textColors = ((AppLocalState) composer.consume(ThemeDimensions.LocalThemeColors)).textFieldColors;
            // The nested conditions map level to a height. 0 gives heightTiny, 1 gives
            // heightSmall, 2 gives heightSmall2, 3 gives height and 4 gives heightLarge. Any other
            // value, such as 7 or -1, falls back to height, so the default level of 3 and unknown
            // levels share one height.
            Modifier sizedModifier = ComposeBridge.height(modifier2,
                    level != 0 ? level != 1 ? level != 2 ? level != 3 ? level != 4 ? labelSizedDimensions.height
                            : labelSizedDimensions.heightLarge : labelSizedDimensions.height
                            : labelSizedDimensions.heightSmall2 : labelSizedDimensions.heightSmall
                            : labelSizedDimensions.heightTiny);
            // Padding by headerPadding is applied after the clickable modifier. The padded area
            // therefore belongs to the click region too.
            Modifier sizedTextModifier = PaddingKt.padding(ComposeBridge.clickable(ComposeBridge.sizeIn(sizedModifier, Float.NaN, Float.NaN, 480, Float.NaN),
                    false, UnitLambda.INSTANCE), labelSizedDimensions.headerPadding);
            Alignment.Vertical vertical = Alignment.Companion.getCenterVertically();
            composer.startReplaceableGroup(693286680);
            MeasurePolicy materialized = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), vertical, composer, 0);
            composer.startReplaceableGroup(-1323940314);
            int $changed$iv = composer.getCompoundKeyHash();
            CompositionLocalMap compositionLocalMap$iv = composer.getCurrentCompositionLocalMap();
            Function0 factory$iv = ComposeUiNode.Companion.getConstructor();
            Function3 materialized$iv = LayoutKt.modifierMaterializerOf(sizedTextModifier);
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory$iv);
            } else {
                composer.useNode();
            }
            ComposeBridge.set(composer, materialized, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(composer, compositionLocalMap$iv, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 function2$iv = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), $changed$iv)) {
                Utils2.emitGroup($changed$iv, composer, $changed$iv, function2$iv);
            }
            Utils2.invokeWithKey(0, materialized$iv, ComposeBridge.skippableUpdater(composer), composer, 2058660585);
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            Modifier.Companion companion = Modifier.Companion;
            Modifier fillElement = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
            companion.then(fillElement);
            // The text modifier starts from a fresh fillMaxWidth, not from sizedModifier. In a
            // Row, weighted children are measured after unweighted ones, so the text gets the
            // width left after the trailing content.
            Modifier modifier$iv = rowScope.weight(fillElement, 1.0f, true);
            long headerSize = labelSizedDimensions.header;
            // $dirty >> 3 & 0xe moves boldText's slot (bits 4-6) to Text's first slot, so Text can
            // skip when the string is unchanged.
            ComposeBridge.Text(boldText, modifier$iv, ComposeBridge.unfocusedPlaceholderColor(textColors), headerSize, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, textStyle, composer, $dirty >> 3 & 0xe, 0, 65520);
            // $dirty >> 9 & 0xe moves the onclick slot (bits 10-12) to bits 1-3 for this call.
            // Calling it after Text places that content at the end of the row.
            Utils2.invokeWithBools($dirty >> 9 & 0xe, onclick, composer, false, true);
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
        }
        ScopeUpdateScope scopeUpdateScope = composer.endRestartGroup();
        if (scopeUpdateScope != null) {
            // level may already hold 3 here. The default bit is still set in $default, so the
            // restart replaces it with 3 again anyway.
            scopeUpdateScope.updateScope(new ContentLambda(modifier2, boldText, level, onclick, $changed, $default));
        }
    }

    /*
    A clickable row with an animated check box, a text with an optional comment
    below it and, when removePanel is set, an icon button at the end.
     */
    public static final void IconTextItem(String text, String comment, boolean selected, boolean expandedPanel,
            boolean actionPanel, boolean removePanel, boolean expandedAction, boolean cancelled, ImageVector iconVector,
            Function0 onchoice, Function0 onclick, Composer $composer, int $changed, int $changed1, int $default) {
        // $dirty holds the first ten parameters, text through onchoice, at bits 1-30. onclick does
        // not fit there, so it gets its own slot in $dirty1 at bits 1-3, taken from $changed1.
        ComposerImpl composer = (ComposerImpl) $composer;
        composer.startRestartGroup(2099734424);
        int $dirty;
        if (($default & 1) != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 0xe) == 0) {
            $dirty = (composer.changed(text) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        int commentDefault = $default & 2;
        if (commentDefault != 0) {
            $dirty |= 0x30;
        } else if (($changed & 0x70) == 0) {
            $dirty |= composer.changed(comment) ? 32 : 16;
        }
        int selectedDefault = $default & 4;
        if (selectedDefault != 0) {
            $dirty |= 0x180;
        } else if (($changed & 0x380) == 0) {
            $dirty |= composer.changed(selected) ? 256 : 128;
        }
        int expandedPanelDefault = $default & 8;
        if (expandedPanelDefault != 0) {
            $dirty |= 0xc00;
        } else if (($changed & 0x1c00) == 0) {
            $dirty |= composer.changed(expandedPanel) ? 2048 : 1024;
        }
        // When actionPanel is defaulted, the short-circuit skips changed() and records unchanged
        // (8192) rather than the both-bits default pattern. Its real value depends on
        // expandedPanel and is only known once defaults are resolved.
        if ((0xe000 & $changed) == 0) {
            $dirty |= ($default & 0x10) == 0 && composer.changed(actionPanel) ? 16384 : 8192;
        }
        // removePanel follows the same rule as actionPanel, because its default is also derived
        // from expandedPanel.
        if ((0x70000 & $changed) == 0) {
            $dirty |= ($default & 0x20) == 0 && composer.changed(removePanel) ? 131072 : 65536;
        }
        int expandedActionDefault = $default & 0x40;
        if (expandedActionDefault != 0) {
            $dirty |= 0x180000;
        } else if (($changed & 0x380000) == 0) {
            $dirty |= composer.changed(expandedAction) ? 1048576 : 524288;
        }
        int cancelledDefault = $default & 0x80;
        if (cancelledDefault != 0) {
            $dirty |= 0xc00000;
        } else if (($changed & 0x1c00000) == 0) {
            $dirty |= composer.changed(cancelled) ? 8388608 : 4194304;
        }
        // iconVector is handled the same way. Its default, Icons.delete, is only read inside the
        // defaults block.
        if (($changed & 0xe000000) == 0) {
            $dirty |= ($default & 0x100) == 0 && composer.changed(iconVector) ? 67108864 : 33554432;
        }
        if (($default & 0x200) != 0) {
            $dirty |= 805306368;
        } else if (($changed & 0x70000000) == 0) {
            $dirty |= composer.changedInstance(onchoice) ? 536870912 : 268435456;
        }
        int $dirty1;
        if (($default & 0x400) != 0) {
            $dirty1 = $changed1 | 6;
        } else if (($changed1 & 0xe) == 0) {
            $dirty1 = $changed1 | (composer.changedInstance(onclick) ? 4 : 2);
        } else {
            $dirty1 = $changed1;
        }
        String subtext;
        ImageVector iconVector2;
        // Skipping needs the ten slots in $dirty and the onclick slot in $dirty1 all unchanged, as
        // well as the composer's permission.
        if (($dirty & 0x5b6db6db) == 306783378 && ($dirty1 & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            subtext = comment;
            iconVector2 = iconVector;
        } else {
            // startDefaults and endDefaults bracket the evaluation of default values. This lets
            // the composer report through getDefaultsInvalid whether earlier defaults can be kept.
            composer.startDefaults();
            // When bit 0 of $changed is set and composer.getDefaultsInvalid() is false, the passed arguments are
            // kept and no defaults are applied. The slots of the run-time defaults are still
            // cleared, so they are not read as unchanged.
            if (($changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if (($default & 0x10) != 0) {
                    $dirty &= ~0xe000;
                }
                if (($default & 0x20) != 0) {
                    $dirty &= ~0x70000;
                }
                subtext = comment;
                iconVector2 = iconVector;
                $dirty = ($default & 0x100) != 0 ? $dirty & 0xf1ffffff : $dirty;
            } else {
                // With every argument defaulted, the result is comment "", selected true,
                // expandedPanel false, actionPanel and removePanel true, expandedAction true,
                // cancelled false and the delete icon. expandedPanel must be resolved before the
                // actionPanel and removePanel lines read it.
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
                    iconVector2 = (ImageVector) Icons.delete.getValue();
                    $dirty &= 0xf1ffffff;
                } else {
                    iconVector2 = iconVector;
                }
            }
            composer.endDefaults();
            ListItemDimensions dimensions = ((Dimensions) composer.consume(ThemeDimensions.LocalThemeDimensions)).listItemDimensions;
            TextStyle textStyle = ((Typography) composer.consume(ThemeDimensions.LocalThemeTypography)).textStyle;
            AppLocalState localState = (AppLocalState) composer.consume(ThemeDimensions.LocalThemeColors);
            TextFieldColors textColors = localState.textFieldColors;
            CornerShapes cornerShapes = AppShapes.shapes;
            // This interaction source is not a parameter. It is always remembered here and handed
            // to the animated check box content.
            composer.startReplaceableGroup(-1733554850);
            Object itRememberedValue = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (itRememberedValue == empty) {
                itRememberedValue = InteractionSourceKt.MutableInteractionSource();
                composer.updateRememberedValue(itRememberedValue);
            }
            MutableInteractionSource interactionSource = (MutableInteractionSource) itRememberedValue;
            composer.endReplaceableGroup();
            Modifier.Companion companion = Modifier.Companion;
            // Unlike the other rows, the focus-ring drawer here is driven by expandedAction rather
            // than actionPanel.
            Modifier labelRow = ClipKt.clip(DrawModifierKt.drawWithContent(ComposeBridge.sizeIn(companion, Float.NaN, dimensions.heightLarge, 480, Float.NaN),
                    new FocusRingDrawer(expandedAction, localState, 1)), cornerShapes.large);
            composer.startReplaceableGroup(-1733554397);
            // 536870912 is the changed bit of the onchoice slot. The click wrapper is rebuilt only
            // when onchoice changed identity.
            boolean changedField = ($dirty & 0x70000000) == 536870912;
            Object itRememberedValue2 = composer.rememberedValue();
            if (changedField || itRememberedValue2 == empty) {
                itRememberedValue2 = new OnClickLambda(onchoice, 1);
                composer.updateRememberedValue(itRememberedValue2);
            }
            Function0 onchoice2 = (Function0) itRememberedValue2;
            composer.endReplaceableGroup();
            // Row clicks are enabled only when actionPanel is true. With defaults that means
            // !expandedPanel, so a defaulted collapsed row is clickable.
            Modifier labelRow2 = ComposeBridge.padding(ComposeBridge.clickable(labelRow, actionPanel, onchoice2), 4, 0f, 0f, 0f);
            Alignment.Vertical vertical = Alignment.Companion.getCenterVertically();
            composer.startReplaceableGroup(693286680);
            MeasurePolicy materialized = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), vertical, composer, 0);
            composer.startReplaceableGroup(-1323940314);
            int $changed$iv = composer.getCompoundKeyHash();
            CompositionLocalMap compositionLocalMap$iv = composer.getCurrentCompositionLocalMap();
            Function0 factory$iv = ComposeUiNode.Companion.getConstructor();
            Function3 materialized$iv = LayoutKt.modifierMaterializerOf(labelRow2);
            // The applier is fetched once and checked again before the inner column node.
            Applier applier = composer.getApplier();
            if (!(applier instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory$iv);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeBridge.set(composer, materialized, setMeasurePolicy);
            Function2 setCompositionLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeBridge.set(composer, compositionLocalMap$iv, setCompositionLocalMap);
            Function2 function2$iv = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), $changed$iv)) {
                Utils2.emitGroup($changed$iv, composer, $changed$iv, function2$iv);
            }
            Utils2.invokeWithKey(0, materialized$iv, ComposeBridge.skippableUpdater(composer), composer, 2058660585);
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            composer.startReplaceableGroup(1910751945);
            Object itRememberedValue3 = composer.rememberedValue();
            if (itRememberedValue3 == empty) {
                itRememberedValue3 = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composer.updateRememberedValue(itRememberedValue3);
            }
            MutableState disabledCheck$delegate = (MutableState) itRememberedValue3;
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(1910751982);
            // Here the launched effect is driven by cancelled, not by expandedPanel. When
            // cancelled is false, the flag is reset to FALSE on each composition.
            if (cancelled) {
                Unit effectKey = Unit.INSTANCE;
                composer.startReplaceableGroup(1910752027);
                Object itRememberedValue4 = composer.rememberedValue();
                if (itRememberedValue4 == empty) {
                    itRememberedValue4 = new CollectFlagEffectAlt(disabledCheck$delegate, null);
                    composer.updateRememberedValue(itRememberedValue4);
                }
                Function2 effect = (Function2) itRememberedValue4;
                composer.endReplaceableGroup();
                EffectsKt.LaunchedEffect(effectKey, effect, composer, 0);
            } else {
                disabledCheck$delegate.setValue(Boolean.FALSE);
            }
            composer.endReplaceableGroup();
            // The animated content gets expandedPanel, selected, the theme's checkbox colors and
            // the remembered interaction source. The remembered flag is its target.
            AnimatedContentKt.AnimatedContent((Boolean) disabledCheck$delegate.getValue(), null, null, null, "", null,
                    (Function4) ComposableLambdaKt.composableLambda(composer, 886208593, true,
                            new CheckboxAnimated(expandedPanel, selected, localState.checkboxColors, interactionSource)),
                    composer, 1597440, 46);
            // A zero width plus weight(1f, true) gives the column exactly the width left after the
            // animated box and any trailing button.
            Modifier fieldModifier = rowScope.weight(ComposeBridge.width(companion, 0), 1f, true);
            Arrangement.HorizontalOrVertical centerAlign = Arrangement.INSTANCE.getCenter();
            composer.startReplaceableGroup(-483455358);
            // The column stacks text and comment, centered vertically and aligned to the start
            // edge.
            MeasurePolicy materialized2$iv = ColumnKt.columnMeasurePolicy(centerAlign, Alignment.Companion.getStart(), composer, 0);
            composer.startReplaceableGroup(-1323940314);
            int $changed$iv2 = composer.getCompoundKeyHash();
            CompositionLocalMap compositionLocalMap$iv2 = composer.getCurrentCompositionLocalMap();
            Function3 materialized$iv2 = LayoutKt.modifierMaterializerOf(fieldModifier);
            if (!(applier instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory$iv);
            } else {
                composer.useNode();
            }
            ComposeBridge.set(composer, materialized2$iv, setMeasurePolicy);
            ComposeBridge.set(composer, compositionLocalMap$iv2, setCompositionLocalMap);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), $changed$iv2)) {
                Utils2.emitGroup($changed$iv2, composer, $changed$iv2, function2$iv);
            }
            Utils2.invokeWithKey(0, materialized$iv2, ComposeBridge.skippableUpdater(composer), composer, 2058660585);
            // $dirty & 0xe passes text's slot to Text, so Text can skip when the string is
            // unchanged.
            ComposeBridge.Text(text, null, ComposeBridge.unfocusedTextColor(textColors), dimensions.text, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, textStyle, composer, $dirty & 0xe, 0, 65522);
            composer.startReplaceableGroup(1910753040);
            // The comment line is emitted only for a non-empty subtext, so the default "" shows
            // just one line. $dirty >> 3 & 0xe passes the comment slot.
            if (subtext.length() > 0) {
                ComposeBridge.Text(subtext, null, ComposeBridge.unfocusedPlaceholderColor(textColors), dimensions.comment, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, textStyle, composer, $dirty >> 3 & 0xe, 0, 65522);
            }
            Utils2.updateBooleans(composer, false, false, true, false);
            composer.endReplaceableGroup();
            composer.startReplaceableGroup(-1733552991);
            // With defaults, removePanel is !expandedPanel. A collapsed row therefore shows the
            // button with the delete icon, framed by two spacers.
            if (removePanel) {
                SpacerKt.Spacer(ComposeBridge.width(companion, dimensions.smallFieldPadding0), composer, 0);
                // The flags move iconVector's slot (bits 25-27) by >> 18 to bits 7-9, the button's
                // third slot. selected (bits 7-9) moves by << 3 to bits 10-12, the fourth. onclick
                // from $dirty1 bits 1-3 moves by << 18 to bits 19-21, the seventh, matching the
                // argument order.
                Buttons.IconButton(null, null, iconVector2, selected, false, null, onclick, composer,
                        $dirty >> 18 & 0x380 | $dirty << 3 & 0x1c00 | $dirty1 << 18 & 0x380000, 51);
                SpacerKt.Spacer(ComposeBridge.width(companion, dimensions.smallFieldPadding1), composer, 0);
            }
            Utils2.updateBooleans(composer, false, false, true, false);
            composer.endReplaceableGroup();
        }
        ScopeUpdateScope scopeUpdateScope = composer.endRestartGroup();
        if (scopeUpdateScope != null) {
            // The restart object receives the resolved subtext and iconVector2. Because $default
            // is passed unchanged, defaulted values are computed again on restart.
            scopeUpdateScope.updateScope(new TitledContent(text, subtext, selected, expandedPanel, actionPanel, removePanel,
                    expandedAction, cancelled, iconVector2, onchoice, onclick, $changed, $changed1, $default));
        }
    }

    /*
    A clickable row with a check box, a text and an optional icon at the end.
     */
    public static final void CheckboxItem(Modifier modifier, String text, boolean enabled, boolean expandedPanel,
            boolean actionPanel, Painter icon, MutableInteractionSource interactionSource, Function0 onclick,
            Composer $composer, int $changed, int $default) {
        ComposerImpl composer = (ComposerImpl) $composer;
        composer.startRestartGroup(1965466669);
        // Slots: modifier 0xe, text 0x70, enabled 0x380, expandedPanel 0x1c00, actionPanel 0xe000,
        // icon 0x70000, interactionSource 0x380000, onclick 0x1c00000.
        int modifierDefault = $default & 1;
        int $dirty;
        if (modifierDefault != 0) {
            $dirty = $changed | 6;
        } else if (($changed & 0xe) == 0) {
            $dirty = (composer.changed(modifier) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($default & 2) != 0) {
            $dirty |= 0x30;
        } else if (($changed & 0x70) == 0) {
            $dirty |= composer.changed(text) ? 32 : 16;
        }
        int enabledDefault = $default & 4;
        if (enabledDefault != 0) {
            $dirty |= 0x180;
        } else if (($changed & 0x380) == 0) {
            $dirty |= composer.changed(enabled) ? 256 : 128;
        }
        int expandedPanelDefault = $default & 8;
        if (expandedPanelDefault != 0) {
            $dirty |= 0xc00;
        } else if (($changed & 0x1c00) == 0) {
            $dirty |= composer.changed(expandedPanel) ? 2048 : 1024;
        }
        int actionPanelDefault = $default & 0x10;
        if (actionPanelDefault != 0) {
            $dirty |= 0x6000;
        } else if (($changed & 0xe000) == 0) {
            $dirty |= composer.changed(actionPanel) ? 16384 : 8192;
        }
        int iconDefault = $default & 0x20;
        if (iconDefault != 0) {
            // A Painter is never compared with changed(). Only the defaulted case sets a bit
            // (0x10000) in the icon slot.
            $dirty |= 0x10000;
        }
        int interactionSourceDefault = $default & 0x40;
        MutableInteractionSource interactionSource2 = interactionSource;
        if (interactionSourceDefault != 0) {
            $dirty |= 0x180000;
        } else if (($changed & 0x380000) == 0) {
            $dirty |= composer.changed(interactionSource) ? 1048576 : 524288;
        }
        if (($default & 0x80) != 0) {
            $dirty |= 12582912;
        } else if (($changed & 0x1c00000) == 0) {
            $dirty |= composer.changedInstance(onclick) ? 8388608 : 4194304;
        }
        Modifier modifier2;
        Painter icon2;
        // Skipping is only possible when the icon is left at its default.
        if (iconDefault == 32 && (0x16db6db & $dirty) == 4793490 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            modifier2 = modifier;
            icon2 = icon;
        } else {
            if (modifierDefault != 0) {
                modifier2 = Modifier.Companion;
            } else {
                modifier2 = modifier;
            }
            // Defaults resolve to enabled true, expandedPanel false, actionPanel true and no icon.
            // A fully defaulted item is an unchecked, clickable row without a trailing icon.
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
                composer.startReplaceableGroup(1383447377);
                Object itRememberedValue = composer.rememberedValue();
                if (itRememberedValue == Composer.Companion.getEmpty()) {
                    itRememberedValue = InteractionSourceKt.MutableInteractionSource();
                    composer.updateRememberedValue(itRememberedValue);
                }
                interactionSource2 = (MutableInteractionSource) itRememberedValue;
                composer.endReplaceableGroup();
            }
            ListItemDimensions dimensions = ((Dimensions) composer.consume(ThemeDimensions.LocalThemeDimensions)).listItemDimensions;
            TextStyle textStyle = ((Typography) composer.consume(ThemeDimensions.LocalThemeTypography)).textStyle;
            AppLocalState localState = (AppLocalState) composer.consume(ThemeDimensions.LocalThemeColors);
            TextFieldColors textColors = localState.textFieldColors;
            CheckboxColors checkboxColors = localState.checkboxColors;
            CornerShapes cornerShapes = AppShapes.shapes;
            // Unlike the other rows, this chain is built on the caller's modifier2, so size and
            // clip apply on top of whatever the caller passed.
            Modifier boxModifier = ClipKt.clip(DrawModifierKt.drawWithContent(ComposeBridge.sizeIn(modifier2, Float.NaN, dimensions.heightLarge, 480, Float.NaN),
                    new FocusRingDrawer(actionPanel, localState, 2)), cornerShapes.large);
            // expandedPanel both checks the box and blocks row clicks. If it is true, the box
            // shows checked and the row ignores taps. If it is false, the box is unchecked and
            // taps reach onclick.
            boolean clickable = !expandedPanel;
            composer.startReplaceableGroup(1383448115);
            // 8388608 is the changed bit of the onclick slot. Only then is the remembered click
            // wrapper replaced.
            boolean onclickChanged = ($dirty & 0x1c00000) == 8388608;
            Object itRememberedValue2 = composer.rememberedValue();
            if (onclickChanged || itRememberedValue2 == Composer.Companion.getEmpty()) {
                itRememberedValue2 = new OnClickLambda(onclick, 2);
                composer.updateRememberedValue(itRememberedValue2);
            }
            Function0 onclick2 = (Function0) itRememberedValue2;
            composer.endReplaceableGroup();
            Modifier rowModifier = ComposeBridge.padding(ComposeBridge.clickable(boxModifier, clickable, onclick2), 4, 0f, 0f, 0f);
            Alignment.Vertical vertical = Alignment.Companion.getCenterVertically();
            composer.startReplaceableGroup(693286680);
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), vertical, composer, 0);
            composer.startReplaceableGroup(-1323940314);
            int $changed$iv = composer.getCompoundKeyHash();
            CompositionLocalMap compositionLocalMap$iv = composer.getCurrentCompositionLocalMap();
            Function0 factory$iv = ComposeUiNode.Companion.getConstructor();
            Function3 materialized$iv = LayoutKt.modifierMaterializerOf(rowModifier);
            boolean validApplier = composer.getApplier() instanceof Applier;
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory$iv);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeBridge.set(composer, measurePolicy, setMeasurePolicy);
            Function2 setCompositionLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeBridge.set(composer, compositionLocalMap$iv, setCompositionLocalMap);
            Function2 function2$iv = ComposeUiNode.Companion.getSetCompositeKeyHash();
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), $changed$iv)) {
                Utils2.emitGroup($changed$iv, composer, $changed$iv, function2$iv);
            }
            Utils2.invokeWithKey(0, materialized$iv, ComposeBridge.skippableUpdater(composer), composer, 2058660585);
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            Modifier.Companion companion = Modifier.Companion;
            float checkboxSize = 48;
            Modifier checkboxModifier = ComposeBridge.sizeIn(companion, checkboxSize, checkboxSize, Float.NaN, Float.NaN);
            // The shifted value is reused both for the Checkbox's interaction source slot and for
            // the text slot of Text below.
            int shiftedDirty = $dirty >> 3;
            // Flags: expandedPanel (bits 10-12) moves by >> 9 to bits 1-3 for checked. enabled
            // (bits 7-9) moves by << 3 to bits 10-12, the fourth slot. interactionSource (bits
            // 19-21), shifted by 3, lands in bits 16-18. A null onCheckedChange leaves taps to the
            // row's clickable.
            CheckboxKt.Checkbox(expandedPanel, null, checkboxModifier, enabled, checkboxColors, interactionSource2, composer,
                    $dirty >> 9 & 0xe | 0x1b0 | $dirty << 3 & 0x1c00 | 0x70000 & shiftedDirty, 0);
            Modifier fieldModifier = rowScope.weight(ComposeBridge.width(companion, 0), 1f, true);
            Arrangement.HorizontalOrVertical centerAlign = Arrangement.INSTANCE.getCenter();
            composer.startReplaceableGroup(-483455358);
            MeasurePolicy measurePolicy2 = ColumnKt.columnMeasurePolicy(centerAlign, Alignment.Companion.getStart(), composer, 0);
            composer.startReplaceableGroup(-1323940314);
            int $changed$iv2 = composer.getCompoundKeyHash();
            CompositionLocalMap compositionLocalMap$iv2 = composer.getCurrentCompositionLocalMap();
            Function3 materialized$iv2 = LayoutKt.modifierMaterializerOf(fieldModifier);
            if (!validApplier) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory$iv);
            } else {
                composer.useNode();
            }
            ComposeBridge.set(composer, measurePolicy2, setMeasurePolicy);
            ComposeBridge.set(composer, compositionLocalMap$iv2, setCompositionLocalMap);
            if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), $changed$iv2)) {
                Utils2.emitGroup($changed$iv2, composer, $changed$iv2, function2$iv);
            }
            Utils2.invokeWithKey(0, materialized$iv2, ComposeBridge.skippableUpdater(composer), composer, 2058660585);
            // shiftedDirty & 0xe picks text's slot (bits 4-6 of $dirty) as Text's first slot.
            ComposeBridge.Text(text, null, ComposeBridge.unfocusedTextColor(textColors), dimensions.text, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, textStyle, composer, shiftedDirty & 0xe, 0, 65522);
            Utils2.updateBooleans(composer, false, true, false, false);
            composer.startReplaceableGroup(1383448708);
            // With the default null icon, neither the spacers nor the icon are emitted, so the
            // text column reaches the row's end.
            if (icon2 != null) {
                SpacerKt.Spacer(ComposeBridge.width(companion, dimensions.smallFieldPadding0), composer, 0);
                // The icon is given an empty content description.
                ComposeBridge.Icon(icon2, "", null, 0L, composer, 56, 12);
                SpacerKt.Spacer(ComposeBridge.width(companion, dimensions.smallFieldPadding1), composer, 0);
            }
            Utils2.updateBooleans(composer, false, false, true, false);
            composer.endReplaceableGroup();
        }
        ScopeUpdateScope scopeUpdateScope = composer.endRestartGroup();
        if (scopeUpdateScope != null) {
            // icon2 is null when the icon was defaulted, and the unchanged $default makes the
            // restart resolve it the same way again.
            scopeUpdateScope.updateScope(new FieldContentWrapper(modifier2, text, enabled, expandedPanel, actionPanel, icon2,
                    interactionSource2, onclick, $changed, $default));
        }
    }
}
