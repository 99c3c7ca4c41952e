/*
 * Provides screen-level Compose content for the phones screen, in one of two modes chosen by
 * constructor. The three-argument form holds the app state, view model and retry actions, reads
 * the view model's stateHolder on every composition, and branches on loadStatus. The five-argument
 * form holds the list, pending action, listener and UI state, and fills a LazyListScope with one
 * row per phone through PhoneListItem and then a trailing add item. Fields used only by the other
 * form stay null, so each instance works only with the invoke that matches its constructor.
 */
package app.phones.ui;

import androidx.compose.foundation.layout.BoxKt;
import androidx.lifecycle.LifecycleOwner;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyListIntervalContent;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.CompositionLocalMap;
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
import androidx.compose.ui.unit.Dp;
import androidx.lifecycle.compose.FlowExtKt;

import app.screens.AddItemContent;
import app.screens.DrawLambda;
import app.screens.ItemAccessor;
import app.theme.AppLocalState;
import app.ui.Utils2;

import com.google.common.collect.ImmutableList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Body of the phones screen. It builds a box over the incoming padding, then shows either the
 * delayed progress indicator or, once loaded, the phone list.
 *
 * Made with the five-argument constructor it is instead the row content for the phone list
 * (invoke with one argument). The phone rows and the add entry read the same list and listener,
 * so they never disagree about which phones are shown.
 */
public final class PhonesListContent extends Lambda implements Function3, Function1 {

    /**
     * Set only by the first constructor. It feeds the DrawLambda for the outer box and the
     * progress indicator colour.
     */
    public final AppLocalState phoneListState;
    public final PhonesViewModel viewModel;
    /**
     * Passed to PhonesScreenKt.PhonesList as its first argument once the list is loaded.
     */
    public final PhoneActions onRetry;
    public final PendingAction pendingAction;
    public final PhoneActions listener;
    public final ImmutableList phones;
    /**
     * Set only by the list constructor and handed to AddItemContent for the trailing item.
     */
    public final PhonesUiState state;
    /**
     * Forwarded to PhoneListItem as its format switch, where true selects formatPhoneLast10.
     */
    public final boolean twoPane;

    public PhonesListContent(AppLocalState appLocalState, PhonesViewModel phonesModel, PhoneActions phoneActions) {
        super(3);
        phoneListState = appLocalState;
        viewModel = phonesModel;
        onRetry = phoneActions;
        this.phones = null;
        this.twoPane = false;
        this.pendingAction = null;
        this.listener = null;
        this.state = null;
    }

    public PhonesListContent(ImmutableList phones, boolean twoPane, PendingAction pendingAction, PhoneActions actions, PhonesUiState state) {
        super(1);
        this.phones = phones;
        this.twoPane = twoPane;
        this.pendingAction = pendingAction;
        this.listener = actions;
        this.state = state;
        this.phoneListState = null;
        this.viewModel = null;
        this.onRetry = null;
    }

