package sbp;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Recomposes one of the bank picker's sections with the arguments of its first call: the input row
 * (BankListSection) or the bank list (BankPickerContent).
 */
public final class SectionRestarter extends Lambda implements Function2 {
    public final boolean section;
    public final IconProvider host;
    public final SbpStateSource viewModel;
    public final MutableState first;
    public final MutableState second;
    public final LazyListState listState;
    public final Function0 content;
    public final int changed;

    public SectionRestarter(SbpStateSource viewModel, MutableState phoneNumber, MutableState isSearching, LazyListState listState, Function0 content, int changed) {
        super(2);
        this.section = true;
        this.host = null;
        this.viewModel = viewModel;
        this.first = phoneNumber;
        this.second = isSearching;
        this.listState = listState;
        this.content = content;
        this.changed = changed;
    }

    public SectionRestarter(IconProvider host, SbpStateSource viewModel, MutableState query, MutableState active, Function0 onPayment, int changed) {
        super(2);
        this.section = false;
        this.host = host;
        this.viewModel = viewModel;
        this.first = query;
        this.second = active;
        this.listState = null;
        this.content = onPayment;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        if (section) {
            BankPickerComposables.BankListSection(viewModel, first, second, listState, content, (Composer) composer, flags);
        } else {
            BankPickerComposables.BankPickerContent(host, viewModel, first, second, content, (Composer) composer, flags);
        }
        return Unit.INSTANCE;
    }
}
