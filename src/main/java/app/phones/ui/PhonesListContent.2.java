package app.phones.ui;

import androidx.compose.foundation.lazy.LazyListIntervalContent;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import app.screens.AddItemContent;
import app.screens.ItemAccessor;

import com.google.common.collect.ImmutableList;

/**
 * Row content for the phone list. The phone rows and the add entry read the same list and
 * listener, so they never disagree about which phones are shown.
 */
public final class PhonesListContent extends device.Byte implements i9.for_ {
    public final PendingAction pendingAction;
    public final PhoneActions listener;
    public final ImmutableList phones;
    public final PhonesUiState state;
    public final boolean twoPane;

    public PhonesListContent(ImmutableList phones, boolean twoPane, PendingAction pendingAction, PhoneActions actions, PhonesUiState state) {
        super(1);
        this.phones = phones;
        this.twoPane = twoPane;
        this.pendingAction = pendingAction;
        this.listener = actions;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        LazyListScope scope = (LazyListScope) obj;

        final PhonesListContent phonesListContent = this;

        // Key
        PhoneSelectionMode phoneSelectionMode2 = PhoneSelectionMode.KEY;
        // ContentType
        PhoneSelectionMode contentTypeMode = PhoneSelectionMode.CONTENT_TYPE;
        ImmutableList immutableList = phonesListContent.phones;

        // The row count, key accessor, content-type accessor and PhoneListItem all take this one
        // list. Passing a different list to any of them would misalign keys and rows.
        final int size = immutableList.size();

        ItemAccessor keyFunction = new ItemAccessor(phoneSelectionMode2, immutableList, 2);

        ItemAccessor contentTypeFunction = new ItemAccessor(contentTypeMode, immutableList, 3);

        ComposableLambdaImpl res =
                new ComposableLambdaImpl(
                        -632812321,
                        new PhoneListItem(
                                immutableList,
                                phonesListContent.twoPane,
                                phonesListContent.pendingAction,
                                phonesListContent.listener),
                        true);
        ((LazyListIntervalContent) scope)
                .d(
                        size,
                        keyFunction,
                        contentTypeFunction,
                        res);
        // Passed after the phone rows, with the whole UI state rather than just the list.
        LazyListScope.b(
                (LazyListIntervalContent) scope,
                null,
                new ComposableLambdaImpl(
                        -990031359,
                        new AddItemContent(
                                2,
                                state,
                                phonesListContent.listener),
                        true),
                3);
        return y8.Byte.a;
    }
}
