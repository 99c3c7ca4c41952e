package sbp;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;

import app.model.Addon;
import app.ui4.StringHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The bank search, run on each change of the query: the shown list becomes the banks whose name
 * matches the query, best matches first (name starts with it, a word starts with it, a word ends
 * with it, a loose match), and the list scrolls back to its top.
 */
public final class BankSearchEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState query;
    public final SbpStateSource viewModel;
    public final LazyListState listState;
    public final MutableState originalBanks;
    public final MutableState displayedBanks;
    public int label;

    public BankSearchEffect(MutableState query, SbpStateSource viewModel, LazyListState listState, MutableState originalBanks, MutableState displayedBanks, Continuation continuation) {
        super(2, continuation);
        this.query = query;
        this.viewModel = viewModel;
        this.listState = listState;
        this.originalBanks = originalBanks;
        this.displayedBanks = displayedBanks;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new BankSearchEffect(query, viewModel, listState, originalBanks, displayedBanks, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((BankSearchEffect) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                String text = ((String) query.getValue()).trim().toLowerCase(Locale.ROOT);
                // An empty query is handled by the caller, which shows the full list.
                if (text.length() == 0) {
                    return Unit.INSTANCE;
                }
                List prefix = new ArrayList(), wordStart = new ArrayList(), wordEnd = new ArrayList(), other = new ArrayList();
                StringHolder holder = new StringHolder();
                for (Addon bank : (List<Addon>) originalBanks.getValue()) {
                    String name = bank.label == null ? "" : bank.label.toLowerCase(Locale.ROOT);
                    SbpViewModel.addMatch(prefix, wordStart, wordEnd, other, holder, new char[0], new char[0][], text, text.length(), bank, name, null);
                }
                prefix.addAll(wordStart);
                prefix.addAll(wordEnd);
                prefix.addAll(other);
                displayedBanks.setValue(prefix);
                label = 1;
                if (listState.scrollToItem(0, 0, this) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                break;
            }
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
