package util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Radio button for text that may wrap. compact is set while the button sits in a single column
 * (rows stacked) and cleared when it shares a row with others; a change asks for a new layout.
 */
public class MultilineRadioButton extends RadioButton {
    private boolean compact;

    public MultilineRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getCompact() {
        return compact;
    }

    public void setCompact(boolean compact) {
        if (this.compact != compact) {
            this.compact = compact;
            requestLayout();
        }
    }
}
