package app.ui;

import android.content.DialogInterface;

/**
 * Base of the dialog button listeners: a press closes the dialog. Subclasses do their part in
 * onClick and then call super.onClick to close it.
 */
public class BaseClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
