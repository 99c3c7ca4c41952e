/*
 * Switches an EditText to single-line mode once it holds text and back to multi-line mode when it
 * is empty. The cursor is kept within the new text length.
 */
package app.ui4;

import android.text.Editable;
import android.widget.EditText;

public final class SingleLineToggleWatcher extends SimpleTextWatcher {
    public final EditText editText;
    /**
     * Re-entry guard: changes made inside afterTextChanged call this watcher again, and the flag
     * makes those calls return at once. Passing true to the constructor keeps the watcher idle
     * until the field is cleared from outside.
     */
    public boolean updating;

    public SingleLineToggleWatcher(EditText editText, boolean updating) {
        this.editText = editText;
        this.updating = updating;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (this.updating) return;
        boolean hasText = false;
        if (s != null && s.length() != 0) {
            hasText = true;
        }
        // Acts only when the mode does not match the text: text present while maxLines is not 1,
        // or empty text while maxLines is 1.
        if (hasText != (this.editText.getMaxLines() == 1)) {
            this.updating = true;
            // The selection is saved before the switch and restored afterwards, clamped to the
            // current length so setSelection never gets an out-of-range index.
            int selectionStart = this.editText.getSelectionStart();
            final EditText editText = this.editText;
            if (hasText) {
                editText.setSingleLine(true);
                editText.setInputType(16385);
            } else {
                editText.setSingleLine(false);
                editText.setInputType(147457);
                editText.setRawInputType(16385);
            }
            editText.setSelection(Math.min(selectionStart, editText.length()));
            this.updating = false;
        }
    }
}
