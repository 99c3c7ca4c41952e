package sbp;

import android.content.Context;
import android.content.res.Resources;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.foundation.FocusableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsHolder;
import androidx.compose.foundation.layout.WindowInsetsKt;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt$imePadding$$inlined$windowInsetsPadding$1;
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
import androidx.compose.runtime.PersistentCompositionLocalMap;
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
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.resources.BoolIds;
import app.resources.StringIds;
import app.screens.ScrollIndicatorDraw;
import screens.TouchHandler;
import app.theme.AppLocalState;
import app.ui.Utils2;
import ui3.DerivedBankState;
import app.ui3.RetryContent;
import unnamed.ThemeDimensions;
import app.maps.ResourceUtils;
import app.animation.Buttons;
import app.animation.EventHandler;
import app.animation.PhoneInputField;

import java.util.List;

public abstract class BankPickerComposables {
    public static final void BankListSection(final ComposableAction viewModel, final MutableState<String> phoneNumber, final MutableState<Boolean> isSearching, final LazyListState listState, final Function0 content, Composer composer, final int changed) {
        int dirty = changed;
        ComposerImpl startRestartGroup = (ComposerImpl) composer;
        startRestartGroup.Y(993428631);
        // Each parameter has three bits in changed, starting at bit 1. When the caller left them
        // at zero, the value is compared with the previous one here and marked different (4) or
        // unchanged (2). Parameter n uses those values shifted left by 3*n.
        if ((changed & 14) == 0) {
            dirty |= startRestartGroup.g(viewModel) ? 4 : 2;
        }
        if ((changed & 112) == 0) {
            dirty |= startRestartGroup.g(phoneNumber) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= startRestartGroup.g(isSearching) ? 256 : 128;
        }
        if ((changed & 7168) == 0) {
            dirty |= startRestartGroup.g(listState) ? 2048 : 1024;
        }
        if ((changed & 57344) == 0) {
            dirty |= startRestartGroup.i(content) ? 16384 : 8192;
        }
        // The body is skipped only when every parameter reads as unchanged and the composer allows
        // skipping. For five parameters the unchanged pattern is 2|16|128|1024|8192 = 9362. Any
        // parameter flagged as different, or bit 0 being set, makes the body run again.
        if ((dirty & 46811) != 9362 || !startRestartGroup.C()) {
            Modifier.Companion modifierCompanion = Modifier.a_4;
            FillElement fillMaxWidth = SizeKt.a;
            modifierCompanion.g(fillMaxWidth);
            Arrangement.HorizontalOrVertical horizontalArrangement = Arrangement.f;
            BiasAlignment.Vertical verticalAlignment = Alignment.Companion.i;
            startRestartGroup.X(693286680);
            MeasurePolicy measurePolicy = RowKt.a(horizontalArrangement, verticalAlignment, startRestartGroup);
            startRestartGroup.X(-1323940314);
            final int compositeKeyHash = startRestartGroup.Q;
            PersistentCompositionLocalMap localMap = startRestartGroup.p();
            Function0 constructor = ComposeUiNode.Companion.b;
            ComposableLambdaImpl skippableUpdate = LayoutKt.a(fillMaxWidth);
            if (!(startRestartGroup.b instanceof Applier)) {
                ComposablesKt.a();
                throw null;
            }
            startRestartGroup.a0();
            // When inserting, a new layout node is made with the constructor. Otherwise the node
            // already in place is reused and only updated.
            if (startRestartGroup.P) {
                startRestartGroup.o(constructor);
            } else {
                startRestartGroup.m0();
            }
            Updater.a(startRestartGroup, measurePolicy, ComposeUiNode.Companion.e);
            Updater.a(startRestartGroup, localMap, ComposeUiNode.Companion.d);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.f;
            if (startRestartGroup.P || !q4.if_.q(startRestartGroup.M(), compositeKeyHash)) {
                Utils2.emitGroup(compositeKeyHash, startRestartGroup, compositeKeyHash, setCompositeKeyHash);
            }
            Utils2.invokeWithKey(0, skippableUpdate, new SkippableUpdater<>(startRestartGroup), startRestartGroup, 2058660585);
            RowScopeInstance rowScopeInstance = RowScopeInstance.a;
            // The phone input is set between two spacers of width 4.
            float spacing = 4;
            SpacerKt.a(SizeKt.k(modifierCompanion, spacing), startRestartGroup);
            PhoneInputField.phoneInput(phoneNumber.getValue(), null, null, null, null, new PhoneInputHandler(phoneNumber, viewModel), startRestartGroup, 0, 30);
            SpacerKt.a(SizeKt.k(modifierCompanion, spacing), startRestartGroup);
            Density density = (Density) startRestartGroup.m(CompositionLocalsKt.e);
            startRestartGroup.X(1024738639);
            // This is true only when listState was flagged as different. Density is captured when
            // the state is built but is not a key, so a density change alone keeps the old derived
            // state.
            boolean listStateChanged = (dirty & 7168) == 2048;
            Object M = startRestartGroup.M();
            // Recreated whenever the list state changes
            if (listStateChanged || M == Composer.Companion.b) {
                M = SnapshotStateKt.c(new BankClickHandler(1, listState, density));
                startRestartGroup.j0(M);
            }
            State<Boolean> state = (State) M;
            startRestartGroup.u(false);
            // The icon content shows only while the derived list state is true and no search is
            // active.
            AnimatedVisibilityKt.c(rowScopeInstance, state.getValue() && !isSearching.getValue(), null, null, null, null, ComposableLambdaKt.b(startRestartGroup, -1391349797, new AnimatedIconContent(content)), startRestartGroup, 1572870, 30);
            Utils2.updateBooleans(startRestartGroup, false, true, false, false);
        } else {
            startRestartGroup.R();
        }
        RecomposeScopeImpl scope = startRestartGroup.w();
        if (scope != null) {
            // The restarter stores the caller's original changed value, not dirty, so a
            // recomposition of this scope re-runs with the same inputs and flags.
            scope.d = new SectionRestarter(viewModel, phoneNumber, isSearching, listState, content, changed);
        }
    }

