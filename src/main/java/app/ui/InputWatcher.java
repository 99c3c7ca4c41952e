/*
 * Watches an EditText and updates related views after each change, in one of two modes chosen by
 * the constructor. Mode 1 clears text made only of whitespace, shows or hides a hint, enables the
 * send control and maintains ChatState.prefix; mode 0 normalizes digits in a number field and
 * enables a button once the number is long enough and any visible note field is filled. The
 * enabled field also works as a re-entrancy guard: it is cleared while the watcher rewrites the
 * text itself, so the nested afterTextChanged call is ignored.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ui4.SimpleTextWatcher;
import app.ui4.TextFormat;
import app.sound.DeviceConstants;

import java.util.regex.Matcher;

public final class InputWatcher extends SimpleTextWatcher {
    public final Object target;
    public final EditText input;
    public final View hint;
    public final View error;
    public final int mode;
    public boolean enabled;

    /**
     * In mode 1 error is the control whose enabled state follows the text, and hint may be null.
     */
    public InputWatcher(ChatState state, EditText input, View hint, View error) {
        this.mode = 1;
        this.target = state;
        this.input = input;
        this.hint = hint;
        this.error = error;
        this.enabled = true;
    }

    /**
     * In mode 0 the fields take other roles: input is the note field, hint is the number field
     * whose text gets normalized, error is an indicator view and target is the button to enable.
     */
    public InputWatcher(EditText edit1, EditText edit2, TextView button, Button target) {
        this.mode = 0;
        this.input = edit1;
        this.hint = edit2;
        this.error = button;
        this.target = target;
        this.enabled = true;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (mode != 0) {
            if (!this.enabled) return;
            ChatState state = (ChatState)target;
            EditText ed = input;
            if (s != null && s.length() != 0) {
                int len = s.length();
                Matcher matcher = DeviceConstants.WHITESPACE_MATCHER;
                matcher.reset(s);
                // Text fully matched by WHITESPACE_MATCHER is wiped with the guard set, so the
                // field shows empty, the hint returns, send is disabled and the prefix is dropped.
                if (matcher.matches()) {
                    this.enabled = false;
                    ed.setText("");
                    this.enabled = true;
                    if (hint != null) {
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, hint);
                    }
                    error.setEnabled(false);
                    state.prefix = null;
                } else {
                    if (hint != null) {
                        ViewUtils.setVisibilityIfChanged(View.GONE, hint);
                    }
                    // Stays disabled while the text is only the kept prefix; any other edit drops the prefix.
                    boolean enableSend = true;
                    String prefix = state.prefix;
                    if (prefix != null) {
                        enableSend = false;
                        int pLen = prefix.length();
                        // Text shorter than the prefix keeps the prefix set and send disabled; a
                        // character that differs from the prefix drops it.
                        if (len >= pLen) {
                            boolean prefixOk = true;
                            for (int i2 = 0; i2 < pLen; i2 += 1) {
                                if (s.charAt(i2) != prefix.charAt(i2)) {
                                    prefixOk = false;
                                    break;
                                }
                            }
                            // For prefix "@bob": "@bobx" drops the prefix because x is a letter,
                            // while "@bob," keeps it and leaves send disabled.
                            if (prefixOk && len > pLen) {
                                if (Character.isLetterOrDigit(s.charAt(pLen))) {
                                    prefixOk = false;
                                } else {
                                    // When more than one character follows the prefix, everything
                                    // from pLen+1 must be one WHITESPACE_MATCHER match running to
                                    // the end; if so, text longer than pLen+2 is cut back to that
                                    // length with the caret at the end, otherwise the prefix is
                                    // dropped.
                                    if (len > pLen + 1) {
                                        Matcher wm = DeviceConstants.WHITESPACE_MATCHER;
                                        wm.reset(s);
                                        if (wm.find(pLen + 1) && wm.start(0) <= pLen + 1 && wm.end(0) >= len) {
                                            if (len > pLen + 2) {
                                                this.enabled = false;
                                                StringBuilder sb = FormatHolder.sharedBuilder;
                                                sb.setLength(0);
                                                ed.setTextKeepState(sb.append(s, 0, pLen + 2).toString());
                                                ed.setSelection(ed.length());
                                                this.enabled = true;
                                            }
                                        } else {
                                            prefixOk = false;
                                        }
                                    }
                                }
                            }
                            if (!prefixOk) {
                                state.prefix = null;
                                enableSend = true;
                            }
                        }
                    }
                    error.setEnabled(enableSend);
                }
            } else {
                if (hint != null) {
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, hint);
                }
                error.setEnabled(false);
                state.prefix = null;
            }
            // Each mode-1 change not suppressed by the guard is reported to the activity as user
            // interaction.
            state.activity.onUserInteraction();
            return;
        }
        EditText noteInput = input;
        EditText numberInput = (EditText)hint;
        if (s != null) {
            int length = s.length();
            if (this.enabled) {
                // A normalized text that differs is written back with the guard set, and the caret
                // moves to the end unless the selection is already collapsed there.
                CharSequence normalized = TextFormat.normalizeDigits(s);
                if (!TextUtils.equals(normalized, s)) {
                    this.enabled = false;
                    numberInput.setTextKeepState(normalized.toString());
                    length = numberInput.length();
                    if (length > 0 && (numberInput.getSelectionStart() != length || numberInput.getSelectionEnd() != length)) {
                        numberInput.setSelection(length);
                    }
                    this.enabled = true;
                }
                // Empty text only hides the indicator; the button keeps whatever enabled state it
                // had.
                if (length <= 0) {
                    if (error != null) {
                        ViewUtils.setVisibilityIfChanged(View.INVISIBLE, error);
                    }
                    return;
                } else {
                    Button sendButton = (Button)target;
                    boolean isEnabled;
                    // The button needs at least 19 characters and, if the note field is visible, a
                    // non-empty note; 18 characters keep it disabled whatever the note holds.
                    if (length < 19) {
                        isEnabled = false;
                    } else if (noteInput != null && noteInput.getVisibility() == View.VISIBLE && noteInput.length() <= 0) {
                        isEnabled = false;
                    } else {
                        isEnabled = true;
                    }

                    sendButton.setEnabled(isEnabled);
                    if (error != null) {
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, error);
                    }
                }
            }
        }
    }
}