    @Override
    public final Object invoke(Object obj) {
        // An instance from the first constructor has phones set to null, so this call would throw
        // NullPointerException at size().
        LazyListScope scope = (LazyListScope) obj;

        final PhonesListContent phonesListContent = this;

        // Key
        PhoneSelectionMode phoneSelectionMode2 = PhoneSelectionMode.NUMBER;
        // ContentType
        PhoneSelectionMode contentTypeMode = PhoneSelectionMode.NUMBER_ALT;
        ImmutableList immutableList = phonesListContent.phones;

        final int size = immutableList.size();

        // Keys and content types are both derived through ItemAccessor from the same list the rows
        // read. NUMBER supplies the key source and NUMBER_ALT the content type source.
        ItemAccessor keyFunction = new ItemAccessor(phoneSelectionMode2, immutableList, 2);

        ItemAccessor contentTypeFunction = new ItemAccessor(contentTypeMode, immutableList, 3);

        // PhoneListItem is built with its first constructor, so every row here is variant 0 with
        // ConfirmAction handlers.
        ComposableLambdaImpl res =
                new ComposableLambdaImpl(
                        -632812321,
                        true,
                        new PhoneListItem(
                                immutableList,
                                phonesListContent.twoPane,
                                phonesListContent.pendingAction,
                                phonesListContent.listener));
        // Emits one row per entry. An empty list gives no rows, but the add item below is still
        // emitted.
        scope.items(
                        size,
                        keyFunction,
                        contentTypeFunction,
                        (Function4) res);
        // The add item has no key and no content type, and it always follows the last phone row.
        scope.item(null, null, (Function3) new ComposableLambdaImpl(
                        -990031359,
                        true,
                        new AddItemContent(
                                2,
                                state,
                                phonesListContent.listener)));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // obj must be the incoming PaddingValues, obj2 the Composer and obj3 a Number holding the
        // change bits, or the casts throw.
        PaddingValues paddingValues = (PaddingValues) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        // If the caller left the padding bits unset, the composer is asked: 4 means changed and 2
        // unchanged. The result is then masked with 91.
        int intValue2 = ((intValue & 14) == 0
                ? intValue | (((ComposerImpl) composer).changed(paddingValues) ? 4 : 2)
                : intValue) & 91;
        Unit unit = Unit.INSTANCE;

        // The body is skipped only when the masked value is 18 and the composer is skipping. That
        // needs bits 2 and 16 set with bits 1, 8 and 64 clear. For example, intValue 16 with
        // unchanged padding gives 16 | 2 = 18, so the body is skipped, while intValue 0 gives 2
        // and the body runs.
        if (intValue2 == 18) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return unit;
            }
        }

        Modifier.Companion modifierCompanion = Modifier.Companion;
        AppLocalState state = phoneListState;
        // Only the top inset of the incoming padding is applied, with start, end and bottom left
        // at zero. Drawing over the content goes through DrawLambda with the app state.
        Modifier d = DrawModifierKt.drawWithContent(ComposeBridge.padding(
            modifierCompanion, 0f,
            ComposeBridge.topPadding(paddingValues), 0f, 0f), new DrawLambda(state, 1));

        ComposerImpl composerImpl2 = (ComposerImpl) composer;
        composerImpl2.startReplaceableGroup(733328855);
        Alignment.Companion.getClass();
        // The outer box aligns its children to the top start and does not propagate minimum
        // constraints to them.
        MeasurePolicy policy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.getTopStart(), false, composerImpl2, 0);
        composerImpl2.startReplaceableGroup(-1323940314);
        int hash = composerImpl2.getCompoundKeyHash();
        CompositionLocalMap persistentMap = composerImpl2.getCurrentCompositionLocalMap();
        Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
        Function3 componentDesigner = LayoutKt.modifierMaterializerOf(d);
        boolean hasApplier = composerImpl2.getApplier() instanceof Applier;
        if (!hasApplier) {
            ComposablesKt.invalidApplier();
            // If ComposablesKt.invalidApplier() returns normally, throw null still raises NullPointerException.
            // Either way, the method cannot continue without an Applier.
            throw null;
        }
        // Creates the box node on first composition and reuses it afterwards, then sets the
        // measure policy and composition locals on it.
        composerImpl2.startReusableNode();
        if (composerImpl2.getInserting()) {
            composerImpl2.createNode(nodeFactory);
        } else {
            composerImpl2.useNode();
        }
        Function2 setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
        ComposeBridge.set(composerImpl2, policy, setPolicy);
        Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        ComposeBridge.set(composerImpl2, persistentMap, setLocals);
        Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
        // The key hash is re-emitted only while inserting or when the stored value no longer
        // matches it.
        if (composerImpl2.getInserting() || !Intrinsics.areEqual(composerImpl2.rememberedValue(), hash)) {
            Utils2.emitGroup(hash, composerImpl2, hash, setHash);
        }
        Utils2.invokeWithKey(0, componentDesigner, ComposeBridge.skippableUpdater(composerImpl2), composerImpl2, 2058660585);

        BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
        PhonesViewModel phonesModel = viewModel;

        // The collected state is read on each composition. Any loadStatus other than LOADED takes
        // the progress branch, and LOADED switches to the list.
        if (((PhonesUiState) FlowExtKt.collectAsStateWithLifecycle(phonesModel.stateHolder, (LifecycleOwner) null, null, null, composerImpl2, 8, 7).getValue()).loadStatus != LoadStatus.LOADED) {
            Object remembered = Utils2.rememberInts(composerImpl2, 1465648649, 1465648677);
            Object empty = Composer.Companion.getEmpty();
            // A new flag, starting FALSE, is made only when the slot holds the
            // Composer.Companion.getEmpty() marker. Otherwise the same flag object is reused across
            // recompositions, so a flag already set to true stays set.
            if (remembered == empty) {
                remembered = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
                composerImpl2.updateRememberedValue(remembered);
            }
            MutableState mutableState = (MutableState) remembered;

            Object effect = Utils2.rememberBoolInt(composerImpl2, false, 1465648737);
            // DelayedProgressEffect captures the flag object made above. Like the flag, it is created only
            // when the slot is empty.
            if (effect == empty) {
                effect = new DelayedProgressEffect(mutableState, null);
                composerImpl2.updateRememberedValue(effect);
            }
            Function2 effectBlock = (Function2) effect;
            composerImpl2.endReplaceableGroup();

            // Keyed on Unit, the effect starts when this branch enters composition and is not
            // restarted by recomposition. When the status turns LOADED, the branch leaves
            // composition and the effect is cancelled.
            EffectsKt.LaunchedEffect(unit, effectBlock, composerImpl2, 0);

            // The progress indicator only appears once the effect has flipped the flag
            if ((Boolean) mutableState.getValue()) {
                Modifier fillMaxSize = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
                // The indicator box fills both height and width, is inset by 16 on the sides and 8
                // at the top and bottom, and centres its single child.
                Modifier filled = SizeKt.fillMaxHeight(Modifier.Companion, 1f).then(SizeKt.fillMaxWidth(Modifier.Companion, 1f));
                float horizontal = 16;
                Dp.Companion dpCompanion = Dp.Companion;
                float vertical = 8;
                Modifier padded = ComposeBridge.padding(filled, horizontal, vertical, horizontal, vertical);
                Alignment center = Alignment.Companion.getCenter();

                composerImpl2.startReplaceableGroup(733328855);
                // This inner box reuses the node factory and setters fetched for the outer box,
                // with its own measure policy, locals and hash.
                MeasurePolicy centerPolicy = BoxKt.rememberBoxMeasurePolicy(center, false, composerImpl2, 0);
                composerImpl2.startReplaceableGroup(-1323940314);
                int centerHash = composerImpl2.getCompoundKeyHash();
                CompositionLocalMap centerMap = composerImpl2.getCurrentCompositionLocalMap();
                Function3 centerContent = LayoutKt.modifierMaterializerOf(padded);
                if (!hasApplier) {
                    ComposablesKt.invalidApplier();
                    throw null;
                }
                composerImpl2.startReusableNode();
                if (composerImpl2.getInserting()) {
                    composerImpl2.createNode(nodeFactory);
                } else {
                    composerImpl2.useNode();
                }
                ComposeBridge.set(composerImpl2, centerPolicy, setPolicy);
                ComposeBridge.set(composerImpl2, centerMap, setLocals);
                if (composerImpl2.getInserting() || !Intrinsics.areEqual(composerImpl2.rememberedValue(), centerHash)) {
                    Utils2.emitGroup(centerHash, composerImpl2, centerHash, setHash);
                }
                Utils2.invokeWithKey(0, centerContent, ComposeBridge.skippableUpdater(composerImpl2), composerImpl2, 2058660585);

                // Draws a circular progress indicator of size 48, coloured from the app state's
                // progress colour.
                ComposeBridge.CircularProgressIndicator(
                    ComposeBridge.size(modifierCompanion, 48),
                    state.getProgressColor(),
                    0.0f,
                    0L,
                    0,
                    composerImpl2,
                    6,
                    28
                );
                Utils2.updateBooleans(composerImpl2, false, true, false, false);
            }
            composerImpl2.endReplaceableGroup();
        } else {
            // In the loaded branch, the list is drawn by PhonesScreenKt.PhonesList from the retry
            // actions and the same view model, inside its own replaceable group.
            composerImpl2.startReplaceableGroup(1465649174);
            PhonesScreenKt.PhonesList(
                onRetry,
                phonesModel,
                composerImpl2,
                0
            );
            composerImpl2.endReplaceableGroup();
        }
        Utils2.updateBooleans(composerImpl2, false, true, false, false);
        return unit;
    }
}
