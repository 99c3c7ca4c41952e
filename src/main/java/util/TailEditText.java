package util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Keeps the cursor pinned after the last character.
 */
public class TailEditText extends XEditText {

    // region Life cycle
    public TailEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    // endregion Life cycle

    // region Accessing
    @Override
    public final void selectAll() {
        // The cursor always stays at the end, so nothing is selected.
    } // selectAll

    @Override
    public final void onSelectionChanged(final int selStart, final int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        final int length = length();
        // Empty text is left alone. The repeated call that setSelection causes finds both ends at
        // length and stops.
        if (length > 0) {
            if (selStart != length || selEnd != length) {
                setSelection(length, length);
            } // if
        } // if
    } // onSelectionChanged
    // endregion Accessing
}
