/*
 * Reformats an amount field as the user types. When the text fails AdEditActivity.sizePattern, it
 * keeps only the ASCII digits, drops leading zeros and groups thousands with non-breaking spaces.
 * It then writes the result back and keeps the cursor near where it was. The ready flag stops the
 * watcher from reacting to its own setText calls.
 */
package app.ui;

import activities.AdEditActivity;

import android.text.Editable;
import android.widget.EditText;

import app.ui4.SimpleTextWatcher;

import java.util.regex.Matcher;

public final class AmountTextWatcher extends SimpleTextWatcher {
    public final EditText editText;
    /**
     * While false, afterTextChanged ignores changes; it is cleared around the rewrite because
     * setTextKeepState and setText call this watcher again.
     */
    public boolean ready;

    public AmountTextWatcher(EditText editText) {
        this.editText = editText;
        this.ready = true;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int textLen = editable != null ? editable.length() : 0;

        if (ready && editable != null && textLen > 0) {
            Matcher matcher = AdEditActivity.sizePattern;
            // The matcher is static and shared, so it is reset onto the current text before each
            // find.
            matcher.reset(editable);

            if (!matcher.find()) {
                ready = false;
                char ch;

                StringBuilder sb = ViewUtils.getScratchBuilder();
                sb.setLength(0);

                boolean hasDigit = false;
                boolean sawZero = false;

                for (int idx = 0; idx < textLen; idx++) {
                    ch = editable.charAt(idx);

                    // Keeps only '0' to '9', since ':' is the character after '9'; anything else,
                    // including separators inserted earlier, is skipped.
                    if ('0' <= ch) {
                        if (ch >= ':') continue;
                    } else {
                        continue;
                    }

                    // leading zeros are dropped
                    if (hasDigit) {
                        sb.append(ch);
                    } else if (ch == '0') {
                        sawZero = true;
                    } else {
                        sb.append(ch);
                        hasDigit = true;
                    }
                }

                EditText target = this.editText;
                if (hasDigit) {
                    int cursor = target.getSelectionStart();

                    // group thousands with non-breaking spaces
                    for (int group = sb.length() - 3; group > 0; group -= 3) {
                        sb.insert(group, '\u00a0');
                    }

                    int newLength = sb.length();
                    target.setTextKeepState(sb.toString());

                    // The cursor shifts by the change in length: typing a 4 after "123" gives
                    // "1234" with cursor 4, which becomes "1 234", so 4 + 5 - 4 = 5, clamped to
                    // the text length.
                    int desired = Math.max(0, Math.min(cursor + newLength - textLen, target.length()));

                    // A cursor that lands right after a separator is moved in front of it.
                    if (desired > 0 && sb.charAt(desired - 1) == '\u00a0') {
                        desired--;
                    }

                    if (desired != target.getSelectionStart()) {
                        target.setSelection(Math.min(desired, target.length()));
                    }
                } else if (sawZero) {
                    // Text holding only zeros collapses to a single "0" with the cursor after it;
                    // text with no digits at all is cleared.
                    target.setText("0");
                    target.setSelection(1);
                } else {
                    target.setText("");
                }

                ready = true;
            }
        }
    }
}
