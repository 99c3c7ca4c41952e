package app.ui;

import activities.BalanceActivity;
import activities.BankCardActivity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ui4.AppUtils;

// Multi-purpose click listener; `kind` selects the behaviour:
//   0 -> single choice in a list of check boxes,
//   1 -> pair of check boxes where the first one needs a filled input,
//   2 -> shows the code input on the balance screen,
//   3 -> switches the bank card options and shows the input.
public final class ClickActionHandler implements View.OnClickListener {

    // The activity for kinds 2 and 3, a check box for kinds 0 and 1.
    public final KeyEvent.Callback activity;

    // Row container, second check box, code input or status label, depending on kind.
    public final View peer;

    /**
     * The view that is focused or checked first: a row handle, the send-code button, or the first
     * bank card option.
     */
    public final View container;

    // Clicked on when the selection is already complete (kinds 0 and 1).
    public TextView secondary;

    public final int kind;

    /**
     * The peer check box list (kind 0), the text input (kinds 1 and 3). No constructor sets it for
     * kind 2.
     */
    public Object extra;

    public ClickActionHandler(final View handle, final ViewGroup persistedBoxes, final ArrayList peerBoxes, final CheckBox checkBox) {
        this.kind = 0;
        this.container = handle;
        this.peer = persistedBoxes;
        this.extra = peerBoxes;
        this.activity = checkBox;
    }

    public ClickActionHandler(final BalanceActivity activity, final View sendCodeButton, final TextView nextButton, final EditText verifyCodeField) {
        this.kind = 2;
        this.activity = activity;
        this.container = sendCodeButton;
        this.secondary = nextButton;
        this.peer = verifyCodeField;
    }

    public ClickActionHandler(final View handle, final CheckBox checkBox, final CheckBox checkBox2, final EditText editText) {
        this.kind = 1;
        this.container = handle;
        this.activity = checkBox;
        this.peer = checkBox2;
        this.extra = editText;
    }

    public ClickActionHandler(final BankCardActivity activity, final CompoundButton checkedOne, final CompoundButton checkedTwo, final TextView statusLabel, final EditText amountEditText) {
        this.kind = 3;
        this.activity = activity;
        this.container = checkedOne;
        this.secondary = checkedTwo;
        this.peer = statusLabel;
        this.extra = amountEditText;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                if (view == null)
                    return;
                // Clicks on views outside the row container are ignored.
                final int index = AppUtils.indexOf(view, (ViewGroup) this.peer);
                if (index < 0)
                    return;
                // Clicking an already checked box forwards to secondary instead of changing the
                // selection.
                if (((CheckBox) ((List) this.extra).get(index)).isChecked()) {
                    final View next = this.secondary;
                    if (next != null)
                        next.performClick();
                    return;
                }
                this.container.requestFocus();
                ((CheckBox) this.activity).setChecked(false);
                final List peerBoxes = (List) this.extra;
                for (int i = peerBoxes.size() - 1; i >= 0; i--) {
                    ((CheckBox) peerBoxes.get(i)).setChecked(i == index);
                }
                return;
            }
            case 1: {
                if (view == null)
                    return;
                final CompoundButton checkedBox = (CheckBox) this.activity;
                if (checkedBox.isChecked()) {
                    final EditText focusTarget = (EditText) this.extra;
                    // A checked first box whose input is hidden or already
                    // filled forwards the click. Otherwise the first box is selected again so that
                    // the input can be filled.
                    if (focusTarget.getVisibility() != View.VISIBLE || focusTarget.length() > 0) {
                        final View button = this.secondary;
                        if (button != null) {
                            button.performClick();
                        }
                        return;
                    }
                }
                this.container.requestFocus();
                ((CheckBox) this.peer).setChecked(false);
                checkedBox.setChecked(true);
                return;
            }
            case 2: {
                this.container.setVisibility(View.GONE);
                final EditText codeInput = (EditText) this.peer;
                // Next is shown only when a code is already entered; INVISIBLE keeps its layout
                // space.
                this.secondary.setVisibility(codeInput.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                codeInput.setVisibility(View.VISIBLE);
                codeInput.requestFocus();
                ((BalanceActivity) this.activity).showSoftInput(codeInput);
                final View guardedAction = (Button) this.extra;
                // Since kind 2 never sets extra, this step runs only if a button is assigned after
                // construction.
                if (guardedAction != null)
                    guardedAction.setEnabled(false);
                return;
            }
            default: {
                ((CompoundButton) this.container).setChecked(true);
                ((CompoundButton) this.secondary).setChecked(false);
                final TextView textView = (TextView) this.peer;
                // The status label is shown only when it has text.
                ViewUtils.setVisibilityIfChanged((textView.length() > 0) ? View.VISIBLE : View.GONE, textView);
                final View input = (EditText) this.extra;
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, input);
                input.requestFocus();
                ((BankCardActivity) this.activity).showSoftInput(input);
            }
        }
    }
}
