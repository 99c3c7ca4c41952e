package app.ui;

import androidx.appcompat.app.XAlertDialog;

/**
 * Single-method callback that receives the XAlertDialog when it produces a result.
 */
public interface DialogCallback {
    void onDialogResult(XAlertDialog dialog);
}
