/*
 * Mirrors a toggle's checked state as the selected state of the container child holding it. On a
 * check, it also enables the optional button when the text field is hidden or holds text.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.ui4.AppUtils;

public final class CheckedChoiceListener implements CompoundButton.OnCheckedChangeListener {
    public Button button;
    public final ViewGroup container;
    public final EditText editText;

    public CheckedChoiceListener(ViewGroup container, EditText editText) {
        this.container = container;
        this.editText = editText;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton != null) {
            int index = AppUtils.findChildIndex(compoundButton, this.container);
            if (index >= 0) {
                ViewUtils.setViewSelected(this.container.getChildAt(index), isChecked);
            }
            // Unchecking never touches the button; only a check can enable or disable it.
            if (isChecked) {
                Button button2 = this.button;
                if (button2 != null) {
                    boolean enabled = false;
                    // A hidden field enables the button; a visible field enables it only with at
                    // least one character, so a visible empty field disables it.
                    if (this.editText.getVisibility() != View.VISIBLE ? true : this.editText.length() > 0) {
                        enabled = true;
                    }
                    button2.setEnabled(enabled);
                }
            }
        }
    }
}
