package sbp;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.model.Addon;
import app.theme.AppLocalState;
import app.theme.ComposeBridge;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * The rows of the bank step's list: the note (while no search text is typed), the "any bank" row,
 * the current bank, the shown banks, and the row that shows all banks while only those with an
 * installed app are listed.
 */
public final class BankListBuilder extends Lambda implements Function1 {
    public final MutableState query;
    public final State selectedBank;
    public final State shownBanks;
    public final String sbpBankNote;
    public final ColumnScope columnScope;
    public final MutableState active;
    public final Function0 onPayment;
    public final String anyBank;
    public final MutableState anyBankSelected;
    public final MutableState bankId;
    public final IconProvider host;
    public final MutableState showList;
    public final String showAllBanks;
    public final AppLocalState colors;

    public BankListBuilder(MutableState query, State selectedBank, State shownBanks, String sbpBankNote, ColumnScope columnScope, MutableState active, Function0 onPayment, String anyBank, MutableState anyBankSelected, MutableState bankId, IconProvider host, MutableState showList, String showAllBanks, AppLocalState colors) {
        super(1);
        this.query = query;
        this.selectedBank = selectedBank;
        this.shownBanks = shownBanks;
        this.sbpBankNote = sbpBankNote;
        this.columnScope = columnScope;
        this.active = active;
        this.onPayment = onPayment;
        this.anyBank = anyBank;
        this.anyBankSelected = anyBankSelected;
        this.bankId = bankId;
        this.host = host;
        this.showList = showList;
        this.showAllBanks = showAllBanks;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object arg) {
        LazyListScope scope = (LazyListScope) arg;
        if (((String) query.getValue()).length() == 0) {
            String note = sbpBankNote;
            Function3 noteRow = (item, composer, changed) -> {
                ComposeBridge.Text(note, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, (Composer) composer, 0, 0, 131070);
                return Unit.INSTANCE;
            };
            scope.item(null, null, (Function3) ComposableLambdaKt.composableLambdaInstance(-1605955900, true, noteRow));
        }
        scope.item(null, null, (Function3) ComposableLambdaKt.composableLambdaInstance(-1605955828, true, new ListItemContent(anyBank, anyBankSelected, shownBanks, selectedBank, bankId)));
        Addon current = (Addon) selectedBank.getValue();
        if (current != null) {
            scope.item(current.id, null, (Function3) ComposableLambdaKt.composableLambdaInstance(-296898964, true, new ListItemContent(current, host, bankId, anyBankSelected, shownBanks)));
        }
        List banks = (List) shownBanks.getValue();
        // contentType is Compose's non-null default { null }: a null there throws once a second row is measured.
        scope.items(banks.size(), null, (Function1) index -> null, (kotlin.jvm.functions.Function4) ComposableLambdaKt.composableLambdaInstance(-1605953959, true, new BankItemsContent(banks, bankId, host, anyBankSelected, shownBanks, selectedBank)));
        if ((Boolean) showList.getValue()) {
            scope.item(null, null, (Function3) ComposableLambdaKt.composableLambdaInstance(-1605953800, true, new ArrowDownIconContent(showAllBanks, colors, showList)));
        }
        return Unit.INSTANCE;
    }
}
