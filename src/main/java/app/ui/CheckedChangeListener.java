/*
 * Keeps each child of a view group marked selected or unselected to match a compound button's
 * checked state. When any button becomes checked, it also re-enables a held button.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import app.ui4.AppUtils;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public Button selectedButton;
    public final ViewGroup group;

    public CheckedChangeListener(ViewGroup group) {
        this.group = group;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView != null) {
            // A negative index skips the selection update, but the enable step below still runs.
            int index = AppUtils.indexOf(buttonView, group);
            if (index >= 0) {
                View button = group.getChildAt(index);
                ViewUtils.setViewSelected(button, isChecked);
            }
            if (isChecked) {
                // selectedButton is assigned from outside; while it is null, checking a button
                // changes nothing more.
                View button = selectedButton;
                if (button != null) {
                    button.setEnabled(true);
                }
            }
        }
    }

}
