/*
 * Builds the Compose screens for choosing a bank and entering a phone number. The code calls the
 * composer's group, node and remember APIs directly. PaymentScaffold remembers a query string and
 * an active flag, collects SbpUiState from the view model's flow, and passes them to the
 * scaffold's top-bar and body lambdas. BankPickerContent takes a query and flag of the same kinds
 * and places BankListSection above a weighted bank list and a Save button; BankListScreen lists
 * phones. Both list screens show LoadingIndicator until their load state is LOADED. Each function
 * wraps its body in a restart group and registers a lambda that calls it again with the same
 * arguments, so the runtime can recompose it alone.
 */
package sbp;

import android.content.Context;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.ScopeUpdateScope;
import app.theme.ComposeBridge;
import android.content.res.Resources;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.foundation.FocusableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsHolder;
import androidx.compose.foundation.layout.WindowInsetsKt;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.ScaffoldKt;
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
import androidx.compose.runtime.State;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.BiasAlignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.input.pointer.PointerInteropFilter_androidKt;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.compose.FlowExtKt;

import com.google.common.collect.ImmutableList;

import activities.components.ScrollBarModifiers;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import app.resources.BoolIds;
import app.resources.StringIds;
import app.screens.LoadState;
import app.screens.ScrollIndicatorDraw;
import app.screens.SharedLambdaDispatcher;
import app.theme.AppLocalState;
import app.ui.Utils2;
import app.ui3.DeferredAction;
import app.ui3.RetryContent;
import unnamed.ThemeDimensions;
import app.maps.ResourceUtils;
import app.animation.Buttons;
import app.animation.EventHandler;
import app.animation.PhoneInputField;

import java.util.List;

/**
 * Holds only static composable functions. Each one takes the Composer and a changed bitmask as its
 * last two arguments, which is how the Compose runtime passes what the caller already knows about
 * changed arguments.
 */
