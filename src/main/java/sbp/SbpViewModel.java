package sbp;

import app.util.AppHelpers;
import app.model.Addon;
import app.screens.LaunchContext;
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

public final class SbpViewModel extends ViewModel implements ComposableAction {
    /**
     * Both static fields are shared by every instance of this view model and outlive any single
     * one.
     */
    public static final AtomicLong idGenerator = new AtomicLong(0L);
    public static final CompanionHolder pageCache = new CompanionHolder(20, 0);
    public final SavedStateHandle savedState;
    public final SbpRepository repository;
    public final y8.for_ phonesState;
    public final y8.for_ banksState;
    public final y8.for_ imagesState;
    public final y8.for_ contentState;
    public final y8.for_ busyState;
    public final x9.public_ uiState;
    public final x9.lpt4 uiStateFlow;

    public SbpViewModel(SavedStateHandle savedState, SbpRepository repository) {
        this.savedState = savedState;
        this.repository = repository;
        y8.Int mode = y8.Int.NONE;
        phonesState = x5.con.v(mode, SbpStateInitializers.PHONES);
        banksState = x5.con.v(mode, SbpStateInitializers.BANKS);
        imagesState = x5.con.v(mode, SbpStateInitializers.IMAGES);
        contentState = x5.con.v(mode, SbpStateInitializers.CONTENT);
        busyState = x5.con.v(mode, SbpStateInitializers.BUSY);
        // Restores the state that updateState saves under this same key. A fresh start shows the
        // phones step with empty lists and strings, and nothing loading or busy.
        SbpUiState savedUiState = (SbpUiState) savedState.b("SBP_UI_STATE_TAG");
        uiState = x9.lpt8.b(savedUiState == null
                ? new SbpUiState(ImmutableList.of(), ImmutableList.of(), ImmutableList.of(), SbpStep.PHONES, "", "",
                LoadState.NONE, LoadState.NONE, BusyState.NONE) : savedUiState);
        uiStateFlow = new x9.lpt4(uiState);
        x9.lpt2 firstDispatcher = repository.firstDispatcher;
        x9.lpt2 secondDispatcher = repository.secondDispatcher;
        // The bank jobs start on the view model's own scope as soon as it is built, using the
        // repository's two dispatchers.
        o8.do_.C(ViewModelKt.getViewModelScope(this), new LaunchContext(9), 0,
                new LaunchBankJobsCoroutine(firstDispatcher, repository, this, secondDispatcher, null), 2);
    }

    // Puts the bank into the first list whose kind of name match fits the query.
    public static boolean addMatch(List prefixMatches, List wordStartMatches, List wordEndMatches, List otherMatches,
            StringHolder holder, char[] chars, char[][] charTable, String query, int queryLength, Addon bank,
            String name, List aliases) {
        // Checks run in a fixed order: prefix, word start, word end, a loose match on the name,
        // then each alias. The bank goes into at most one list, and false means no list took it.
        int index = s9.nul.U(name, query, 0, false, 6);
        if (index == 0) {
            return prefixMatches.add(bank);
        }
        // A word start wins at the first occurrence preceded by a space. A word end only needs one
        // occurrence that reaches the name's end or a space. Otherwise the bank is an other match.
        if (index > 0) {
            int length = name.length();
            int endsWord = 0;
            do {
                // For name "Alfa Bank", an occurrence at index 5 follows the space at index 4, so
                // it counts as a word start.
                if (name.charAt(index - 1) == ' ') {
                    return wordStartMatches.add(bank);
                }
                int end = index + queryLength;
                if (end == length || name.charAt(end) == ' ') {
                    endsWord = 1;
                }
                index++;
                index = s9.nul.U(name, query, index, false, 4);
            } while (index > 0);
            if (endsWord != 0) {
                return wordEndMatches.add(bank);
            }
            return otherMatches.add(bank);
        }
        if (SearchUtils.matches(name, query, holder, chars, charTable)) {
            return otherMatches.add(bank);
        }
        // Aliases are tried only when the name gave no match; null means the bank has none.
        if (aliases != null) {
            for (String alias : (List<String>) aliases) {
                if (SearchUtils.matches(alias, query, holder, chars, charTable)) {
                    return otherMatches.add(bank);
                }
            }
        }
        return false;
    }

    /**
     * Returns null when nothing handles the uri, when the activity has an empty or null package
     * name, or when the query throws. Failures are recorded first.
     */
    public static ActivityInfo resolveActivity(PackageManager manager, Uri uri) {
        ActivityInfo info = null;
        try {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            int blankPackage = 0;
            ResolveInfo resolveInfo = (ResolveInfo) z8.com1.t0(0, manager.queryIntentActivities(intent, 0));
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
            AppHelpers.recordException(e);
            return null;
        }
    }

    public final void loadBanks() {
        x9.public_ state;
        Object value;
        // Repeats while the call on the state returns false, copying from the newest value each
        // pass. Mask 383 (0x17F) leaves only bit 0x80 clear, so only the bank load state becomes
        // LOADING.
        do {
            state = this.uiState;
        } while (!state.i(value = state.getValue(),
                SbpUiState.copy((SbpUiState) value, null, null, null, null, null, null, LoadState.LOADING, null, 383)));
        // This change is not written to the saved state; only updateState does that.
        SbpRepository repository = this.repository;
        new SbpDataLoader(repository.dataSource, 0).loadData(1, "sbp_data", "");
    }

    public final void loadPhones() {
        x9.public_ state;
        Object value;
        // Mask 447 (0x1BF) leaves only bit 0x40 clear, so only the phone load state becomes
        // LOADING.
        do {
            state = this.uiState;
        } while (!state.i(value = state.getValue(),
                SbpUiState.copy((SbpUiState) value, null, null, null, null, null, LoadState.LOADING, null, null, 447)));
        SbpRepository repository = this.repository;
        new SbpDataLoader(repository.dataSource, 1).loadList("sbp");
    }

    /**
     * transform may be invoked more than once, once per pass of the loop, so it should only
     * compute the new value.
     */
    public final void updateState(i9.for_ transform) {
        x9.public_ state;
        Object value;
        do {
            state = this.uiState;
            value = state.getValue();
        } while (!state.i(value, transform.invoke(value)));
        // Saves the flow's value under the key the constructor reads, so a recreated view model
        // starts from it.
        Object current = uiStateFlow.a.getValue();
        savedState.c(current, "SBP_UI_STATE_TAG");
    }
}
