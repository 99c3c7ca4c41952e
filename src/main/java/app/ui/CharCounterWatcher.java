/*
 * Watches an edit field in one of two modes. Mode 0 writes the text length into a counter view and
 * enables that counter and a second view only above 50 characters. Mode 1 clears the selected
 * state of the edit text on each change.
 */
package app.ui;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import app.ui4.SimpleTextWatcher;

public final class CharCounterWatcher extends SimpleTextWatcher {
    public final TextView counterView;
    public final Object altView;
    public final int mode;

    public CharCounterWatcher(ActivityHelper activityHelper, EditText editText) {
        this.mode = 1;
        altView = activityHelper;
        counterView = editText;
    }

    public CharCounterWatcher(TextView textView, TextView targetView) {
        this.mode = 0;
        counterView = textView;
        altView = targetView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            default: {
                // Example: 9 characters show a figure space and 9, with both views disabled. 51
                // characters show 51 and enable them. A null editable counts as 0.
                final int i = editable == null ? 0 : editable.length();
                StringBuilder sb = ViewUtils.getScratchBuilder();
                sb.setLength(0);
                if (i < 10) {
                    // figure space keeps single-digit counts aligned
                    sb.append('\u2007');
                }
                this.counterView.setText(sb.append(i).toString());
                boolean z = i > 50;
                this.counterView.setEnabled(z);
                ((TextView)this.altView).setEnabled(z);
                return;
            }
            case 1: {
                ViewUtils.setViewSelected(counterView, false);
                return;
            }
        }
    }
}