public abstract class BankPickerComposables {
    /**
     * Lays out one centered, full-width row: a phone input bound to phoneNumber with a 4-unit
     * spacer on each side, then an animated slot holding content. That slot shows only while a
     * Boolean derived from listState and density is true and isSearching is false. Each argument
     * owns three bits of changed and dirty in argument order, starting at bit 1: viewModel uses
     * mask 14, phoneNumber 112, isSearching 896, listState 7168 and content 57344.
     */
    public static final void BankListSection(final SbpStateSource viewModel, final MutableState<String> phoneNumber, final MutableState<Boolean> isSearching, final LazyListState listState, final Function0 content, Composer composer, final int changed) {
        int dirty = changed;
        ComposerImpl startRestartGroup = (ComposerImpl) composer;
        startRestartGroup.startRestartGroup(993428631);
        // If the caller left an argument's slot at zero, the composer compares the argument with
        // the value stored on the last pass and writes 4 for different or 2 for equal, shifted
        // into that slot. A nonzero slot from the caller is used as it is.
        if ((changed & 14) == 0) {
            dirty |= startRestartGroup.changed(viewModel) ? 4 : 2;
        }
        if ((changed & 112) == 0) {
            dirty |= startRestartGroup.changed(phoneNumber) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= startRestartGroup.changed(isSearching) ? 256 : 128;
        }
        if ((changed & 7168) == 0) {
            dirty |= startRestartGroup.changed(listState) ? 2048 : 1024;
        }
        if ((changed & 57344) == 0) {
            // changedInstance compares the lambda by identity, so a new content instance on each
            // pass counts as changed even if it behaves the same.
            dirty |= startRestartGroup.changedInstance(content) ? 16384 : 8192;
        }
        // The body is skipped only when every argument reads as equal and the composer allows
        // skipping. 46811 keeps the low and high bit of each slot plus bit 0, and 9362 is
        // 2+16+128+1024+8192, the all-equal pattern. If only viewModel differs, dirty is
        // 4+16+128+1024+8192, the mask drops the 4, the result is 9360, and the body runs.
        if ((dirty & 46811) != 9362 || !startRestartGroup.getSkipping()) {
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // Only fillMaxWidth reaches the row's node. then returns a new modifier that is not
            // stored, so the spacers below are built from the bare companion and get only their
            // width.
            Modifier fillMaxWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
            modifierCompanion.then(fillMaxWidth);
            Arrangement.HorizontalOrVertical horizontalArrangement = Arrangement.INSTANCE.getCenter();
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            startRestartGroup.startReplaceableGroup(693286680);
            // The row measure policy centers children on both axes. It is written into the node
            // below together with the current composition locals and the compound key hash.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(horizontalArrangement, verticalAlignment, startRestartGroup, 0);
            startRestartGroup.startReplaceableGroup(-1323940314);
            final int compositeKeyHash = startRestartGroup.getCompoundKeyHash();
            CompositionLocalMap localMap = startRestartGroup.getCurrentCompositionLocalMap();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            Function3 skippableUpdate = LayoutKt.modifierMaterializerOf(fillMaxWidth);
            // Emitting a layout node needs an Applier. invalidApplier throws, so the null throw
            // after it is never reached and only ends the path for Java's flow analysis.
            if (!(startRestartGroup.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            startRestartGroup.startReusableNode();
            // On the first pass the node is created from the constructor. On later passes the
            // existing node is reused and only its properties are updated.
            if (startRestartGroup.getInserting()) {
                startRestartGroup.createNode(constructor);
            } else {
                startRestartGroup.useNode();
            }
            ComposeBridge.set(startRestartGroup, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(startRestartGroup, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash is written to the node only when the node is new or the remembered hash
            // differs, so an unchanged hash costs no write.
            if (startRestartGroup.getInserting() || !Intrinsics.areEqual(startRestartGroup.rememberedValue(), compositeKeyHash)) {
                Utils2.emitGroup(compositeKeyHash, startRestartGroup, compositeKeyHash, setCompositeKeyHash);
            }
            Utils2.invokeWithKey(0, skippableUpdate, ComposeBridge.skippableUpdater(startRestartGroup), startRestartGroup, 2058660585);
            RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
            float spacing = 4;
            SpacerKt.Spacer(ComposeBridge.width(modifierCompanion, spacing), startRestartGroup, 0);
            // The field shows phoneNumber's current value and reports edits to a PhoneInputHandler
            // built over that same state and the view model. Reading getValue here means this
            // section recomposes whenever the number changes.
            PhoneInputField.phoneInput(phoneNumber.getValue(), null, null, null, null, new PhoneInputHandler(phoneNumber, viewModel), startRestartGroup, 0, 30);
            SpacerKt.Spacer(ComposeBridge.width(modifierCompanion, spacing), startRestartGroup, 0);
            // Density is read from the composition local and given to the derived state below. It
            // is not part of the remember key, so a density change on its own keeps the old
            // derived state.
            Density density = (Density) startRestartGroup.consume(CompositionLocalsKt.getLocalDensity());
            startRestartGroup.startReplaceableGroup(1024738639);
            // dirty & 7168 isolates the listState slot, where 2048 means changed and 1024 means
            // equal. For example, if the parent passes 0 and a different LazyListState arrives,
            // the check writes 2048 and the derived state is rebuilt.
            boolean listStateChanged = (dirty & 7168) == 2048;
            Object M = startRestartGroup.rememberedValue();
            // Recreated whenever the list state changes
            if (listStateChanged || M == Composer.Companion.getEmpty()) {
                M = SnapshotStateKt.derivedStateOf(new BankClickHandler(1, listState, density));
                startRestartGroup.updateRememberedValue(M);
            }
            // derivedStateOf recomputes when the snapshot state it reads changes. Readers of the
            // result are invalidated only when the Boolean result itself changes.
            State<Boolean> state = (State) M;
            startRestartGroup.endReplaceableGroup();
            // The slot is visible only while the derived flag is true and isSearching is false.
            // content runs inside a keyed composable lambda, so its slots stay stable across
            // passes.
            AnimatedVisibilityKt.AnimatedVisibility(rowScopeInstance, state.getValue() && !isSearching.getValue(), null, null, null, null, (Function3) ComposableLambdaKt.composableLambda(startRestartGroup, -1391349797, true, new AnimatedIconContent(content)), startRestartGroup, 1572870, 30);
            Utils2.updateBooleans(startRestartGroup, false, true, false, false);
        } else {
            // Nothing was reported changed and skipping is allowed, so the slots and nodes stored
            // from the last pass stay as they are.
            startRestartGroup.skipToGroupEnd();
        }
        // endRestartGroup returns a scope only when the body can be recomposed on its own. The
        // scope then gets a lambda that calls this function again with the same arguments and the
        // original changed value.
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new SectionRestarter(viewModel, phoneNumber, isSearching, listState, content, changed));
        }
    }

    /**
     * Shows a circular progress indicator of size 48, centered in a full-size box padded 16
     * horizontally and 8 vertically. It appears only once a remembered flag, which starts false,
     * becomes true. With no other parameters, any nonzero changed value means the body runs.
     */
    public static final void LoadingIndicator(Composer composer, final int changed) {
        ComposerImpl startRestartGroup = (ComposerImpl) composer;
        startRestartGroup.startRestartGroup(2085825994);
        if (changed != 0 || !startRestartGroup.getSkipping()) {
            AppLocalState colors = (AppLocalState) startRestartGroup.consume(ThemeDimensions.LocalThemeColors);
            startRestartGroup.startReplaceableGroup(-910869310);
            // The flag keeps its value across recompositions. It starts false again only when this
            // call leaves the composition and enters it again.
            Object M = startRestartGroup.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (M == empty) {
                M = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                startRestartGroup.updateRememberedValue(M);
            }
            MutableState<Boolean> visible$delegate = (MutableState) M;
            startRestartGroup.endReplaceableGroup();
            Unit unit = Unit.INSTANCE;
            startRestartGroup.startReplaceableGroup(-910869253);
            Object M2 = startRestartGroup.rememberedValue();
            if (M2 == empty) {
                // The effect is built once and given the flag. This method never sets the flag
                // true itself, so whether the spinner appears depends on that effect.
                M2 = new DelayedVisibilityEffect(visible$delegate, null);
                startRestartGroup.updateRememberedValue(M2);
            }
            Function2 effect = (Function2) M2;
            startRestartGroup.endReplaceableGroup();
            // Keyed on Unit, so the effect launches when LoadingIndicator enters the composition
            // and is cancelled when it leaves. Recompositions do not restart it.
            EffectsKt.LaunchedEffect(unit, effect, startRestartGroup, 0);
            // Reading the flag subscribes this scope, so a change to true recomposes it and emits
            // the box. While the flag is false, no node is emitted at all.
            if (visible$delegate.getValue()) {
                Modifier.Companion modifierCompanion = Modifier.Companion;
                Modifier fillModifier = SizeKt.fillMaxHeight(Modifier.Companion, 1f).then(SizeKt.fillMaxWidth(Modifier.Companion, 1f));
                float horizontal = 16;
                float vertical = 8;
                Modifier padding = ComposeBridge.padding(fillModifier, horizontal, vertical, horizontal, vertical);
                Alignment biasAlignment = Alignment.Companion.getCenter();
                startRestartGroup.startReplaceableGroup(733328855);
                MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(biasAlignment, false, startRestartGroup, 0);
                startRestartGroup.startReplaceableGroup(-1323940314);
                final int compositeKeyHash = startRestartGroup.getCompoundKeyHash();
                CompositionLocalMap localMap = startRestartGroup.getCurrentCompositionLocalMap();
                Function0 constructor = ComposeUiNode.Companion.getConstructor();
                Function3 skippableUpdate = LayoutKt.modifierMaterializerOf(padding);
                if (!(startRestartGroup.getApplier() instanceof Applier)) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                startRestartGroup.startReusableNode();
                if (startRestartGroup.getInserting()) {
                    startRestartGroup.createNode(constructor);
                } else {
                    startRestartGroup.useNode();
                }
                ComposeBridge.set(startRestartGroup, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                ComposeBridge.set(startRestartGroup, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                if (startRestartGroup.getInserting() || !Intrinsics.areEqual(startRestartGroup.rememberedValue(), compositeKeyHash)) {
                    Utils2.emitGroup(compositeKeyHash, startRestartGroup, compositeKeyHash, setCompositeKeyHash);
                }
                Utils2.invokeWithKey(0, skippableUpdate, ComposeBridge.skippableUpdater(startRestartGroup), startRestartGroup, 2058660585);
                // The indicator's color comes from the theme's progress color.
                ComposeBridge.CircularProgressIndicator(ComposeBridge.size(modifierCompanion, 48), colors.getProgressColor(), 0.0f, 0L, 0, startRestartGroup, 6, 28);
                Utils2.updateBooleans(startRestartGroup, false, true, false, false);
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new RetryContent(changed, 1));
        }
    }

    /**
     * Builds the payment screen's scaffold. It remembers an active flag (false) and a query
     * (empty) that both scaffold slots share, collects the current SbpUiState, and builds a back
     * action from host. With only two arguments, the skip mask is 91 and the all-equal pattern is
     * 18, which is 2+16.
     */
    public static final void PaymentScaffold(final IconProvider host, final SbpStateSource viewModel, Composer composer, final int changed) {
        int dirty = changed;
        ComposerImpl startRestartGroup = (ComposerImpl) composer;
        startRestartGroup.startRestartGroup(610491165);
        if ((changed & 14) == 0) {
            dirty |= startRestartGroup.changed(host) ? 4 : 2;
        }
        if ((changed & 112) == 0) {
            dirty |= startRestartGroup.changed(viewModel) ? 32 : 16;
        }
        if ((dirty & 91) != 18 || !startRestartGroup.getSkipping()) {
            Resources resources = ((Context) startRestartGroup.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources();
            AppLocalState colors = (AppLocalState) startRestartGroup.consume(ThemeDimensions.LocalThemeColors);
            startRestartGroup.startReplaceableGroup(1716139758);
            Object M = startRestartGroup.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (M == empty) {
                M = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                startRestartGroup.updateRememberedValue(M);
            }
            // The flag and the query live here, not inside the slot lambdas, so the top bar and
            // the body read and write the same two states.
            MutableState active$delegate = (MutableState) M;
            Object M2 = Utils2.rememberBoolInt(startRestartGroup, false, 1716139811);
            if (M2 == empty) {
                M2 = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
                startRestartGroup.updateRememberedValue(M2);
            }
            MutableState<String> query$delegate = (MutableState) M2;
            startRestartGroup.endReplaceableGroup();
            // collectAsStateWithLifecycle stops collecting while the lifecycle is below its active
            // state, and getValue subscribes this function to each new state. The cast requires
            // viewModel to be an SbpViewModel; any other SbpStateSource throws ClassCastException.
            SbpUiState uiState = (SbpUiState) FlowExtKt.collectAsStateWithLifecycle(((SbpViewModel) viewModel).uiStateFlow, (LifecycleOwner) null, null, null, startRestartGroup, 8, 7).getValue();
            // The back action is built on every pass, not remembered, and goes only to the top
            // bar.
            SbpBackAction hostAction = new SbpBackAction(host, 1);
            long containerColor = colors.getBackgroundColor();
            startRestartGroup.startReplaceableGroup(-675090670);
            // Each insets holder read sits in its own replaceable group.
            WindowInsetsHolder insetsHolder = WindowInsetsHolder.Companion.current(startRestartGroup, 0);
            startRestartGroup.endReplaceableGroup();
            startRestartGroup.startReplaceableGroup(-466319786);
            WindowInsetsHolder insetsHolder2 = WindowInsetsHolder.Companion.current(startRestartGroup, 0);
            startRestartGroup.endReplaceableGroup();
            // union keeps, on each side, the larger of the system-bar and IME insets, so content
            // is padded above the keyboard while it is open.
            WindowInsets insets = WindowInsetsKt.union(insetsHolder.getSystemBars(), insetsHolder2.getIme());
            // Both slot lambdas are keyed composable lambdas, so their slots survive
            // recomposition. The content lambda, a Function3, also receives the scaffold's inner
            // padding. The container color is the theme background.
            ComposeBridge.Scaffold(null, (Function2) ComposableLambdaKt.composableLambda(startRestartGroup, -2126788639, true, new BankNameDialogContent(active$delegate, query$delegate, resources, hostAction)), null, null, null, 0, containerColor, 0L, insets, (Function3) ComposableLambdaKt.composableLambda(startRestartGroup, 506038444, true, new SbpScreenContent(colors, uiState, host, viewModel, query$delegate, active$delegate)), startRestartGroup, 805306416, 189);
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new PaymentScreenWrapper(host, viewModel, changed, 1));
        }
    }

    /**
     * Once banks are LOADED, shows a column: BankListSection on top, a weighted lazy list of
     * banks, and a Save button below. Otherwise it shows a spinner while a refresh effect runs.
     * Its own states are the phone input, the chosen bank id and a list-expanded flag, each seeded
     * on the first pass. query and active come from the caller and are shared with it.
     */
    public static final void BankPickerContent(final IconProvider host, final SbpStateSource viewModel, final MutableState<String> query$delegate, final MutableState<Boolean> active$delegate, final Function0 onPayment, Composer composer, final int changed) {
        int dirty = changed;
        ComposerImpl startRestartGroup = (ComposerImpl) composer;
        startRestartGroup.startRestartGroup(-1824746049);
        if ((changed & 14) == 0) {
            dirty |= startRestartGroup.changed(host) ? 4 : 2;
        }
        if ((changed & 112) == 0) {
            dirty |= startRestartGroup.changed(viewModel) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= startRestartGroup.changed(query$delegate) ? 256 : 128;
        }
        if ((changed & 7168) == 0) {
            dirty |= startRestartGroup.changed(active$delegate) ? 2048 : 1024;
        }
        if ((57344 & changed) == 0) {
            dirty |= startRestartGroup.changedInstance(onPayment) ? 16384 : 8192;
        }
        if ((46811 & dirty) != 9362 || !startRestartGroup.getSkipping()) {
            StaticProvidableCompositionLocal localThemeColors = ThemeDimensions.LocalThemeColors;
            AppLocalState colors = (AppLocalState) startRestartGroup.consume(localThemeColors);
            FocusManager focusManager = (FocusManager) startRestartGroup.consume(CompositionLocalsKt.getLocalFocusManager());
            SbpUiState uiState = (SbpUiState) FlowExtKt.collectAsStateWithLifecycle(((SbpViewModel) viewModel).uiStateFlow, (LifecycleOwner) null, null, null, startRestartGroup, 8, 7).getValue();
            String currentBankId = uiState.currentBankId;
            startRestartGroup.startReplaceableGroup(-169955012);
            Object M = startRestartGroup.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (M == empty) {
                // Seeded only on the first pass. remember keeps the existing state, so later
                // changes to uiState.currentNumber do not overwrite what was typed.
                M = SnapshotStateKt.mutableStateOf(uiState.currentNumber, SnapshotStateKt.structuralEqualityPolicy());
                startRestartGroup.updateRememberedValue(M);
            }
            MutableState phoneInput$delegate = (MutableState) M;
            Object M2 = Utils2.rememberBoolInt(startRestartGroup, false, -169954946);
            if (M2 == empty) {
                // The bank id follows the same rule: it is seeded once from the first pass's
                // currentBankId and is not updated from uiState afterwards.
                M2 = SnapshotStateKt.mutableStateOf(currentBankId, SnapshotStateKt.structuralEqualityPolicy());
                startRestartGroup.updateRememberedValue(M2);
            }
            MutableState<String> bankId$delegate = (MutableState) M2;
            Object M3 = Utils2.rememberBoolInt(startRestartGroup, false, -169954881);
            if (M3 == empty) {
                M3 = SnapshotStateKt.mutableStateOf(Boolean.TRUE, SnapshotStateKt.structuralEqualityPolicy());
                startRestartGroup.updateRememberedValue(M3);
            }
            MutableState<Boolean> showList$delegate = (MutableState) M3;
            startRestartGroup.endReplaceableGroup();
            // A non-empty query collapses the list
            if (query$delegate.getValue().length() > 0 && showList$delegate.getValue()) {
                // The write happens during composition and goes only one way. A non-empty query
                // sets the flag false, and clearing the query does not set it back true anywhere
                // in this method.
                showList$delegate.setValue(Boolean.FALSE);
            }
            LoadState loadState = LoadState.LOADED;
            Unit unit = Unit.INSTANCE;
            // The loaded and loading branches use separate groups, so switching between them
            // replaces whole slot trees instead of mixing their remembered values.
            if (uiState.loadBanksState == loadState) {
                Object M4 = Utils2.rememberInts(startRestartGroup, -169954704, -169954687);
                if (M4 == empty) {
                    // The full bank list is captured on the first pass of the loaded branch. Later
                    // changes to uiState.allBanks do not replace it while this branch stays in the
                    // composition.
                    M4 = SnapshotStateKt.mutableStateOf(CollectionsKt.toList(uiState.allBanks), SnapshotStateKt.structuralEqualityPolicy());
                    startRestartGroup.updateRememberedValue(M4);
                }
                MutableState originalBanks$delegate = (MutableState) M4;
                startRestartGroup.endReplaceableGroup();
                Modifier.Companion modifierCompanion = Modifier.Companion;
                Modifier fillMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1f);
                modifierCompanion.then(fillMaxSize);
                Arrangement.HorizontalOrVertical verticalArrangement = Arrangement.INSTANCE.getCenter();
                Alignment.Horizontal horizontalAlignment = Alignment.Companion.getCenterHorizontally();
                startRestartGroup.startReplaceableGroup(-483455358);
                MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, startRestartGroup, 0);
                startRestartGroup.startReplaceableGroup(-1323940314);
                final int compositeKeyHash = startRestartGroup.getCompoundKeyHash();
                CompositionLocalMap localMap = startRestartGroup.getCurrentCompositionLocalMap();
                Function0 constructor = ComposeUiNode.Companion.getConstructor();
                Function3 skippableUpdate = LayoutKt.modifierMaterializerOf(fillMaxSize);
                boolean validApplier = startRestartGroup.getApplier() instanceof Applier;
                if (!validApplier) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                startRestartGroup.startReusableNode();
                if (startRestartGroup.getInserting()) {
                    startRestartGroup.createNode(constructor);
                } else {
                    startRestartGroup.useNode();
                }
                Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                ComposeBridge.set(startRestartGroup, columnPolicy, setMeasurePolicy);
                Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                ComposeBridge.set(startRestartGroup, localMap, setLocalMap);
                Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                if (startRestartGroup.getInserting() || !Intrinsics.areEqual(startRestartGroup.rememberedValue(), compositeKeyHash)) {
                    Utils2.emitGroup(compositeKeyHash, startRestartGroup, compositeKeyHash, setCompositeKeyHash);
                }
                Utils2.invokeWithKey(0, skippableUpdate, ComposeBridge.skippableUpdater(startRestartGroup), startRestartGroup, 2058660585);
                final ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.INSTANCE;
                // One scroll state, starting at item 0 with offset 0, drives BankListSection's
                // derived flag, the search effect, the scrollbar, the indicator and the lazy
                // column, so they all share one scroll position.
                LazyListState listState = LazyListStateKt.rememberLazyListState(0, 0,startRestartGroup, 0, 3);
                int shifted = dirty >> 3;
                // Shifting the parent's dirty right by 3 lines its slots up with the child's:
                // viewModel moves from mask 112 to 14, and active moves from 7168 to 896, the
                // isSearching slot. onPayment already sits at 57344, the content slot. The phone
                // slot is fixed at 48, which counts as equal, and the listState slot is 0, so the
                // child checks listState itself. For example, viewModel marked changed (32)
                // becomes 4.
                BankListSection(viewModel, phoneInput$delegate, active$delegate, listState, onPayment, startRestartGroup, shifted & 14 | 48 | shifted & 896 | dirty & 57344);
                startRestartGroup.startReplaceableGroup(1899089384);
                Object M5 = startRestartGroup.rememberedValue();
                if (M5 == empty) {
                    M5 = SnapshotStateKt.mutableStateOf(CollectionsKt.emptyList(), SnapshotStateKt.structuralEqualityPolicy());
                    startRestartGroup.updateRememberedValue(M5);
                }
                MutableState displayedBanks$delegate = (MutableState) M5;
                startRestartGroup.endReplaceableGroup();
                if (query$delegate.getValue().length() == 0) {
                    // displayedBanks starts empty and is reset to the full list on every pass
                    // while the query is empty, so clearing the search shows all banks again
                    // without waiting for the effect.
                    displayedBanks$delegate.setValue((List) originalBanks$delegate.getValue());
                }
                Object query = query$delegate.getValue();
                BankSearchEffect searchEffect = new BankSearchEffect(query$delegate, viewModel, listState, originalBanks$delegate, displayedBanks$delegate, null);
                // Keyed on the query text, so each change cancels the running search coroutine and
                // starts a new one with the original list, the displayed list and the scroll
                // state.
                EffectsKt.LaunchedEffect(query, searchEffect, startRestartGroup, 0);
                startRestartGroup.startReplaceableGroup(1899089755);
                Object M6 = startRestartGroup.rememberedValue();
                if (M6 == empty) {
                    // Both derived states are remembered without keys, so they keep the
                    // currentBankId read on the first pass. They recompute only when the snapshot
                    // states they read change.
                    M6 = SnapshotStateKt.derivedStateOf(new DeferredAction(displayedBanks$delegate, currentBankId, showList$delegate, 1));
                    startRestartGroup.updateRememberedValue(M6);
                }
                State shownBanks = (State) M6;
                Object M7 = Utils2.rememberBoolInt(startRestartGroup, false, 1899089928);
                if (M7 == empty) {
                    M7 = SnapshotStateKt.derivedStateOf(new BankClickHandler(0, displayedBanks$delegate, currentBankId));
                    startRestartGroup.updateRememberedValue(M7);
                }
                State selectedBank = (State) M7;
                startRestartGroup.endReplaceableGroup();
                Resources resources = ((Context) startRestartGroup.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources();
                // These strings are fetched on every pass and handed to BankListBuilder.
                String sbpBankNote = ResourceUtils.getString(resources, StringIds.SbpBankNote, startRestartGroup);
                String anyBank = ResourceUtils.getString(resources, StringIds.AnyBank, startRestartGroup);
                String showAllBanks = ResourceUtils.getString(resources, StringIds.ShowAllBanks, startRestartGroup);
                startRestartGroup.startReplaceableGroup(1899090343);
                Object M8 = startRestartGroup.rememberedValue();
                if (M8 == empty) {
                    // True at the start only when the seeded bank id is empty. It is remembered,
                    // so later changes to bankId do not recompute it.
                    M8 = SnapshotStateKt.mutableStateOf(bankId$delegate.getValue().length() == 0, SnapshotStateKt.structuralEqualityPolicy());
                    startRestartGroup.updateRememberedValue(M8);
                }
                MutableState anyBankSelected$delegate = (MutableState) M8;
                startRestartGroup.endReplaceableGroup();
                // The list modifier stacks IME padding, a lazy scrollbar, a weight of 1 with fill,
                // focusability, full width, a pointer filter given the focus manager, and a drawn
                // scroll indicator. The weight gives the list whatever column height the section
                // row and the Save box leave, so both stay visible.
                Modifier scrollModifier = ScrollBarModifiers.withLazyScrollBar(WindowInsetsPadding_androidKt.imePadding(modifierCompanion), listState);
                // A weight must be above zero; with the constant 1.0 this always passes, and
                // coerceAtMost caps the weight at Float.MAX_VALUE.
                if (!(1.0F > 0.0)) {
                    throw new IllegalArgumentException("invalid weight 1.0; must be greater than zero".toString());
                }
                Modifier weighted = FocusableKt.focusable(scrollModifier.then(new LayoutWeightElement(RangesKt.coerceAtMost(1.0F, Float.MAX_VALUE), true)), true, null);
                Modifier fillMaxWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
                // Items come from BankListBuilder, which receives the query, the selected and
                // shown banks, the three strings, the column scope, the active flag, onPayment,
                // the any-bank state, the bank id, host, showList and colors. Items are centered
                // horizontally like the column.
                LazyDslKt.LazyColumn(DrawModifierKt.drawWithContent(PointerInteropFilter_androidKt.pointerInteropFilter(weighted.then(fillMaxWidth), null, new SharedLambdaDispatcher(focusManager, 4)), new ScrollIndicatorDraw(listState, colors, 3)), listState, null, false, null, horizontalAlignment, null, false, new BankListBuilder(query$delegate, selectedBank, shownBanks, sbpBankNote, columnScopeInstance, active$delegate, onPayment, anyBank, anyBankSelected$delegate, bankId$delegate, host, showList$delegate, showAllBanks, colors), startRestartGroup, 196608, 220);
                startRestartGroup.startReplaceableGroup(733328855);
                // The Save box uses top-start alignment and fills the width. It reuses
                // validApplier, the node constructor and the setters taken for the column.
                MeasurePolicy boxPolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.getTopStart(), false, startRestartGroup, 0);
                startRestartGroup.startReplaceableGroup(-1323940314);
                final int boxKeyHash = startRestartGroup.getCompoundKeyHash();
                CompositionLocalMap boxLocalMap = startRestartGroup.getCurrentCompositionLocalMap();
                Function3 boxUpdate = LayoutKt.modifierMaterializerOf(fillMaxWidth);
                if (!validApplier) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                startRestartGroup.startReusableNode();
                if (startRestartGroup.getInserting()) {
                    startRestartGroup.createNode(constructor);
                } else {
                    startRestartGroup.useNode();
                }
                ComposeBridge.set(startRestartGroup, boxPolicy, setMeasurePolicy);
                ComposeBridge.set(startRestartGroup, boxLocalMap, setLocalMap);
                if (startRestartGroup.getInserting() || !Intrinsics.areEqual(startRestartGroup.rememberedValue(), boxKeyHash)) {
                    Utils2.emitGroup(boxKeyHash, startRestartGroup, boxKeyHash, setCompositeKeyHash);
                }
                Utils2.invokeWithKey(0, boxUpdate, ComposeBridge.skippableUpdater(startRestartGroup), startRestartGroup, 2058660585);
                startRestartGroup.startReplaceableGroup(1410242148);
                Object M9 = startRestartGroup.rememberedValue();
                if (M9 == empty) {
                    // onSave is remembered once and holds the states from the first pass. Because
                    // these are MutableState objects, it still reads and writes their current
                    // values when clicked.
                    PhoneActions saveAction = new PhoneActions(query$delegate, active$delegate, host, phoneInput$delegate, bankId$delegate);
                    startRestartGroup.updateRememberedValue(saveAction);
                    M9 = saveAction;
                }
                Function0 onSave = (Function0) M9;
                startRestartGroup.endReplaceableGroup();
                // The label comes from a string resource, and the button colors come from the
                // theme local, read again here.
                Buttons.TextButton(modifierCompanion, StringResources_androidKt.stringResource(StringIds.Save, startRestartGroup, 0), true, false, ((AppLocalState) startRestartGroup.consume(localThemeColors)).buttonColors, onSave, startRestartGroup, 200070, 0);
                Utils2.updateBooleans(startRestartGroup, false, true, false, false);
                // These calls close what was opened for the column, in reverse order: its content
                // group, its node and the groups started before them. Dropping or reordering one
                // would leave the composer's group stack unbalanced.
                startRestartGroup.endReplaceableGroup();
                startRestartGroup.endNode();
                startRestartGroup.endReplaceableGroup();
                startRestartGroup.endReplaceableGroup();
                // Keyed on Unit, so this disposable effect is set up once when the loaded branch
                // enters the composition. Its dispose runs when the branch leaves, for example
                // when loadBanksState stops being LOADED.
                EffectsKt.DisposableEffect(unit, new PhoneInputHandler(viewModel, originalBanks$delegate), startRestartGroup, 0);
                // Closes the group that wraps the loaded branch.
                startRestartGroup.endReplaceableGroup();
            } else {
                startRestartGroup.startReplaceableGroup(-169947483);
                // Keyed on Unit, so the refresh coroutine starts once each time the loading branch
                // is entered. It is cancelled when banks become LOADED and the branch is left.
                EffectsKt.LaunchedEffect(unit, new RefreshCoroutine(viewModel, null), startRestartGroup, 0);
                LoadingIndicator(startRestartGroup, 0);
                startRestartGroup.endReplaceableGroup();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            // The restart lambda calls this function again with the same five arguments and the
            // original changed value.
            scope.updateScope(new SectionRestarter(host, viewModel, query$delegate, active$delegate, onPayment, changed));
        }
    }

    /**
     * Lists the phones from uiState once loadPhonesStatus is LOADED and shows LoadingIndicator
     * until then. The list uses a remembered scroll state, a scrollbar and a drawn scroll
     * indicator. Its rows come from BankListItems, which gets the phones, the busy state, a
     * bar-button flag and its handler, a resource boolean and host.
     */
    public static final void BankListScreen(final IconProvider host, final SbpStateSource viewModel, Composer composer, final int changed) {
        int dirty = changed;
        ComposerImpl startRestartGroup = (ComposerImpl) composer;
        startRestartGroup.startRestartGroup(524308861);
        if ((changed & 14) == 0) {
            dirty |= startRestartGroup.changed(host) ? 4 : 2;
        }
        if ((changed & 112) == 0) {
            dirty |= startRestartGroup.changed(viewModel) ? 32 : 16;
        }
        if ((dirty & 91) != 18 || !startRestartGroup.getSkipping()) {
            AppLocalState colors = (AppLocalState) startRestartGroup.consume(ThemeDimensions.LocalThemeColors);
            SbpUiState uiState = (SbpUiState) FlowExtKt.collectAsStateWithLifecycle(((SbpViewModel) viewModel).uiStateFlow, (LifecycleOwner) null, null, null, startRestartGroup, 8, 7).getValue();
            if (uiState.loadPhonesStatus == LoadState.LOADED) {
                startRestartGroup.startReplaceableGroup(-237286775);
                ImmutableList banks = uiState.phones;
                BusyState error = uiState.busy;
                LazyListState listState = LazyListStateKt.rememberLazyListState(0, 0,startRestartGroup, 0, 3);
                int menuPhoneFull = BoolIds.menu_phone_full;
                // The boolean is read from resources on every pass, so it follows the current
                // configuration's qualifiers. It is passed to the items as phoneFullMenu.
                boolean phoneFullMenu = ((Context) startRestartGroup.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources().getBoolean(menuPhoneFull);
                startRestartGroup.startReplaceableGroup(-237286582);
                Object M = startRestartGroup.rememberedValue();
                Object empty = Composer.Companion.getEmpty();
                if (M == empty) {
                    M = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                    startRestartGroup.updateRememberedValue(M);
                }
                MutableState<Boolean> showBarButton = (MutableState) M;
                Object M2 = Utils2.rememberBoolInt(startRestartGroup, false, -237286532);
                if (M2 == empty) {
                    // The handler is remembered with host and showBarButton from the first pass,
                    // so a different host passed later is not seen by it. showBarButton starts
                    // false.
                    M2 = new BankClickHandler(host, showBarButton);
                    startRestartGroup.updateRememberedValue(M2);
                }
                Function0 onBarButton = (Function0) M2;
                startRestartGroup.endReplaceableGroup();
                // Keyed on Unit, so the EventHandler keeps the uiState of the pass in which this
                // branch entered the composition. Later uiState values do not rebuild it.
                EffectsKt.DisposableEffect(Unit.INSTANCE, new EventHandler(4, uiState, showBarButton), startRestartGroup, 0);
                Modifier.Companion modifierCompanion = Modifier.Companion;
                Modifier fillMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1f);
                modifierCompanion.then(fillMaxSize);
                // The scroll indicator is drawn over the full-size list, and the lazy scrollbar is
                // added outside it. Both read the same listState.
                Modifier listModifier = ScrollBarModifiers.withLazyScrollBar(DrawModifierKt.drawWithContent(fillMaxSize, new ScrollIndicatorDraw(listState, colors, 4)), listState);
                Arrangement.HorizontalOrVertical verticalArrangement = Arrangement.INSTANCE.getCenter();
                // The center arrangement only affects placement when the items take less height
                // than the list.
                LazyDslKt.LazyColumn(listModifier, listState, null, false, verticalArrangement, Alignment.Companion.getCenterHorizontally(), null, false, new BankListItems(banks, error, showBarButton, onBarButton, phoneFullMenu, host), startRestartGroup, 221184, 204);
                startRestartGroup.endReplaceableGroup();
            } else {
                startRestartGroup.startReplaceableGroup(-237284199);
                LoadingIndicator(startRestartGroup, 0);
                startRestartGroup.endReplaceableGroup();
            }
        } else {
            startRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scope = startRestartGroup.endRestartGroup();
        if (scope != null) {
            // The restart lambda calls this function again with host, viewModel and the original
            // changed value.
            scope.updateScope(new PaymentScreenWrapper(host, viewModel, changed, 0));
        }
    }
}
