package sberbank;

import activities.sber.SberbankPhoneActivity;

import android.net.Uri;

import app.jalmera.PhoneRecordFilter;
import app.jalmera.PhoneSelector;
import app.jalmera.PhoneUiState;
import app.jalmera.PhoneViewModel;
import app.jalmera.ProcessState;
import app.model.PhoneEntry;
import app.search.NetInfo;

/**
 * What the Sberbank phone screen asks of SberbankPhoneActivity: leaving the screen, the dialogs
 * that add a phone or a card, and the row actions. Choosing a phone (or none, phone null) makes it
 * the Sberbank phone (set_active_phone of type sbol); removing one deletes it. A row action starts
 * only while no other one runs, and the screen shows which one runs until PhoneRecordFilter has
 * the reply.
 */
public final class SberbankPhoneSelector implements PhoneSelector {
    public final SberbankPhoneActivity activity;

    public SberbankPhoneSelector(SberbankPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBack() {
        this.activity.finish();
    }

    @Override
    public final void onAddPhone() {
        SberbankPhoneActivity.showInputDialog(this.activity, false);
    }

    @Override
    public final void onAddCard() {
        SberbankPhoneActivity.showInputDialog(this.activity, true);
    }

    @Override
    public final void onPhoneChosen(PhoneEntry phone) {
        if (!start(phone == null ? ProcessState.SELECTING_NONE : ProcessState.SELECTING_ITEM)) {
            return;
        }
        // A null phone is sent as "phone=0", which means no phone.
        new PhoneRecordFilter(this.activity, false).sendActivePhone(phone == null ? null : phone.number, null, "sbol");
    }

    @Override
    public final void onPhoneRemoved(PhoneEntry phone) {
        if (phone == null || !start(ProcessState.DELETING)) {
            return;
        }
        // A guess from the screen's DELETING state and PhoneRecordFilter's delete message: the
        // phone is deleted with the phones screen's delete_phone request, marked as type sbol.
        StringBuilder builder = NetInfo.paramsBuilder;
        builder.setLength(0);
        new PhoneRecordFilter(this.activity, true).enqueue(1, "delete_phone",
                builder.append("phone=").append(Uri.encode(phone.number)).append("&type=sbol").toString());
    }

    // Sets process when none runs; false when another action is still running.
    private boolean start(ProcessState process) {
        PhoneViewModel viewModel = this.activity.getSberbankViewModel();
        if (((PhoneUiState) viewModel.state.getValue()).process != ProcessState.NONE) {
            return false;
        }
        // Mask 3 keeps phones and loadStatus.
        viewModel.update(value -> PhoneUiState.copy((PhoneUiState) value, null, null, process, 3));
        return true;
    }
}
