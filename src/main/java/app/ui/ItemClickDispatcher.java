/*
 * Routes list item clicks by actionType. Type 0 toggles an area in the desired-address picker and
 * refreshes its reset and done controls. Any other type forwards the click to a dialog's click
 * listener and closes the dialog unless alertParams.t is set. The click handler and both state
 * objects are cast to the types the chosen branch expects.
 */
package app.ui;

import activities.DesiredAddressActivity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.XAlertController;

import app.model.DesiredArea;
import kotlin.jvm.internal.Ref;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int actionType;
    public final View.OnClickListener clickHandler;
    public final Object stateA;
    public final Object stateB;

    public ItemClickDispatcher(View.OnClickListener clickHandler, Object stateA, Object stateB, int actionType) {
        this.actionType = actionType;
        this.clickHandler = clickHandler;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {

        int actionType = this.actionType;
        Object stateB = this.stateB;
        Object stateA = this.stateA;
        View.OnClickListener clickHandler = this.clickHandler;

        switch (actionType) {
            case 0: {
                DesiredAddressActivity activity = (DesiredAddressActivity) clickHandler;
                AddressPickerView addressPickerView = (AddressPickerView) stateB;
                Integer skip = DesiredAddressActivity.skipValue;
                // stateA is a Ref.ObjectRef that is read on each click, so it yields whatever
                // adapter it holds at that moment.
                AreaAdapter pickerAdapter = (AreaAdapter) ((Ref.ObjectRef) stateA).element;
                DesiredArea item = pickerAdapter.getItem(position);
                if (item != null) {
                    // Toggles state between 0 and 1. The adapter is refreshed even when the
                    // item is null.
                    item.state = item.state == 0 ? 1 : 0;
                }
                pickerAdapter.notifyDataSetChanged();
                boolean hasPartialSelection = pickerAdapter.hasPartialSelection();
                View resetView = activity.actionResetView;
                if (resetView != null) {
                    // The reset view is visible only with a partial selection, otherwise gone.
                    ViewUtils.setVisibilityIfChanged(hasPartialSelection ? View.VISIBLE : View.GONE, resetView);
                }
                // The done button changes only in forced mode: it reads doneValue once anything is
                // selected, partly or fully, and skipValue otherwise.
                if (activity.forcedDesiredAddress) {
                    addressPickerView.setDoneText((hasPartialSelection || pickerAdapter.hasSelected()) ? DesiredAddressActivity.doneValue : DesiredAddressActivity.skipValue);
                    return;
                }
                return;
            }
            default: {
                XAlertController alertController = (XAlertController) clickHandler;
                DialogInterface.OnClickListener onClickListener = (DialogInterface.OnClickListener) stateA;
                XAlertController.AlertParams alertParams = (XAlertController.AlertParams) stateB;
                AppCompatDialog appCompatDialog = alertController.b;
                // The listener runs before the dismiss, so it receives the dialog while it is
                // still shown; with alertParams.t set, the dialog is left open.
                onClickListener.onClick(appCompatDialog, position);
                if (alertParams.t) {
                    return;
                }
                appCompatDialog.dismiss();
                return;
            }
        }
    }
}