    public static final void LoadingIndicator(Composer composer, final int changed) {
        ComposerImpl startRestartGroup = (ComposerImpl) composer;
        startRestartGroup.Y(2085825994);
        // There are no parameters, so any nonzero flag forces the body to run. A zero value skips
        // it only when the composer allows skipping.
        if (changed != 0 || !startRestartGroup.C()) {
            AppLocalState colors = (AppLocalState) startRestartGroup.m(ThemeDimensions.LocalThemeColors);
            startRestartGroup.X(-910869310);
            Object M = startRestartGroup.M();
            Object empty = Composer.Companion.b;
            if (M == empty) {
                M = SnapshotStateKt.e(Boolean.FALSE);
                startRestartGroup.j0(M);
            }
            MutableState<Boolean> visible$delegate = (MutableState) M;
            startRestartGroup.u(false);
            Unit unit = Unit.INSTANCE;
            startRestartGroup.X(-910869253);
            Object M2 = startRestartGroup.M();
            if (M2 == empty) {
                M2 = new DelayedVisibilityEffect(visible$delegate, null);
                startRestartGroup.j0(M2);
            }
            Function2 effect = (Function2) M2;
            startRestartGroup.u(false);
            // The effect is keyed on Unit and remembered, so it is launched once for this call
            // site. The spinner stays hidden until it sets visible to true.
            EffectsKt.b(unit, effect, startRestartGroup);
            if (visible$delegate.getValue()) {
                Modifier.Companion modifierCompanion = Modifier.a_4;
                Modifier fillModifier = SizeKt.b.g(SizeKt.a);
                float horizontal = 16;
                float vertical = 8;
                Modifier padding = PaddingKt.h(fillModifier, horizontal, vertical, horizontal, vertical);
                BiasAlignment biasAlignment = Alignment.Companion.e;
                startRestartGroup.X(733328855);
                MeasurePolicy measurePolicy = BoxKt.b(biasAlignment, false, startRestartGroup);
                startRestartGroup.X(-1323940314);
                final int compositeKeyHash = startRestartGroup.Q;
                PersistentCompositionLocalMap localMap = startRestartGroup.p();
                Function0 constructor = ComposeUiNode.Companion.b;
                ComposableLambdaImpl skippableUpdate = LayoutKt.a(padding);
                if (!(startRestartGroup.b instanceof Applier)) {
                    ComposablesKt.a();
                    throw null;
                }
                startRestartGroup.a0();
                if (startRestartGroup.P) {
                    startRestartGroup.o(constructor);
                } else {
                    startRestartGroup.m0();
                }
                Updater.a(startRestartGroup, measurePolicy, ComposeUiNode.Companion.e);
                Updater.a(startRestartGroup, localMap, ComposeUiNode.Companion.d);
                Function2 setCompositeKeyHash = ComposeUiNode.Companion.f;
                if (startRestartGroup.P || !q4.if_.q(startRestartGroup.M(), compositeKeyHash)) {
                    Utils2.emitGroup(compositeKeyHash, startRestartGroup, compositeKeyHash, setCompositeKeyHash);
                }
                Utils2.invokeWithKey(0, skippableUpdate, new SkippableUpdater<>(startRestartGroup), startRestartGroup, 2058660585);
                // A 48-size spinner is centered in a full-size box with 16 horizontal and 8
                // vertical padding.
                ProgressIndicatorKt.a(SizeKt.g(modifierCompanion, 48), colors.progressColor, 0.0f, 0L, 0, startRestartGroup, 6, 28);
                Utils2.updateBooleans(startRestartGroup, false, true, false, false);
            }
        } else {
            startRestartGroup.R();
        }
        RecomposeScopeImpl scope = startRestartGroup.w();
        if (scope != null) {
            scope.d = new RetryContent(changed, 1);
        }
    }

