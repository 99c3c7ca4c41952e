/*
 * Checkbox listener on the balance screen that pairs a checkbox with a text field. When the box is
 * checked, it unchecks the other box or boxes, focuses the field and, if a submit button is set,
 * enables it only once the text reaches a minimum length. When unchecked, it hides the keyboard,
 * moves focus away and clears the field. Mode 0 holds one other checkbox and needs 19 characters;
 * mode 1 holds an array of checkboxes and needs 13.
 */
package app.ui;

import activities.BalanceActivity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

public final class InputToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final EditText editText;
    public final View focusTarget;

    /**
     * Not final, because only the mode 1 constructor sets it; in mode 0 it stays null unless
     * assigned from outside.
     */
    public View submitButton;
    /**
     * Holds one CheckBox in mode 0 and a CheckBox array in mode 1; onCheckedChanged casts it
     * according to mode.
     */
    public final Object checkBoxes;
    public final BalanceActivity activity;
    public final int mode;

    public InputToggleListener(BalanceActivity balanceActivity, View view, CheckBox checkBox, EditText editText) {
        this.mode = 0;
        this.activity = balanceActivity;
        this.focusTarget = view;
        this.checkBoxes = checkBox;
        this.editText = editText;
    }

    public InputToggleListener(BalanceActivity balanceActivity, View view, CheckBox[] checkBoxArr, EditText editText, Button button) {
        this.mode = 1;
        this.activity = balanceActivity;
        this.focusTarget = view;
        this.checkBoxes = checkBoxArr;
        this.editText = editText;
        this.submitButton = button;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        switch (this.mode) {
            case 0:
                if (bl) {
                    ((CheckBox) this.checkBoxes).setChecked(false);
                    this.editText.requestFocus();
                    View view = this.submitButton;
                    if (view != null) {
                        // For example, 18 characters leave the button disabled and 19 enable it.
                        boolean enabled = this.editText.length() >= 19;
                        view.setEnabled(enabled);
                    }
                    return;
                }
                this.activity.hideSoftInput(this.editText);
                // Focus moves to focusTarget first, so the field loses focus before its text is
                // cleared.
                this.focusTarget.requestFocus();
                // The length check skips setText when the field is already empty.
                if (this.editText.length() > 0) {
                    this.editText.setText("");
                    return;
                }
                return;
            default:
                if (bl) {
                    for (CheckBox checkBox : (CheckBox[]) this.checkBoxes) {
                        checkBox.setChecked(false);
                    }
                    this.editText.requestFocus();
                    // Unlike mode 0, there is no null check here, so mode 1 requires the button
                    // from the five-argument constructor.
                    this.submitButton.setEnabled(this.editText.length() >= 13);
                    return;
                }

                this.activity.hideSoftInput(this.editText);
                this.focusTarget.requestFocus();
                if (this.editText.length() > 0) {
                    this.editText.setText("");
                    return;
                }
                return;
        }
    }
}
