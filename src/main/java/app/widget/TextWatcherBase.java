package app.widget;

import android.text.Editable;
import android.widget.EditText;

import app.ui4.SimpleTextWatcher;

/**
 * A TextWatcher bound to one EditText. busy is raised while the text is set from code, so a
 * subclass can tell such changes from the user's.
 */
public abstract class TextWatcherBase extends SimpleTextWatcher {
    public final EditText view;
    public boolean busy;

    public TextWatcherBase(EditText view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
