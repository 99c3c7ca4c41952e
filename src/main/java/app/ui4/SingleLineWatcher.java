/*
 * Text watcher that makes its EditText single line while it is empty or the Editable is null, and
 * multi-line with at most maxLines lines once it holds text, leaving the input type unchanged.
 * Each switch puts the caret back where it was, as far as the text length allows.
 */
package app.ui4;

import android.text.Editable;
import android.widget.EditText;

import util.XEditText;

public final class SingleLineWatcher extends SimpleTextWatcher {
    public final EditText editText;
    public final int maxLines;
    /**
     * True while a switch is in progress, so afterTextChanged calls fired by the reconfiguration
     * are ignored.
     */
    public boolean updating;

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!updating) {
            boolean endOfBatch = false;
            if (editable == null || editable.length() == 0) {
                endOfBatch = true;
            }
            EditText editText = this.editText;
            // getMaxLines() == 1 is taken as the current single-line state and a switch happens
            // only on disagreement; deleting the last character of a field with maxLines 4 makes
            // it single line.
            if (endOfBatch != (editText.getMaxLines() == 1)) {
                updating = true;
                int selectionStart = editText.getSelectionStart();
                editText.setSingleLine(endOfBatch);
                if (!endOfBatch) {
                    editText.setMaxLines(maxLines);
                }
                editText.setSelection(Math.min(selectionStart, editText.length()));
                updating = false;
            }
        }
    }

    /**
     * maxLines comes first, and the XEditText is kept as a plain EditText.
     */
    public SingleLineWatcher(int i, XEditText editText) {
        this.editText = editText;
        this.maxLines = i;
    }
}
