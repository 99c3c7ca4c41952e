package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * The saved-card box of the withdraw-to-card dialog: mirrors its checked state onto the selected
 * state of its row in the list, and checking it enables OK once the amount is settled (the amount
 * field hidden, so the maximum is withdrawn, or filled in).
 */
public final class VisibilityCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ViewGroup list;
    public final EditText amount;
    public Button okButton;

    public VisibilityCheckListener(ViewGroup list, EditText amount) {
        this.list = list;
        this.amount = amount;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == null) {
            return;
        }
        // The row is the list child that holds the box.
        View row = buttonView;
        while (row != null && row.getParent() != list) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row != null) {
            ViewUtils.setViewSelected(row, isChecked);
        }
        View ok = okButton;
        if (isChecked && ok != null) {
            EditText input = amount;
            ok.setEnabled(input == null || input.getVisibility() != View.VISIBLE || input.length() > 0);
        }
    }
}