    public static final void PaymentScaffold_(final ScreenHost host, final ComposableAction viewModel, Composer composer, final int changed) {
        int dirty = changed;
        ComposerImpl startRestartGroup = (ComposerImpl) composer;
        startRestartGroup.Y(610491165);
        if ((changed & 14) == 0) {
            dirty |= startRestartGroup.g(host) ? 4 : 2;
        }
        if ((changed & 112) == 0) {
            dirty |= startRestartGroup.g(viewModel) ? 32 : 16;
        }
        // With two parameters, the unchanged pattern is 2|16 = 18. Anything else reruns the body.
        if ((dirty & 91) != 18 || !startRestartGroup.C()) {
            Resources resources = ((Context) startRestartGroup.m(AndroidCompositionLocals_androidKt.b)).getResources();
            AppLocalState colors = (AppLocalState) startRestartGroup.m(ThemeDimensions.LocalThemeColors);
            startRestartGroup.X(1716139758);
            Object M = startRestartGroup.M();
            Object empty = Composer.Companion.b;
            if (M == empty) {
                M = SnapshotStateKt.e(Boolean.FALSE);
                startRestartGroup.j0(M);
            }
            MutableState active$delegate = (MutableState) M;
            // The active and query states live here so the top-bar dialog and the screen content
            // share the same objects.
            Object M2 = Utils2.rememberBoolInt(startRestartGroup, false, 1716139811);
            if (M2 == empty) {
                M2 = SnapshotStateKt.e("");
                startRestartGroup.j0(M2);
            }
            MutableState<String> query$delegate = (MutableState) M2;
            startRestartGroup.u(false);
            RecoverCacheBlock uiState = (RecoverCacheBlock) FlowExtKt.a(((SbpViewModel) viewModel).uiStateFlow, startRestartGroup).getValue();
            HostCallback hostAction = new HostCallback(host, 1);
            long containerColor = colors.backgroundColor;
            startRestartGroup.X(-675090670);
            WindowInsetsHolder insetsHolder = WindowInsetsHolder.Companion.c(startRestartGroup);
            startRestartGroup.u(false);
            startRestartGroup.X(-466319786);
            WindowInsetsHolder insetsHolder2 = WindowInsetsHolder.Companion.c(startRestartGroup);
            startRestartGroup.u(false);
            // The scaffold insets combine the two holder insets, so content is padded for both.
            WindowInsets insets = WindowInsetsKt.d(insetsHolder.f, insetsHolder2.p);
            ScaffoldKt.b(null, ComposableLambdaKt.b(startRestartGroup, -2126788639, new BankNameDialogContent(active$delegate, query$delegate, resources, hostAction)), null, null, null, 0, containerColor, 0L, insets, ComposableLambdaKt.b(startRestartGroup, 506038444, new SbpScreenContent(colors, uiState, host, viewModel, query$delegate, active$delegate)), startRestartGroup, 805306416, 189);
        } else {
            startRestartGroup.R();
        }
        RecomposeScopeImpl scope = startRestartGroup.w();
        if (scope != null) {
            scope.d = new PaymentScreenWrapper(host, viewModel, changed, 1);
        }
    }

