/*
 * Focus listener that ticks the held CheckBox when the watched view gains focus; losing focus
 * never unchecks it, and a box that is already checked stays checked.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final CheckBox checkBox;

    public CheckBoxFocusListener(CheckBox cb, int mode) {
        this.mode = mode;
        checkBox = cb;
    }

    @Override
	public final void onFocusChange(View view, boolean hasFocus) {
        switch (mode) {
            case 0:
                if (hasFocus) checkBox.setChecked(true);
                break;
            default:
                if (hasFocus) checkBox.setChecked(true);
        }
	}
}
