package app.jalmera;

import androidx.compose.foundation.lazy.LazyListIntervalContent;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import app.phones.ui.PhoneListItem;
import app.screens.ItemAccessor;

import com.google.common.collect.ImmutableList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the list content in a fixed order: header, the None row, one row per phone, then the
 * add-phone and add-card rows.
 */
public final class PhoneListContent extends Lambda implements Function1 {
    public final ImmutableList phones;
    public final PhoneUiState uiState;
    public final ProcessState process;
    public final PhoneSelector callback;
    public final boolean wide;
    public PhoneListContent(ImmutableList phones, PhoneUiState uiState, ProcessState process, PhoneSelector callback, boolean wide) {
        super(1);
        this.phones = phones;
        this.uiState = uiState;
        this.process = process;
        this.callback = callback;
        this.wide = wide;
    }

    @Override
    public final Object invoke(Object p1) {
        LazyListScope scope = (LazyListScope) p1;
        scope.item("header", null, (Function3) PhoneComposables.noteLambda);
        ProcessState process;
        PhoneSelector callback;
        LazyNoneItem noneItem = new LazyNoneItem(uiState, process = this.process, callback = this.callback);
        scope.item("None", null, (Function3) new ComposableLambdaImpl(373524089, true, noneItem));
        // Keys come from CLEAR_STATE and content types from EXTRACT_TEXT. LazyList rejects
        // duplicate keys, so no phone key may equal one of the fixed string keys used here.
        PhoneStateMapper keyMapper = PhoneStateMapper.CLEAR_STATE;
        PhoneStateMapper contentTypeMapper = PhoneStateMapper.EXTRACT_TEXT;
        ImmutableList phones = this.phones;
        int size = phones.size();
        ItemAccessor keys = new ItemAccessor(keyMapper, phones, 4);
        ItemAccessor contentTypes = new ItemAccessor(contentTypeMapper, phones, 5);
        PhoneListItem item = new PhoneListItem(phones, process, callback, wide);
        ComposableLambdaImpl itemContent = new ComposableLambdaImpl(-632812321, true, item);
        // Size, keys and content types all read the same phones list, so their counts always match.
        LazyListScope content = scope;
        content.items(size, keys, contentTypes, (Function4) itemContent);
        AddPhoneItem addPhone = new AddPhoneItem(process, callback);
        content.item("add_phone", null, (Function3) new ComposableLambdaImpl(952290234, true, addPhone));
        AddCardItem addCard = new AddCardItem(process, callback);
        content.item("add_card", null, (Function3) new ComposableLambdaImpl(1531056379, true, addCard));
        return Unit.INSTANCE;
    }
}
