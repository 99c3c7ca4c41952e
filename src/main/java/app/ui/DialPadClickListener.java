/*
 * Handles a delete press on the number keypad for the plate kind chosen in the spinner.
 * ActivityHelper.truncateCarNumber handles the display first. If it reports a cut, the text is
 * trimmed back further to the previous digit or part prefix. The number tab is then updated from
 * the remaining text, or reset when nothing is left. Afterwards the keypad buttons are updated for
 * the new text and progress 4 is reported to the pager.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.XTabLayout;

import app.search.PlateKind;
import app.ui4.MainThread;
import util.XSpinner;

// Backspace-style listener for the number entry panel: removes the last entered
// group from the display, then refreshes the number tab and the keypad.
public final class DialPadClickListener implements View.OnClickListener {

    public final ProgressListener pager;
    public final ActivityHelper paymentHelper;
    public final NumberEntryPanel bottomSheet;
    public final TextView display;
    public final XSpinner spinner;
    public final Button[] primaryButtons;
    public final Button[] secondaryButtons;
    public final Button[] tertiaryButtons;
    public final XTabLayout.Tab selectedTab;
    public final XTabLayout tabs;

    public DialPadClickListener(ActivityHelper paymentHelper, ProgressListener pager, NumberEntryPanel bottomSheet, XTabLayout tabs, XTabLayout.Tab selectedTab,
                         XSpinner spinner, EditText inputDisplay, Button[] buttons, Button[] secondaryButtons, Button[] tertiaryButtons) {
        this.paymentHelper = paymentHelper;
        this.pager = pager;
        this.bottomSheet = bottomSheet;
        this.tabs = tabs;
        this.selectedTab = selectedTab;
        this.spinner = spinner;
        this.display = inputDisplay;
        this.primaryButtons = buttons;
        this.secondaryButtons = secondaryButtons;
        this.tertiaryButtons = tertiaryButtons;
    }

    @Override
    public void onClick(final View view) {
        if (view == null)
            return;
        final Object item = spinner.getSelectedItem();
        // Only an PlateKind selection is handled. Any other spinner item, or an empty display,
        // leaves everything unchanged.
        final PlateKind addressItem = item instanceof PlateKind ? (PlateKind) item : null;

        final TextView inputDisplay = this.display;
        final CharSequence text = inputDisplay.getText();
        int length = text.length();
        if (addressItem != null && length > 0) {
            final String[] scheme = addressItem.letters;
            final String name = addressItem.hint;
            final int maxLength = name.length();
            // maxLength is the length of the hint. Only a true result leads to the step-back
            // below. A false one either re-applies or resets the tab, depending on whether the
            // display still has text.
            final boolean truncated = ActivityHelper.truncateCarNumber(inputDisplay, scheme, name, maxLength);
            final NumberEntryPanel panel = this.bottomSheet;
            if (truncated) {
                // Step back to the last digit or part prefix before the end.
                for (length = length - 1; length > 0; --length) {
                    final char c = text.charAt(length);
                    boolean match = false;
                    // 47 < c && c < 58 is the ASCII range of '0' to '9'.
                    if (47 < c && c < 58) {
                        match = true;
                    } else {
                        for (String part : scheme) {
                            // A scheme part counts only by its first character, and null or empty
                            // parts are skipped.
                            if (part != null && part.length() != 0 && part.charAt(0) == c) {
                                match = true;
                                break;
                            }
                        }
                    }
                    if (match) {
                        break;
                    }
                }
                // Cut the text after the previous digit or part prefix, or clear it if there is none.
                int j = length;
                boolean applied = false;
                // This second scan starts strictly before the match found above. Example with 'B'
                // as a part prefix: for "A1BC", the first scan stops at 'B' (index 2), this scan
                // matches '1' at index 1, and the display becomes "A1". For "A123", it stops at
                // '3' and then matches '2', leaving "A12".
                while (j > 0) {
                    --j;
                    final char c = text.charAt(j);
                    boolean match = false;
                    if (47 < c && c < 58) {
                        match = true;
                    } else {
                        for (String part : scheme) {
                            if (part != null && part.length() != 0 && part.charAt(0) == c) {
                                match = true;
                                break;
                            }
                        }
                    }
                    if (!match)
                        continue;

                    // The kept text ends just after the matched character, so j + 1 is its length.
                    length = j + 1;
                    inputDisplay.setText(text.subSequence(0, length));
                    ActivityHelper.applyNumberTab(panel, this.selectedTab, addressItem, inputDisplay.getText());
                    applied = true;
                    break;
                }
                // With no earlier digit or prefix, the display is cleared, the tabs are reset via
                // resetTab with 4, and the panel is run on the main thread.
                if (!applied) {
                    inputDisplay.setText("");
                    paymentHelper.resetTab(tabs, 4);
                    MainThread.runOnMain(panel);
                }
            } else if (inputDisplay.length() > 0) {
                ActivityHelper.applyNumberTab(panel, this.selectedTab, addressItem, inputDisplay.getText());
            } else {
                paymentHelper.resetTab(tabs, 4);
                MainThread.runOnMain(panel);
            }
            // This runs for every handled press, whichever branch was taken above.
            InputHelper.updateKeypad(primaryButtons, secondaryButtons, tertiaryButtons, view, inputDisplay, addressItem, scheme, addressItem.hint);
            pager.onProgress(4);
        }
    }
}
