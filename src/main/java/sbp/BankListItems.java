package sbp;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.animation.ClickableRowsKt;
import app.model.BankInfo;
import app.resources.StringIds;
import app.screens.AddItemContent;

import com.google.common.collect.ImmutableList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * The rows of the phone step's list: the note that no phone is active (while the bar button shows),
 * one row per phone (a click picks it and opens the bank step) and the "other phone number" row.
 * Rows can be used only while nothing is busy.
 */
public final class BankListItems extends Lambda implements Function1 {
    public final ImmutableList phones;
    public final BusyState busy;
    public final MutableState showBarButton;
    public final Function0 onBarButton;
    /** The menu_phone_full resource flag; the rows show the number as the server sends it either way. */
    public final boolean phoneFullMenu;
    public final IconProvider host;

    public BankListItems(ImmutableList phones, BusyState busy, MutableState showBarButton, Function0 onBarButton, boolean phoneFullMenu, IconProvider host) {
        super(1);
        this.phones = phones;
        this.busy = busy;
        this.showBarButton = showBarButton;
        this.onBarButton = onBarButton;
        this.phoneFullMenu = phoneFullMenu;
        this.host = host;
    }

    @Override
    public final Object invoke(Object arg) {
        LazyListScope scope = (LazyListScope) arg;
        boolean enabled = busy == BusyState.NONE;
        if ((Boolean) showBarButton.getValue()) {
            Function0 onBarButton = this.onBarButton;
            Function3 barRow = (item, composer, changed) -> {
                ClickableRowsKt.ClickableTextRow(StringResources_androidKt.stringResource(StringIds.PhoneNotSpecifiedStr, (Composer) composer, 0), null, enabled, false, false, null, onBarButton, (Composer) composer, 0, 34);
                return Unit.INSTANCE;
            };
            scope.item(null, null, (Function3) ComposableLambdaKt.composableLambdaInstance(-237286400, true, barRow));
        }
        for (Object entry : phones) {
            BankInfo phone = (BankInfo) entry;
            String number = phone.number == null ? "" : phone.number;
            Function0 onClick = new app.ui3.DeferredAction(host, phone, showBarButton, 2);
            Function3 row = (item, composer, changed) -> {
                ClickableRowsKt.ClickableTextRow(number, null, enabled, false, false, null, onClick, (Composer) composer, 0, 34);
                return Unit.INSTANCE;
            };
            scope.item(number, null, (Function3) ComposableLambdaKt.composableLambdaInstance(-237286300, true, row));
        }
        scope.item(null, null, (Function3) ComposableLambdaKt.composableLambdaInstance(-1511654594, true, new AddItemContent(3, busy, host)));
        return Unit.INSTANCE;
    }
}
