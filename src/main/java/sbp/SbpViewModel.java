/*
 * Owns the bank screen state as a mutable state flow, exposed read-only through uiStateFlow and
 * restored from the saved-state handle under one key. Loads first flip a load state to LOADING
 * with a compare-and-set loop, then ask a data loader built on the repository's data source. Other
 * changes go through updateState, which applies a transform and saves the result. The constructor
 * also starts a coroutine in the view model scope with the repository's two shared flows.
 */
package sbp;

import app.screens.ErrorLoggingHandler;
import app.screens.LoadState;
import app.AppUtils;
import app.util.AppHelpers;
import app.model.Addon;
import app.search.SearchUtils;
import app.ui.CompanionHolder;
import app.ui4.StringHolder;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SbpViewModel extends ViewModel implements SbpStateSource {
    public static final AtomicLong idGenerator = new AtomicLong(0L);
    public static final CompanionHolder pageCache = new CompanionHolder(20, 0);
    public final SavedStateHandle savedState;
    public final SbpRepository repository;
    public final Lazy phonesState;
    public final Lazy banksState;
    public final Lazy imagesState;
    public final Lazy contentState;
    public final Lazy busyState;
    public final MutableStateFlow uiState;
    public final StateFlow uiStateFlow;

    public SbpViewModel(SavedStateHandle savedState, SbpRepository repository) {
        this.savedState = savedState;
        this.repository = repository;
        // NONE mode skips locking, so these lazies must be first read on a single thread.
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        phonesState = LazyKt.lazy(mode, SbpStateInitializers.PHONES);
        banksState = LazyKt.lazy(mode, SbpStateInitializers.BANKS);
        imagesState = LazyKt.lazy(mode, SbpStateInitializers.IMAGES);
        contentState = LazyKt.lazy(mode, SbpStateInitializers.CONTENT);
        busyState = LazyKt.lazy(mode, SbpStateInitializers.BUSY);
        SbpUiState savedUiState = (SbpUiState) savedState.get("SBP_UI_STATE_TAG");
        // Without a saved state, the screen starts at the PHONES step with empty lists, an empty
        // number and bank id, nothing loaded and nothing busy.
        uiState = StateFlowKt.MutableStateFlow(savedUiState == null
                ? new SbpUiState(ImmutableList.of(), ImmutableList.of(), ImmutableList.of(), SbpStep.PHONES, "", "",
                LoadState.NONE, LoadState.NONE, BusyState.NONE) : savedUiState);
        uiStateFlow = FlowKt.asStateFlow(uiState);
        MutableSharedFlow firstDispatcher = repository.firstDispatcher;
        MutableSharedFlow secondDispatcher = repository.secondDispatcher;
        // The job runs in the view model scope, which is cancelled when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), new ErrorLoggingHandler(9), CoroutineStart.DEFAULT,
                new LaunchBankJobsCoroutine(firstDispatcher, repository, this, secondDispatcher, null));
    }

    // Puts the bank into the first list whose kind of name match fits the query.
    public static boolean addMatch(List prefixMatches, List wordStartMatches, List wordEndMatches, List otherMatches,
            StringHolder holder, char[] chars, char[][] charTable, String query, int queryLength, Addon bank,
            String name, List aliases) {
        // The search is case-sensitive. With query bank, "bank one" has index 0 (prefix), "my
        // bank" has a space before index 3 (word start), "xbank y" is followed by a space (word
        // end), and "xbankx" lands in the last list.
        int index = StringsKt.indexOf(name, query, 0, false);
        if (index == 0) {
            return prefixMatches.add(bank);
        }
        if (index > 0) {
            int length = name.length();
            int endsWord = 0;
            // Every occurrence is checked. A space before any occurrence wins at once, while an
            // occurrence ending at a space or at the name's end is only remembered.
            do {
                if (name.charAt(index - 1) == ' ') {
                    return wordStartMatches.add(bank);
                }
                int end = index + queryLength;
                if (end == length || name.charAt(end) == ' ') {
                    endsWord = 1;
                }
                index++;
                // The loop stops when indexOf returns -1; queryLength has to equal the query's
                // length for the end check to hold.
                index = StringsKt.indexOf(name, query, index, false);
            } while (index > 0);
            if (endsWord != 0) {
                return wordEndMatches.add(bank);
            }
            return otherMatches.add(bank);
        }
        // Only names with no exact occurrence reach fuzzy matching, first on the name and then on
        // each alias; the result is false only when nothing matched.
        if (SearchUtils.isFuzzyMatch(name, query, holder, chars, charTable)) {
            return otherMatches.add(bank);
        }
        if (aliases != null) {
            for (String alias : (List<String>) aliases) {
                if (SearchUtils.isFuzzyMatch(alias, query, holder, chars, charTable)) {
                    return otherMatches.add(bank);
                }
            }
        }
        return false;
    }

    public static ActivityInfo resolveActivity(PackageManager manager, Uri uri) {
        ActivityInfo info = null;
        try {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            int blankPackage = 0;
            // Only the first matching activity is used, and it is returned only when its package
            // name is non-empty; any exception is recorded and yields null.
            ResolveInfo resolveInfo = (ResolveInfo) CollectionsKt.getOrNull(manager.queryIntentActivities(intent, 0), 0);
            if (resolveInfo != null) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null) {
                    String packageName = activityInfo.packageName;
                    if (packageName == null || packageName.length() == 0) {
                        blankPackage = 1;
                    }
                    if ((blankPackage ^ 1) != 0) {
                        info = activityInfo;
                    }
                }
            }
            return info;
        } catch (Throwable e) {
            AppUtils.recordException(e);
            return null;
        }
    }

    public final void loadBanks() {
        MutableStateFlow state;
        Object value;
        // Retries until no other update slipped in between the read and the write. Mask 383 keeps
        // every field except the banks load state, which becomes LOADING.
        do {
            state = this.uiState;
        } while (!state.compareAndSet(value = state.getValue(),
                SbpUiState.copy((SbpUiState) value, null, null, null, null, null, null, LoadState.LOADING, null, 383)));
        SbpRepository repository = this.repository;
        new SbpDataLoader(repository.dataSource, 0).loadData(1, "sbp_data", "");
    }

    public final void loadPhones() {
        MutableStateFlow state;
        Object value;
        // Mask 447 (0x1BF) keeps every field except the phones status, which becomes LOADING.
        do {
            state = this.uiState;
        } while (!state.compareAndSet(value = state.getValue(),
                SbpUiState.copy((SbpUiState) value, null, null, null, null, null, LoadState.LOADING, null, null, 447)));
        SbpRepository repository = this.repository;
        new SbpDataLoader(repository.dataSource, 1).loadList("sbp");
    }

    public final void updateState(Function1 transform) {
        MutableStateFlow state;
        Object value;
        // The transform may run more than once when the compare-and-set loses a race, so it must
        // not have side effects.
        do {
            state = this.uiState;
            value = state.getValue();
        } while (!state.compareAndSet(value, transform.invoke(value)));
        // Saves the flow's current value, which may already include later updates, so a recreated
        // view model restores it in the constructor.
        Object current = uiStateFlow.getValue();
        savedState.set("SBP_UI_STATE_TAG", current);
    }

    /** A save or delete reply without a phone list: the list stays as it is. */
    public final void onNoPhones() {
        updateState(BankFieldSelector.ON_NO_PHONES);
    }
}
