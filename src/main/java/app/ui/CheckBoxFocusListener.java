package app.ui;

import android.view.View;
import android.widget.CheckBox;

public final class CheckBoxFocusListener implements View.OnFocusChangeListener {
    public final int mMode;
    public final CheckBox mCheckBox;

    public CheckBoxFocusListener(CheckBox cb, int mode) {
        mMode = mode;
        mCheckBox = cb;
    }

    @Override
	public final void onFocusChange(View view, boolean hasFocus) {
        switch (mMode) {
            case 0:
                if (hasFocus) mCheckBox.setChecked(true);
                break;
            default:
                if (hasFocus) mCheckBox.setChecked(true);
        }
	}
}
