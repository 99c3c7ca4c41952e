package app.jalmera;

import androidx.compose.foundation.layout.Arrangement;
import app.theme.ComposeBridge;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;

import app.animation.ClickableRowsKt;
import app.resources.StringIds;
import app.ui.Utils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy-list row labelled with StringIds.SpecifyCardNumber. It takes the same scope, composer and
 * flag arguments as AddPhoneItem.
 */
public final class AddCardItem extends Lambda implements Function3 {
    public final ProcessState process;
    public final PhoneSelector callback;
    public AddCardItem(ProcessState process, PhoneSelector callback) {
        super(3);
        this.process = process;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        LazyItemScope scope = (LazyItemScope) p1;
        Composer composer = (Composer) p2;
        // When bits 1-3 of changed are clear, the scope's change state is worked out below as 4 or
        // 2, and the row is skipped only if the 0x5b mask gives 18.
        int changed = ((Number) p3).intValue();
        ComposerImpl impl;
        // Skip when nothing changed and the composer allows skipping
        if ((((changed & 0xe) == 0 ? changed | (((ComposerImpl) composer).changed(scope) ? 4 : 2) : changed) & 0x5b) == 18
                && (impl = (ComposerImpl) composer).getSkipping()) {
            impl.skipToGroupEnd();
        } else {
            Modifier modifier = scope.fillParentMaxWidth(Modifier.Companion, 1f);
            ComposerImpl column = (ComposerImpl) composer;
            column.startReplaceableGroup(-483455358);
            Arrangement.Vertical vertical = Arrangement.INSTANCE.getTop();
            MeasurePolicy policy = ColumnKt.columnMeasurePolicy(vertical, Alignment.Companion.getStart(), column, 0);
            column.startReplaceableGroup(-1323940314);
            int compositeKeyHash = column.getCompoundKeyHash();
            CompositionLocalMap localMap = column.getCurrentCompositionLocalMap();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            Function3 skippableContent = LayoutKt.modifierMaterializerOf(modifier);
            // A composer without an Applier reaches ComposablesKt.invalidApplier() and then throw null, so no
            // node is ever emitted on it.
            if (!(column.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            column.startReusableNode();
            // The node constructor is passed only when P is set; otherwise m0() runs.
            if (column.getInserting()) {
                column.createNode(constructor);
            } else {
                column.useNode();
            }
            ComposeBridge.set(column, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(column, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // emitGroup is called only when P is set or M() differs from the current key hash.
            if (column.getInserting() || !Intrinsics.areEqual(column.rememberedValue(), compositeKeyHash)) {
                Utils2.emitGroup(compositeKeyHash, column, compositeKeyHash, setCompositeKeyHash);
            }
            Utils2.invokeWithKey(0, skippableContent, ComposeBridge.skippableUpdater(column), column, 2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            column.startReplaceableGroup(964668914);
            Object onClickSlot = column.rememberedValue();
            // A new ActionLambda with index 3 is made only when the slot value equals
            // Composer.Companion.getEmpty(), and is then handed to j0. Otherwise the slot value is reused
            // as the handler. The phone row uses index 2.
            if (onClickSlot == Composer.Companion.getEmpty()) {
                onClickSlot = new ActionLambda(this.callback, 3);
                column.updateRememberedValue(onClickSlot);
            }
            Function0 onClick = (Function0) onClickSlot;
            column.endReplaceableGroup();
            String text = StringResources_androidKt.stringResource(StringIds.SpecifyCardNumber, column, 0);
            ProcessState none = ProcessState.NONE;
            ProcessState process = this.process;
            // The third argument is true only for NONE and the fourth only for ADDING_CARD. The
            // fifth is false here but true in the phone row.
            ClickableRowsKt.ClickableTextRow(text, null, process == none, process == ProcessState.ADDING_CARD, false, null, onClick, column, 1597440, 34);
            Utils2.updateBooleans(column, false, true, false, false);
        }
        return Unit.INSTANCE;
    }
}
