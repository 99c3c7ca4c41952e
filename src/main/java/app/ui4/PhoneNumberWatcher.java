/*
 * Formats typed text into a phone number that starts with 9, written as 9dd, figure space
 * (U+2007), ddd, figure dash (U+2012), dd, figure dash, dd, capped at 13 chars. beforeTextChanged
 * keeps a copy of the old text. afterTextChanged rebuilds the value from it, writes it back only
 * when it differs, and puts the cursor at the end. A prefix of 8 or 7 before 9, or +7, is removed,
 * and any other start gets a leading 9.
 */
package app.ui4;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

public class PhoneNumberWatcher extends SimpleTextWatcher {

    public final EditText editText;
    /**
     * Copy of the text as it was just before the latest edit, filled by beforeTextChanged and
     * compared in afterTextChanged.
     */
    public final StringBuilder lastText;
    /**
     * True while this watcher writes the field itself, so the nested afterTextChanged call returns
     * at once.
     */
    public boolean updating;

    public PhoneNumberWatcher(EditText editText) {
        this.editText = editText;
        this.lastText = new StringBuilder();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        StringBuilder last = lastText;
        last.setLength(0);
        last.append(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (updating) return;
        if (s == null) return;

        Editable moaSrc = s;
        CharSequence moaResult;

        int length = moaSrc.length();
        if (length > 0) {
            // Detect that the text was cut back to just before an inserted separator,
            // so that separator is not put back
            StringBuilder last = lastText;
            boolean autoRepeatShort = false;
            boolean autoRepeatLong = false;
            if (last != null) {
                int lastLen = last.length();
                int newLen = moaSrc.length();
                // Example: 912 plus figure space cut back to 912 counts as deleting the separator,
                // but only if the three chars match the old prefix. Without this check the space
                // would be put back at once and backspace would seem to do nothing.
                if (lastLen >= 4 && newLen == 3) {
                    autoRepeatShort = true;
                }
                boolean autoRepeat = autoRepeatShort;
                if (autoRepeat) {
                    boolean same = true;
                    for (int i = 0; i < newLen; i++) {
                        if (moaSrc.charAt(i) != last.charAt(i)) {
                            same = false;
                            break;
                        }
                    }
                    autoRepeatShort = same;
                } else {
                    // Same test for the dashes that follow output positions 6 and 9: a cut to 7 or
                    // 10 chars matching the old prefix suppresses the dash.
                    if ((lastLen >= 8 && newLen == 7) || (lastLen >= 11 && newLen == 10)) {
                        autoRepeatLong = true;
                    }
                    if (autoRepeatLong) {
                        boolean same = true;
                        for (int i = 0; i < newLen; i++) {
                            if (moaSrc.charAt(i) != last.charAt(i)) {
                                same = false;
                                break;
                            }
                        }
                        autoRepeatLong = same;
                    } else {
                        autoRepeatLong = false;
                    }
                }
            }
            boolean autoRepeatFlag = autoRepeatShort;
            boolean autoRepeatLongFlag = autoRepeatLong;

            // Build the phone number; builder stays null while the text needs no change
            char first = moaSrc.charAt(0);
            // Shared scratch builder, reset before each use. builder stays null while the output
            // still equals the input, which lets currentLength use the input index.
            StringBuilder scratch = TextFormat.SCRATCH_BUILDER;
            StringBuilder builder;
            int skipLeading;
            // A 9 start is kept as is; 89 or 79 with 11 or more chars loses its first digit; +7
            // with 12 or more chars loses both; anything else gets a 9 prefix and keeps the first
            // char only if it is a digit 0 to 8.
            if (first == '9') {
                builder = null;
                skipLeading = 1;
            } else if ((first == '8' || first == '7') && moaSrc.length() >= 11 && moaSrc.charAt(1) == '9') {
                scratch.setLength(0);
                builder = scratch;
                skipLeading = 1;
            } else if (first == '+' && moaSrc.length() >= 12 && moaSrc.charAt(1) == '7') {
                scratch.setLength(0);
                builder = scratch;
                skipLeading = 2;
            } else {
                scratch.setLength(0);
                scratch.append('9');
                if ('0' <= first && first < '9') {
                    scratch.append(first);
                }
                builder = scratch;
                skipLeading = 1;
            }

            // Example: 9123456789 becomes 912, figure space, 345, figure dash, 67, figure dash,
            // 89, which is 13 chars, the cap checked below.
            int i = skipLeading;
            while (i < length) {
                int currentLength;
                if (builder != null) {
                    currentLength = builder.length();
                } else {
                    currentLength = i;
                }
                if (currentLength >= 13) {
                    // Cut off everything past a full number
                    if (builder == null) {
                        scratch.setLength(0);
                        scratch.append(moaSrc, 0, 13);
                        builder = scratch;
                    }
                    break;
                }
                char digitChar = moaSrc.charAt(i);
                char insert = '\u2012';
                boolean drop;
                // Non-digits: a figure space survives only at output position 3 and a figure dash
                // only at 7 or 10. Any other non-digit is dropped.
                if ('0' > digitChar || digitChar >= ':') {
                    insert = 0;
                    if (digitChar == '\u2007') {
                        drop = currentLength != 3;
                    } else if (digitChar == '\u2012' && (currentLength == 7 || currentLength == 10)) {
                        drop = false;
                    } else {
                        drop = true;
                    }
                } else if (currentLength == 2) {
                    drop = false;
                    insert = autoRepeatFlag ? 0 : '\u2007';
                } else if ((currentLength == 6 || currentLength == 9) && !autoRepeatLongFlag) {
                    drop = false;
                } else {
                    drop = false;
                    insert = 0;
                }
                // A dropped char is not appended; the first change copies the unchanged input
                // prefix into the builder.
                if (drop) {
                    if (builder == null) {
                        scratch.setLength(0);
                        scratch.append(moaSrc, 0, i);
                        builder = scratch;
                    }
                } else if (insert != 0) {
                    if (builder == null) {
                        scratch.setLength(0);
                        scratch.append(moaSrc, 0, i);
                        builder = scratch;
                    }
                    builder.append(digitChar);
                    builder.append(insert);
                } else if (builder != null) {
                    builder.append(digitChar);
                }
                i++;
            }
            if (builder != null) {
                moaResult = builder;
            } else {
                moaResult = moaSrc;
            }
        } else {
            moaResult = moaSrc;
        }

        // Compare and set
        if (!TextUtils.equals(moaResult, moaSrc)) {
            updating = true;
            // Converted first because the result may be the shared scratch builder.
            String resultText = moaResult.toString();
            EditText edit = editText;
            edit.setTextKeepState(resultText);

            int resultLength = edit.length();
            if (resultLength > 0 && (edit.getSelectionStart() != resultLength || edit.getSelectionEnd() != resultLength)) {
                edit.setSelection(resultLength);
            }
            updating = false;
        }
    }
}
