/*
 * Holds a row view with its button and label; all three are fixed at construction and never
 * replaced.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class ButtonRowHolder {
    public final View view;
    public final Button button;
    public final TextView label;

    public ButtonRowHolder(View v, Button b, TextView t) {
        view = v;
        button = b;
        label = t;
    }
}
