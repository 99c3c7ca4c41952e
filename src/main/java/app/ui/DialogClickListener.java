package app.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import activities.BaseActivity;

/**
 * Answers a web page's prompt() from the dialog that asked it: OK gives the typed text, Cancel or
 * closing the dialog gives no value. The page gets exactly one answer.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final BaseActivity activity;
    public final EditText input;
    public final JsPromptResult result;
    public boolean answered;

    public DialogClickListener(BaseActivity activity, EditText input, JsPromptResult result) {
        this.activity = activity;
        this.input = input;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            answer(input.getText().toString());
        } else {
            answer(null);
        }
        activity.dismissDialog();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        answer(null);
    }

    private void answer(String value) {
        if (answered || result == null) {
            return;
        }
        answered = true;
        if (value != null) {
            result.confirm(value);
        } else {
            result.cancel();
        }
    }
}
