package app.jalmera;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;

import app.animation.ClickableRowsKt;
import app.model.PhoneEntry;
import app.resources.StringIds;
import app.theme.ComposeBridge;
import app.ui.Utils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy-list row labelled with StringIds.None: choosing it asks for no Sberbank phone at all
 * (onPhoneChosen with null). It is marked while no listed phone is the active one (flags 1), and
 * like a phone row it acts once per tap (PhoneActionRunnable, ClearFlagSuspend).
 */
public final class LazyNoneItem extends Lambda implements Function3 {
    public final PhoneUiState uiState;
    public final ProcessState process;
    public final PhoneSelector callback;

    public LazyNoneItem(PhoneUiState uiState, ProcessState process, PhoneSelector callback) {
        super(3);
        this.uiState = uiState;
        this.process = process;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        LazyItemScope scope = (LazyItemScope) p1;
        Composer composer = (Composer) p2;
        int changed = ((Number) p3).intValue();
        ComposerImpl impl;
        if ((((changed & 0xe) == 0 ? changed | (((ComposerImpl) composer).changed(scope) ? 4 : 2) : changed) & 0x5b) == 18
                && (impl = (ComposerImpl) composer).getSkipping()) {
            impl.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        Modifier modifier = scope.fillParentMaxWidth(Modifier.Companion, 1f);
        ComposerImpl column = (ComposerImpl) composer;
        column.startReplaceableGroup(-483455358);
        MeasurePolicy policy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), column, 0);
        column.startReplaceableGroup(-1323940314);
        int compositeKeyHash = column.getCompoundKeyHash();
        CompositionLocalMap localMap = column.getCurrentCompositionLocalMap();
        Function0 constructor = ComposeUiNode.Companion.getConstructor();
        Function3 skippableContent = LayoutKt.modifierMaterializerOf(modifier);
        if (!(column.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
            throw null;
        }
        column.startReusableNode();
        if (column.getInserting()) {
            column.createNode(constructor);
        } else {
            column.useNode();
        }
        ComposeBridge.set(column, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
        ComposeBridge.set(column, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
        if (column.getInserting() || !Intrinsics.areEqual(column.rememberedValue(), compositeKeyHash)) {
            Utils2.emitGroup(compositeKeyHash, column, compositeKeyHash, setCompositeKeyHash);
        }
        Utils2.invokeWithKey(0, skippableContent, ComposeBridge.skippableUpdater(column), column, 2058660585);
        // The busy flag and the click action are kept across recompositions.
        column.startReplaceableGroup(-1552344316);
        Object busySlot = column.rememberedValue();
        if (busySlot == Composer.Companion.getEmpty()) {
            busySlot = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            column.updateRememberedValue(busySlot);
        }
        MutableState busy = (MutableState) busySlot;
        column.endReplaceableGroup();
        column.startReplaceableGroup(-1552344210);
        Object onClickSlot = column.rememberedValue();
        if (onClickSlot == Composer.Companion.getEmpty()) {
            onClickSlot = new PhoneActionRunnable(this.callback, null, busy, 0);
            column.updateRememberedValue(onClickSlot);
        }
        Function0 onClick = (Function0) onClickSlot;
        column.endReplaceableGroup();
        boolean noneActive = true;
        for (Object phone : this.uiState.phones) {
            if (phone != null && ((PhoneEntry) phone).flags == 1) {
                noneActive = false;
                break;
            }
        }
        String text = StringResources_androidKt.stringResource(StringIds.None, column, 0);
        ProcessState process = this.process;
        // Enabled only while no action runs; busy while the "none" choice is being sent; marked
        // (fifth argument) while no phone is active.
        ClickableRowsKt.ClickableTextRow(text, null, process == ProcessState.NONE, process == ProcessState.SELECTING_NONE, noneActive, null, onClick, column, 1597440, 34);
        column.startReplaceableGroup(-1552343790);
        Object effectSlot = column.rememberedValue();
        if (effectSlot == Composer.Companion.getEmpty()) {
            effectSlot = new ClearFlagSuspend(busy, null);
            column.updateRememberedValue(effectSlot);
        }
        Function2 effect = (Function2) effectSlot;
        column.endReplaceableGroup();
        EffectsKt.LaunchedEffect(busy.getValue(), effect, column, 0);
        Utils2.updateBooleans(column, false, true, false, false);
        return Unit.INSTANCE;
    }
}
