/*
 * Dialog click handler whose branch is picked by kind: 0 forwards a visible, enabled button to
 * EditOrderActivity.handleClick, 1 hands an EditText to SberbankPhoneActivity.confirmInput, and
 * any other value moves the phone view model into an adding state and sends the text as the active
 * phone. The payload's type must match kind, or onClick fails with ClassCastException.
 */
package app.ui;

import activities.BaseActivity2;
import activities.EditOrderActivity;
import activities.sber.SberbankPhoneActivity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.jalmera.PhoneRecordFilter;
import app.jalmera.PhoneUiState;
import app.jalmera.PhoneViewModel;
import app.jalmera.ProcessState;
import jalmera.SberRepository;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ActivityClickListener implements DialogInterface.OnClickListener {
    /**
     * Any value other than 0 or 1 falls through to the default branch.
     */
    public final int kind;
    public final BaseActivity2 target;
    public final Object payload;
    /**
     * In the default branch, true selects ADDING_CARD and false selects ADDING_PHONE; the other
     * branches pass it on unchanged.
     */
    public final boolean flag;

    public ActivityClickListener(BaseActivity2 target, Object payload, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        boolean flag = this.flag;
        Object payload = this.payload;
        BaseActivity2 target = this.target;

        switch (kind) {
            case 0: {
                View button = (Button) payload;
                EditOrderActivity activity = (EditOrderActivity) target;
                // A hidden or disabled button makes the click do nothing.
                if (button.getVisibility() == View.VISIBLE && button.isEnabled()) {
                    activity.handleClick(button, flag);
                }
                return;
            }
            case 1: {
                ((SberbankPhoneActivity) target).confirmInput((EditText) payload, flag);
                return;
            }
            default: {
                SberbankPhoneActivity activity = (SberbankPhoneActivity) target;
                String text = (String) payload;
                PhoneViewModel viewModel = activity.getSberbankViewModel();
                PhoneUiState state = (PhoneUiState) viewModel.state.getValue();
                // The request goes out only while no process is running, so a second click during
                // an add just schedules an update.
                if (state.process == ProcessState.NONE) {
                    MutableStateFlow stateFlow;
                    Object value;
                    // Retries until the state swap succeeds.
                    do {
                        stateFlow = viewModel.mutableState;
                    } while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                            PhoneUiState.copy((PhoneUiState) value, null, null, flag ? ProcessState.ADDING_CARD : ProcessState.ADDING_PHONE, 3)));

                    SberRepository repository = viewModel.repository;
                    new PhoneRecordFilter(repository.client, false).sendActivePhone(text, null, "sbol");
                }

                // Runs whether or not the state was changed.
                activity.scheduleUpdate();
                return;
            }
        }
    }
}
