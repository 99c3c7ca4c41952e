/*
 * TextWatcher base that leaves beforeTextChanged and onTextChanged empty, so subclasses implement
 * only afterTextChanged; onTextChanged cannot be overridden.
 */
package app.ui4;

import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
