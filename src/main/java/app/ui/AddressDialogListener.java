/*
 * Closes a DesiredAddressActivity when a dialog button is clicked, ending it one of two ways
 * chosen by the mode given at construction.
 */
package app.ui;

import activities.DesiredAddressActivity;
import android.content.DialogInterface;

public final class AddressDialogListener implements DialogInterface.OnClickListener  {

    public final int mode;
    public final DesiredAddressActivity activity;

    public AddressDialogListener(DesiredAddressActivity activity, int flag) {
        this.mode = flag;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked button index is ignored. Mode 0 finishes through finishWithAreas, and any
        // other mode value falls back to a plain finish().
        switch (this.mode) {
            case 0:
                this.activity.finishWithAreas();
                break;
            default:
                this.activity.finish();
                break;
        }
    }
}
