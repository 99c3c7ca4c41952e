package app.jalmera;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.PersistentCompositionLocalMap;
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
        if ((((changed & 0xe) == 0 ? changed | (((ComposerImpl) composer).g(scope) ? 4 : 2) : changed) & 0x5b) == 18
                && (impl = (ComposerImpl) composer).C()) {
            impl.R();
        } else {
            Modifier modifier = LazyItemScope.a(scope, Modifier.a_4);
            ComposerImpl column = (ComposerImpl) composer;
            column.X(-483455358);
            Arrangement.Vertical vertical = Arrangement.d;
            MeasurePolicy policy = ColumnKt.a(vertical, Alignment.Companion.k, column);
            column.X(-1323940314);
            int compositeKeyHash = column.Q;
            PersistentCompositionLocalMap localMap = column.p();
            Function0 constructor = ComposeUiNode.Companion.b;
            ComposableLambdaImpl skippableContent = LayoutKt.a(modifier);
            // A composer without an Applier reaches ComposablesKt.a() and then throw null, so no
            // node is ever emitted on it.
            if (!(column.b instanceof Applier)) {
                ComposablesKt.a();
                throw null;
            }
            column.a0();
            // The node constructor is passed only when P is set; otherwise m0() runs.
            if (column.P) {
                column.o(constructor);
            } else {
                column.m0();
            }
            Updater.a(column, policy, ComposeUiNode.Companion.e);
            Updater.a(column, localMap, ComposeUiNode.Companion.d);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.f;
            // emitGroup is called only when P is set or M() differs from the current key hash.
            if (column.P || !Intrinsics.areEqual(column.M(), compositeKeyHash)) {
                Utils2.emitGroup(compositeKeyHash, column, compositeKeyHash, setCompositeKeyHash);
            }
            Utils2.invokeWithKey(0, skippableContent, new SkippableUpdater<>(column), column, 2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            column.X(964668914);
            Object onClickSlot = column.M();
            // A new ActionLambda with index 3 is made only when the slot value equals
            // Composer.Companion.b, and is then handed to j0. Otherwise the slot value is reused
            // as the handler. The phone row uses index 2.
            if (onClickSlot == Composer.Companion.b) {
                onClickSlot = new ActionLambda(this.callback, 3);
                column.j0(onClickSlot);
            }
            Function0 onClick = (Function0) onClickSlot;
            column.u(false);
            String text = StringResources_androidKt.a(StringIds.SpecifyCardNumber, column);
            ProcessState none = ProcessState.NONE;
            ProcessState process = this.process;
            // The third argument is true only for NONE and the fourth only for ADDING_CARD. The
            // fifth is false here but true in the phone row.
            ClickableRowsKt.ClickableTextRow(text, null, process == none, process == ProcessState.ADDING_CARD, false, null, onClick, column, 1597440, 34);
            Utils2.endGroups(column, false, true, false, false);
        }
        return Unit.INSTANCE;
    }
}
