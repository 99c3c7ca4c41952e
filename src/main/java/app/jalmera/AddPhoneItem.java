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
 * Lazy-list row labelled with StringIds.OtherPhoneNumber. It is invoked with the item scope, the
 * composer and the change flags, in that order.
 */
public final class AddPhoneItem extends Lambda implements Function3 {
    public final ProcessState process;
    public final PhoneSelector callback;
    public AddPhoneItem(ProcessState process, PhoneSelector callback) {
        super(3);
        this.process = process;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        LazyItemScope scope = (LazyItemScope) p1;
        Composer composer = (Composer) p2;
        // When bits 1-3 of changed are clear, the scope's change state is worked out below as 4 or
        // 2 before the 0x5b mask is compared with 18.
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
            // Without an Applier, ComposablesKt.invalidApplier() runs and throw null ends the branch, so
            // nothing below ever runs on that composer.
            if (!(column.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
                throw null;
            }
            column.startReusableNode();
            // The ComposeUiNode constructor is handed to o() only when P is set; otherwise m0() is
            // called instead.
            if (column.getInserting()) {
                column.createNode(constructor);
            } else {
                column.useNode();
            }
            ComposeBridge.set(column, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeBridge.set(column, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // The key hash goes through emitGroup only when P is set or M() returns something
            // other than the current hash.
            if (column.getInserting() || !Intrinsics.areEqual(column.rememberedValue(), compositeKeyHash)) {
                Utils2.emitGroup(compositeKeyHash, column, compositeKeyHash, setCompositeKeyHash);
            }
            Utils2.invokeWithKey(0, skippableContent, ComposeBridge.skippableUpdater(column), column, 2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            column.startReplaceableGroup(964668467);
            Object onClickSlot = column.rememberedValue();
            // ActionLambda is built only when the slot value equals Composer.Companion.getEmpty(), and is
            // then passed to j0. Otherwise the existing slot value is cast and used as the click
            // handler. The index is 2 here and 3 in the card row.
            if (onClickSlot == Composer.Companion.getEmpty()) {
                onClickSlot = new ActionLambda(this.callback, 2);
                column.updateRememberedValue(onClickSlot);
            }
            Function0 onClick = (Function0) onClickSlot;
            column.endReplaceableGroup();
            String text = StringResources_androidKt.stringResource(StringIds.OtherPhoneNumber, column, 0);
            ProcessState none = ProcessState.NONE;
            ProcessState process = this.process;
            // The third argument is true only while process is NONE, and the fourth only while it
            // is ADDING_PHONE. This row passes true as the fifth argument where the card row
            // passes false.
            ClickableRowsKt.ClickableTextRow(text, null, process == none, process == ProcessState.ADDING_PHONE, true, null, onClick, column, 1597440, 34);
            Utils2.updateBooleans(column, false, true, false, false);
        }
        return Unit.INSTANCE;
    }
}
