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
            // Without an Applier, ComposablesKt.a() runs and throw null ends the branch, so
            // nothing below ever runs on that composer.
            if (!(column.b instanceof Applier)) {
                ComposablesKt.a();
                throw null;
            }
            column.a0();
            // The ComposeUiNode constructor is handed to o() only when P is set; otherwise m0() is
            // called instead.
            if (column.P) {
                column.o(constructor);
            } else {
                column.m0();
            }
            Updater.a(column, policy, ComposeUiNode.Companion.e);
            Updater.a(column, localMap, ComposeUiNode.Companion.d);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.f;
            // The key hash goes through emitGroup only when P is set or M() returns something
            // other than the current hash.
            if (column.P || !Intrinsics.areEqual(column.M(), compositeKeyHash)) {
                Utils2.emitGroup(compositeKeyHash, column, compositeKeyHash, setCompositeKeyHash);
            }
            Utils2.invokeWithKey(0, skippableContent, new SkippableUpdater<>(column), column, 2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            column.X(964668467);
            Object onClickSlot = column.M();
            // ActionLambda is built only when the slot value equals Composer.Companion.b, and is
            // then passed to j0. Otherwise the existing slot value is cast and used as the click
            // handler. The index is 2 here and 3 in the card row.
            if (onClickSlot == Composer.Companion.b) {
                onClickSlot = new ActionLambda(this.callback, 2);
                column.j0(onClickSlot);
            }
            Function0 onClick = (Function0) onClickSlot;
            column.u(false);
            String text = StringResources_androidKt.a(StringIds.OtherPhoneNumber, column);
            ProcessState none = ProcessState.NONE;
            ProcessState process = this.process;
            // The third argument is true only while process is NONE, and the fourth only while it
            // is ADDING_PHONE. This row passes true as the fifth argument where the card row
            // passes false.
            ClickableRowsKt.ClickableTextRow(text, null, process == none, process == ProcessState.ADDING_PHONE, true, null, onClick, column, 1597440, 34);
            Utils2.endGroups(column, false, true, false, false);
        }
        return Unit.INSTANCE;
    }
}
