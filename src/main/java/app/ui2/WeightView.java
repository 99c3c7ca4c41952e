package app.ui2;

import android.view.View;
import android.widget.Button;

/**
 * One priority offer of the main screen: its row and the button that asks for it.
 */
public final class WeightView {
    public final View row;
    public final Button button;

    public WeightView(View row, Button button) {
        this.row = row;
        this.button = button;
    }
}