    public static final void BankPickerContent(final ScreenHost host, final ComposableAction viewModel, final MutableState<String> query$delegate, final MutableState<Boolean> active$delegate, final Function0 onPayment, Composer composer, final int changed) {
        int dirty = changed;
        ComposerImpl startRestartGroup = (ComposerImpl) composer;
        startRestartGroup.Y(-1824746049);
        if ((changed & 14) == 0) {
            dirty |= startRestartGroup.g(host) ? 4 : 2;
        }
        if ((changed & 112) == 0) {
            dirty |= startRestartGroup.g(viewModel) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= startRestartGroup.g(query$delegate) ? 256 : 128;
        }
        if ((changed & 7168) == 0) {
            dirty |= startRestartGroup.g(active$delegate) ? 2048 : 1024;
        }
        if ((57344 & changed) == 0) {
            dirty |= startRestartGroup.i(onPayment) ? 16384 : 8192;
        }
        if ((46811 & dirty) != 9362 || !startRestartGroup.C()) {
            StaticProvidableCompositionLocal localThemeColors = ThemeDimensions.LocalThemeColors;
            AppLocalState colors = (AppLocalState) startRestartGroup.m(localThemeColors);
            FocusManager focusManager = (FocusManager) startRestartGroup.m(CompositionLocalsKt.f);
            RecoverCacheBlock uiState = (RecoverCacheBlock) FlowExtKt.a(((SbpViewModel) viewModel).uiStateFlow, startRestartGroup).getValue();
            String currentBankId = uiState.bankId;
            startRestartGroup.X(-169955012);
            // Each remembered value is read from the next slot and built only while that slot is
            // still empty. The order of these reads and their group keys must stay fixed, or the
            // stored values line up with the wrong states.
            Object M = startRestartGroup.M();
            Object empty = Composer.Companion.b;
            if (M == empty) {
                // The phone and bank id states take their values from uiState only on the first
                // composition. Later changes to uiState do not reset them.
                M = SnapshotStateKt.e(uiState.phoneNumber);
                startRestartGroup.j0(M);
            }
            MutableState phoneInput$delegate = (MutableState) M;
            Object M2 = Utils2.rememberBoolInt(startRestartGroup, false, -169954946);
            if (M2 == empty) {
                M2 = SnapshotStateKt.e(currentBankId);
                startRestartGroup.j0(M2);
            }
            MutableState<String> bankId$delegate = (MutableState) M2;
            Object M3 = Utils2.rememberBoolInt(startRestartGroup, false, -169954881);
            if (M3 == empty) {
                M3 = SnapshotStateKt.e(Boolean.TRUE);
                startRestartGroup.j0(M3);
            }
            MutableState<Boolean> showList$delegate = (MutableState) M3;
            startRestartGroup.u(false);
            // A non-empty query collapses the list
            if (query$delegate.getValue().length() > 0 && showList$delegate.getValue()) {
                // This only hides the list. Nothing in this method sets it back to true when the
                // query is cleared.
                showList$delegate.setValue(Boolean.FALSE);
            }
            LoadState loadState = LoadState.LOADED;
            Unit unit = Unit.INSTANCE;
            if (uiState.loadState == loadState) {
                Object M4 = Utils2.rememberInts(startRestartGroup, -169954704, -169954687);
                if (M4 == empty) {
                    // The original bank list is copied from uiState.allBanks once per stay in the
                    // loaded branch. It is not refreshed on later uiState updates.
                    M4 = SnapshotStateKt.e(z8.com1.H0(uiState.allBanks));
                    startRestartGroup.j0(M4);
                }
                MutableState originalBanks$delegate = (MutableState) M4;
                startRestartGroup.u(false);
                Modifier.Companion modifierCompanion = Modifier.a_4;
                FillElement fillMaxSize = SizeKt.c;
                modifierCompanion.g(fillMaxSize);
                Arrangement.HorizontalOrVertical verticalArrangement = Arrangement.f;
                BiasAlignment.Horizontal horizontalAlignment = Alignment.Companion.l;
                startRestartGroup.X(-483455358);
                MeasurePolicy columnPolicy = ColumnKt.a(verticalArrangement, horizontalAlignment, startRestartGroup);
                startRestartGroup.X(-1323940314);
                final int compositeKeyHash = startRestartGroup.Q;
                PersistentCompositionLocalMap localMap = startRestartGroup.p();
                Function0 constructor = ComposeUiNode.Companion.b;
                ComposableLambdaImpl skippableUpdate = LayoutKt.a(fillMaxSize);
                boolean validApplier = startRestartGroup.b instanceof Applier;
                if (!validApplier) {
                    ComposablesKt.a();
                    throw null;
                }
                startRestartGroup.a0();
                if (startRestartGroup.P) {
                    startRestartGroup.o(constructor);
                } else {
                    startRestartGroup.m0();
                }
                Function2 setMeasurePolicy = ComposeUiNode.Companion.e;
                Updater.a(startRestartGroup, columnPolicy, setMeasurePolicy);
                Function2 setLocalMap = ComposeUiNode.Companion.d;
                Updater.a(startRestartGroup, localMap, setLocalMap);
                Function2 setCompositeKeyHash = ComposeUiNode.Companion.f;
                if (startRestartGroup.P || !q4.if_.q(startRestartGroup.M(), compositeKeyHash)) {
                    Utils2.emitGroup(compositeKeyHash, startRestartGroup, compositeKeyHash, setCompositeKeyHash);
                }
                Utils2.invokeWithKey(0, skippableUpdate, new SkippableUpdater<>(startRestartGroup), startRestartGroup, 2058660585);
                final ColumnScopeInstance columnScopeInstance = ColumnScopeInstance.a;
                LazyListState listState = LazyListStateKt.a(startRestartGroup);
                int shifted = dirty >> 3;
                // The parent's flags are shifted into the child's slots, three bits per parameter.
                // viewModel moves from bits 4-6 to bits 1-3 (shifted & 14). phoneInput$delegate is
                // given 48, which marks it static because it is a remembered object.
                // active$delegate moves from bits 10-12 to bits 7-9 (shifted & 896). listState
                // gets no bits, so BankListSection compares it itself. onPayment keeps bits 13-15
                // (dirty & 57344).
                BankListSection(viewModel, phoneInput$delegate, active$delegate, listState, onPayment, startRestartGroup, shifted & 14 | 48 | shifted & 896 | dirty & 57344);
                startRestartGroup.X(1899089384);
                Object M5 = startRestartGroup.M();
                if (M5 == empty) {
                    M5 = SnapshotStateKt.e(z8.com3.a_4);
                    startRestartGroup.j0(M5);
                }
                MutableState displayedBanks$delegate = (MutableState) M5;
                startRestartGroup.u(false);
                // When the query is empty, the full list is restored on every recomposition of
                // this branch, so the shown list cannot stay filtered without a query.
                if (query$delegate.getValue().length() == 0) {
                    displayedBanks$delegate.setValue((List) originalBanks$delegate.getValue());
                }
                Object query = query$delegate.getValue();
                BankSearchEffect searchEffect = new BankSearchEffect(query$delegate, viewModel, listState, originalBanks$delegate, displayedBanks$delegate, null);
                // The search effect is keyed on the query text, so each edit cancels the running
                // search and starts a new one.
                EffectsKt.b(query, searchEffect, startRestartGroup);
                startRestartGroup.X(1899089755);
                Object M6 = startRestartGroup.M();
                if (M6 == empty) {
                    // currentBankId is captured when the derived state is first built and is not a
                    // key, so later changes to uiState.bankId are not reflected here. The same
                    // holds for selectedBank below.
                    M6 = SnapshotStateKt.c(new DerivedBankState(displayedBanks$delegate, currentBankId, showList$delegate, 1));
                    startRestartGroup.j0(M6);
                }
                State shownBanks = (State) M6;
                Object M7 = Utils2.rememberBoolInt(startRestartGroup, false, 1899089928);
                if (M7 == empty) {
                    M7 = SnapshotStateKt.c(new BankClickHandler(0, displayedBanks$delegate, currentBankId));
                    startRestartGroup.j0(M7);
                }
                State selectedBank = (State) M7;
                startRestartGroup.u(false);
                Resources resources = ((Context) startRestartGroup.m(AndroidCompositionLocals_androidKt.b)).getResources();
                String sbpBankNote = ResourceUtils.getString(resources, StringIds.SbpBankNote, startRestartGroup);
                String anyBank = ResourceUtils.getString(resources, StringIds.AnyBank, startRestartGroup);
                String showAllBanks = ResourceUtils.getString(resources, StringIds.ShowAllBanks, startRestartGroup);
                startRestartGroup.X(1899090343);
                Object M8 = startRestartGroup.M();
                if (M8 == empty) {
                    // Any bank counts as chosen only if the bank id was empty on first
                    // composition.
                    M8 = SnapshotStateKt.e(bankId$delegate.getValue().length() == 0);
                    startRestartGroup.j0(M8);
                }
                MutableState anyBankSelected$delegate = (MutableState) M8;
                startRestartGroup.u(false);
                Modifier scrollModifier = ScrollBarModifiers.withScrollBar(ComposedModifierKt.a(modifierCompanion, new WindowInsetsPadding_androidKt$imePadding$$inlined$windowInsetsPadding$1()), listState);
                if (!(1.0F > 0.0)) {
                    throw new IllegalArgumentException("invalid weight 1.0; must be greater than zero".toString());
                }
                // With weight 1 and fill set, the list takes all column height left after the
                // input row and the Save box, which keeps the button below it.
                Modifier weighted = FocusableKt.a(null, scrollModifier.g(new LayoutWeightElement(o8.do_.h(1.0F, Float.MAX_VALUE), true)), true);
                FillElement fillMaxWidth = SizeKt.a;
                LazyDslKt.a(DrawModifierKt.d(PointerInteropFilter_androidKt.a(weighted.g(fillMaxWidth), new TouchHandler(focusManager, 4)), new ScrollIndicatorDraw(listState, colors, 3)), listState, null, false, null, horizontalAlignment, null, false, new BankListBuilder(query$delegate, selectedBank, shownBanks, sbpBankNote, columnScopeInstance, active$delegate, onPayment, anyBank, anyBankSelected$delegate, bankId$delegate, host, showList$delegate, showAllBanks, colors), startRestartGroup, 196608, 220);
                startRestartGroup.X(733328855);
                MeasurePolicy boxPolicy = BoxKt.b(Alignment.Companion.b, false, startRestartGroup);
                startRestartGroup.X(-1323940314);
                final int boxKeyHash = startRestartGroup.Q;
                PersistentCompositionLocalMap boxLocalMap = startRestartGroup.p();
                ComposableLambdaImpl boxUpdate = LayoutKt.a(fillMaxWidth);
                if (!validApplier) {
                    ComposablesKt.a();
                    throw null;
                }
                startRestartGroup.a0();
                if (startRestartGroup.P) {
                    startRestartGroup.o(constructor);
                } else {
                    startRestartGroup.m0();
                }
                Updater.a(startRestartGroup, boxPolicy, setMeasurePolicy);
                Updater.a(startRestartGroup, boxLocalMap, setLocalMap);
                if (startRestartGroup.P || !q4.if_.q(startRestartGroup.M(), boxKeyHash)) {
                    Utils2.emitGroup(boxKeyHash, startRestartGroup, boxKeyHash, setCompositeKeyHash);
                }
                Utils2.invokeWithKey(0, boxUpdate, new SkippableUpdater<>(startRestartGroup), startRestartGroup, 2058660585);
                startRestartGroup.X(1410242148);
                Object M9 = startRestartGroup.M();
                if (M9 == empty) {
                    // The save callback is built once, so it keeps the host and the state objects
                    // from the first composition.
                    PhoneActions saveAction = new PhoneActions(query$delegate, active$delegate, host, phoneInput$delegate, bankId$delegate);
                    startRestartGroup.j0(saveAction);
                    M9 = saveAction;
                }
                Function0 onSave = (Function0) M9;
                startRestartGroup.u(false);
                Buttons.TextButton(modifierCompanion, StringResources_androidKt.a(StringIds.Save, startRestartGroup), true, false, ((AppLocalState) startRestartGroup.m(localThemeColors)).buttonColor, onSave, startRestartGroup, 200070, 0);
                Utils2.updateBooleans(startRestartGroup, false, true, false, false);
                // These calls close the open groups: the box, the column and the loaded branch.
                // They must stay in reverse order of opening.
                startRestartGroup.u(false);
                startRestartGroup.u(true);
                startRestartGroup.u(false);
                startRestartGroup.u(false);
                // Keyed on Unit, so this effect is set up once while the loaded branch stays
                // composed. It runs again only after the branch leaves and comes back.
                EffectsKt.a(unit, new PhoneInputHandler(viewModel, originalBanks$delegate), startRestartGroup);
                startRestartGroup.u(false);
            } else {
                startRestartGroup.X(-169947483);
                // Keyed on Unit, so the refresh coroutine starts once per entry into the
                // not-loaded branch, not on every recomposition.
                EffectsKt.b(unit, new RefreshCoroutine(viewModel, null), startRestartGroup);
                LoadingIndicator(startRestartGroup, 0);
                startRestartGroup.u(false);
            }
        } else {
            startRestartGroup.R();
        }
        RecomposeScopeImpl scope = startRestartGroup.w();
        if (scope != null) {
            scope.d = new SectionRestarter(host, viewModel, query$delegate, active$delegate, onPayment, changed);
        }
    }

