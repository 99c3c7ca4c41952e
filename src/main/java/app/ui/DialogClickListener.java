package app.ui;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import activities.BalanceActivity;
import activities.BaseActivity;

/**
 * Answers a web page's prompt() from the dialog that asked it: OK gives the typed text, Cancel or
 * closing the dialog gives no value. The page gets exactly one answer. In the balance screen's
 * withdraw dialogs (built with the amount and number fields) Cancel or closing hides the keyboard.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public final BaseActivity activity;
    public final EditText input;
    public final JsPromptResult result;
    public final EditText number;
    public boolean answered;

    public DialogClickListener(BaseActivity activity, EditText input, JsPromptResult result) {
        this.activity = activity;
        this.input = input;
        this.result = result;
        this.number = null;
    }

    public DialogClickListener(BalanceActivity activity, EditText summ, EditText number) {
        this.activity = activity;
        this.input = summ;
        this.result = null;
        this.number = number;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            answer(input.getText().toString());
        } else {
            answer(null);
        }
        if (number != null) {
            activity.hideSoftInput(number);
        }
        activity.dismissDialog();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        answer(null);
        if (number != null) {
            activity.hideSoftInput(number);
        }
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
