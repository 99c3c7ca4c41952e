package app.jalmera;

import activities.BaseActivity2;
import activities.sber.SberbankPhoneActivity;
import activities.sbp.SbpActivity;

import android.content.Context;

import app.model.BankInfo;
import app.model.BaseResponse;
import app.model.PhonesResponse;
import app.model.PhoneEntry;
import app.resources.StringIds;
import app.screens.StateUpdater;
import app.search.CodecState;
import app.search.NetInfo;
import app.ui.ApiCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

import sbp.BankFieldSelector;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response callback for two screens. filterIndex 0 pairs SberbankPhoneActivity with BaseResponse,
 * and 1 pairs SbpActivity with PhonesResponse. Every cast below relies on that pairing.
 */
public final class PhoneRecordFilter extends ApiCallback {
    public final int filterIndex;
    /**
     * deleting only chooses between the delete and save failure messages.
     */
    public final boolean deleting;
    public final BaseActivity2 activity;
    public PhoneRecordFilter(SberbankPhoneActivity activity, boolean deleting) {
        super(activity, BaseResponse.class, true);
        this.filterIndex = 0;
        this.activity = activity;
        this.deleting = deleting;
    }

    public PhoneRecordFilter(SbpActivity activity, boolean deleting) {
        super(activity, PhonesResponse.class, true);
        this.filterIndex = 1;
        this.activity = activity;
        this.deleting = deleting;
    }

    // Compacts the phone array in place, dropping entries whose number is empty
    @Override  // app.ui.ApiCallback
    public final Object preprocess(Object prev) {
        // Null entries are kept, while entries with a null or empty number are dropped; survivors
        // keep their order. Example: [a "1", null, b "", c "2"] becomes [a, null, c].
        int i1 = this.filterIndex;
        int index0 = 0;
        int nonEmptyIndex = 0;
        switch(i1) {
            case 0: {
                BaseResponse response = (BaseResponse)prev;
                PhoneEntry[] allPhones = response.phones;
                if(allPhones != null) {
                    int size = allPhones.length;
                    int tmpCount = 0;
                    while(index0 < size) {
                        PhoneEntry phone = allPhones[index0];
                        if(phone != null) {
                            String num = phone.number;
                            if(num != null) {
                                if(num.length() == 0) {
                                }
                                else {
                                    if(tmpCount < index0) {
                                        allPhones[tmpCount] = phone;
                                    }
                                    ++tmpCount;
                                }
                            }
                            ++index0;
                            continue;
                        }
                        if(tmpCount < index0) {
                            allPhones[tmpCount] = phone;
                        }
                        ++tmpCount;
                        ++index0;
                    }
                    // The array is replaced only when something was dropped. If everything was
                    // dropped, the shared PhoneEntry.EMPTY is used instead of a new copy.
                    if(tmpCount < size) {
                        Object[] filtered;
                        if(tmpCount <= 0) {
                            filtered = PhoneEntry.EMPTY;
                        }
                        else {
                            filtered = Arrays.copyOf(allPhones, tmpCount);
                            Intrinsics.checkNotNullExpressionValue(filtered, "copyOf(...)");
                        }
                        response.phones = ((PhoneEntry[])filtered);
                    }
                }
                return prev;
            }
            default: {
                PhonesResponse filteredResponse = (PhonesResponse)prev;
                BankInfo[] phones = filteredResponse.phones;
                if(phones != null) {
                    int size = phones.length;
                    // Same compaction for BankInfo. Here the for loop advances index, so the
                    // continue needs no explicit increment.
                    for(int index = 0; index < size; ++index) {
                        BankInfo phone = phones[index];
                        if(phone != null) {
                            String num = phone.number;
                            if(num != null) {
                                if(num.length() == 0) {
                                }
                                else {
                                    if(nonEmptyIndex < index) {
                                        phones[nonEmptyIndex] = phone;
                                    }
                                    ++nonEmptyIndex;
                                }
                            }
                            continue;
                        }
                        if(nonEmptyIndex < index) {
                            phones[nonEmptyIndex] = phone;
                        }
                        ++nonEmptyIndex;
                    }
                    if(nonEmptyIndex < size) {
                        Object[] trimmed;
                        if(nonEmptyIndex <= 0) {
                            trimmed = BankInfo.EMPTY_ARRAY;
                        }
                        else {
                            trimmed = Arrays.copyOf(phones, nonEmptyIndex);
                            Intrinsics.checkNotNullExpressionValue(trimmed, "copyOf(...)");
                        }
                        filteredResponse.phones = ((BankInfo[])trimmed);
                    }
                }
                return prev;
            }
        }
    }