    public static final void BankListScreen(final ScreenHost host, final ComposableAction viewModel, Composer composer, final int changed) {
        int dirty = changed;
        ComposerImpl startRestartGroup = (ComposerImpl) composer;
        startRestartGroup.Y(524308861);
        if ((changed & 14) == 0) {
            dirty |= startRestartGroup.g(host) ? 4 : 2;
        }
        if ((changed & 112) == 0) {
            dirty |= startRestartGroup.g(viewModel) ? 32 : 16;
        }
        if ((dirty & 91) != 18 || !startRestartGroup.C()) {
            AppLocalState colors = (AppLocalState) startRestartGroup.m(ThemeDimensions.LocalThemeColors);
            RecoverCacheBlock uiState = (RecoverCacheBlock) FlowExtKt.a(((SbpViewModel) viewModel).uiStateFlow, startRestartGroup).getValue();
            // This screen gates on banksLoadState, not the loadState used by the picker, so the
            // two screens can be in different loading phases.
            if (uiState.banksLoadState == LoadState.LOADED) {
                startRestartGroup.X(-237286775);
                ImmutableList banks = uiState.banks;
                ReadCacheBlock error = uiState.error;
                LazyListState listState = LazyListStateKt.a(startRestartGroup);
                int menuPhoneFull = BoolIds.menu_phone_full;
                // The resource flag is read again on every recomposition of this branch, so a
                // configuration change is picked up without a remembered copy.
                boolean phoneFullMenu = ((Context) startRestartGroup.m(AndroidCompositionLocals_androidKt.b)).getResources().getBoolean(menuPhoneFull);
                startRestartGroup.X(-237286582);
                Object M = startRestartGroup.M();
                Object empty = Composer.Companion.b;
                if (M == empty) {
                    M = SnapshotStateKt.e(Boolean.FALSE);
                    startRestartGroup.j0(M);
                }
                MutableState<Boolean> showBarButton = (MutableState) M;
                Object M2 = Utils2.rememberBoolInt(startRestartGroup, false, -237286532);
                if (M2 == empty) {
                    // The bar button handler is built once and keeps the host from the first
                    // composition, even if a later call passes a different host.
                    M2 = new BankClickHandler(host, showBarButton);
                    startRestartGroup.j0(M2);
                }
                Function0 onBarButton = (Function0) M2;
                startRestartGroup.u(false);
                // Keyed on Unit, so the effect holds the uiState from the first composition of
                // this branch. It is not rebuilt when uiState changes.
                EffectsKt.a(Unit.INSTANCE, new EventHandler(4, uiState, showBarButton), startRestartGroup);
                Modifier.Companion modifierCompanion = Modifier.a_4;
                FillElement fillMaxSize = SizeKt.c;
                modifierCompanion.g(fillMaxSize);
                Modifier listModifier = ScrollBarModifiers.withScrollBar(DrawModifierKt.d(fillMaxSize, new ScrollIndicatorDraw(listState, colors, 4)), listState);
                Arrangement.HorizontalOrVertical verticalArrangement = Arrangement.f;
                LazyDslKt.a(listModifier, listState, null, false, verticalArrangement, Alignment.Companion.l, null, false, new BankListItems(banks, error, showBarButton, onBarButton, phoneFullMenu, host), startRestartGroup, 221184, 204);
                startRestartGroup.u(false);
            } else {
                startRestartGroup.X(-237284199);
                LoadingIndicator(startRestartGroup, 0);
                startRestartGroup.u(false);
            }
        } else {
            startRestartGroup.R();
        }
        RecomposeScopeImpl scope = startRestartGroup.w();
        if (scope != null) {
            scope.d = new PaymentScreenWrapper(host, viewModel, changed, 0);
        }
    }
}
