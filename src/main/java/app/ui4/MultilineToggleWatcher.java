/*
 * Text watcher that makes its EditText single line, with one input type, while it holds any text,
 * and multi-line with another input type and at most maxLines lines once it is empty. Each switch
 * puts the caret back where it was, as far as the text length allows.
 */
package app.ui4;

import android.text.Editable;
import android.widget.EditText;

public final class MultilineToggleWatcher extends SimpleTextWatcher {

    public final EditText editText;
    public final int maxLines;
    /**
     * True while a switch is in progress, so any afterTextChanged call fired while the view is
     * being reconfigured is ignored.
     */
    public boolean updating;

    @Override
    public final void afterTextChanged(Editable editable) {
        if (!updating) {
            boolean longEnough = editable.length() > 0;
            EditText editText = this.editText;
            // Acts only when the mode disagrees with the text: typing the first character into an
            // empty field with maxLines 3 makes it single line, and clearing it brings back up to
            // 3 lines.
            if (longEnough != (editText.getMaxLines() == 1)) {
                updating = true;
                int selectionStart = editText.getSelectionStart();
                if (longEnough) {
                    editText.setSingleLine(true);
                    editText.setInputType(16385);
                } else {
                    editText.setSingleLine(false);
                    editText.setInputType(147457);
                    editText.setMaxLines(this.maxLines);
                }
                // Clamped so the restored caret never goes past the end of the text.
                editText.setSelection(Math.min(selectionStart, editText.length()));
                updating = false;
            }
        }
    }

    public MultilineToggleWatcher(EditText editText, int i) {
        this.editText = editText;
        this.maxLines = i;
    }
}