    @Override  // app.ui.ApiCallback
    public final void handleResult(Object prev, CodecState decoded) {
        int i1 = this.filterIndex;
        String message;
        Context context = getContext();
        boolean value0 = this.deleting;
        BaseActivity2 activity = this.activity;
        // Any filterIndex other than 0 is handled as the SbpActivity case.
        if(i1 != 0) {
            PhonesResponse sResponse = (PhonesResponse)prev;
            if(decoded.successful && sResponse != null) {
                message = sResponse.message;
                // A non-empty server message is shown whatever success is. The failure string
                // appears only when there is no message and success is 0 or less.
                if(message == null || message.length() == 0) {
                    if(sResponse.success <= 0) {
                        ((SbpActivity)activity).showMessageRes((value0 ? StringIds.CanNotDeletePhone : StringIds.CanNotSavePhone));
                    }
                }
                else {
                    ((SbpActivity)activity).showMessage(message);
                }
                BankInfo[] sphones = sResponse.phones;
                if(sphones != null) {
                    SbpActivity sbpActivity = (SbpActivity)activity;
                    // Nulls kept by preprocess are dropped here, along with empty numbers, before
                    // the list reaches the view model.
                    ArrayList parsed = new ArrayList();
                    int ll2 = sphones.length;
                    for(int j = 0; j < ll2; ++j) {
                        BankInfo element = sphones[j];
                        if(element != null) {
                            String ph = element.number;
                            if(ph != null) {
                                if(ph.length() == 0) {
                                }
                                else {
                                    parsed.add(element);
                                }
                            }
                        }
                    }
                    sbpActivity.getSbpViewModel().updateState(new StateUpdater(7, parsed));
                }
                else {
                    // A missing phones array goes to onNoPhones instead of an update with an empty
                    // list.
                    SbpActivity sbpActivity = (SbpActivity)activity;
                    sbpActivity.getSbpViewModel().onNoPhones();
                }
            }
            else {
                // On failure or a null response, the connection error is shown and the view model
                // gets ON_ERROR.
                NetInfo.showConnectionError(context, decoded);
                SbpActivity sbpActivity = (SbpActivity)activity;
                sbpActivity.getSbpViewModel().updateState(BankFieldSelector.ON_ERROR);
            }
            return;
        }
        BaseResponse response = (BaseResponse)prev;
        if(decoded.successful && response != null) {
            message = response.message;
            if(message == null || message.length() == 0) {
                if(response.success <= 0) {
                    ((SberbankPhoneActivity)activity).showMessageRes((value0 ? StringIds.CanNotDeletePhone : StringIds.CanNotSavePhone));
                }
            }
            else {
                ((SberbankPhoneActivity)activity).showMessage(message);
            }
            PhoneEntry[] phones = response.phones;
            if(phones != null) {
                SberbankPhoneActivity sbpActivity = (SberbankPhoneActivity)activity;
                ArrayList parsed = new ArrayList();
                int ll2 = phones.length;
                for(int j = 0; j < ll2; ++j) {
                    PhoneEntry element = phones[j];
                    if(element != null) {
                        String ph = element.number;
                        if(ph != null) {
                            if(ph.length() == 0) {
                            }
                            else {
                                parsed.add(element);
                            }
                        }
                    }
                }
                sbpActivity.getSberbankViewModel().update(new StateMapper(parsed, 0));
            }
            else {
                SberbankPhoneActivity sbpActivity = (SberbankPhoneActivity)activity;
                sbpActivity.getSberbankViewModel().onNoPhones();
            }
        }
        else {
            // On failure only process is reset to NONE; mask 3 keeps phones and loadStatus.
            NetInfo.showConnectionError(context, decoded);
            SberbankPhoneActivity sbpActivity = (SberbankPhoneActivity)activity;
            PhoneViewModel viewModel = sbpActivity.getSberbankViewModel();
            MutableStateFlow stateFlow;
            Object prev1;
            // The value is re-read on every pass, and the loop repeats while i returns false. The
            // copy is therefore always built from the latest value read.
            do {
                stateFlow = viewModel.mutableState;
            }
            while(!stateFlow.compareAndSet(prev1 = stateFlow.getValue(), PhoneUiState.copy((PhoneUiState) prev1, null, null, ProcessState.NONE, 3)));
            // The state to save is read only after the loop has finished.
            Object uiState = viewModel.state.getValue();
            viewModel.savedState.set("SBER_PHONE_UI_STATE_TAG", uiState);
        }
    }
}
