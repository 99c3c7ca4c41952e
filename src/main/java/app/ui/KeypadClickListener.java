/*
 * Handles presses on a plate-number keypad. It reads the PlateKind chosen in the spinner and
 * appends the pressed button's text to the number field, together with any literal template
 * characters from the kind's hint. It then pushes the text to the entry panel and tab, refreshes
 * the key states through InputHelper.updateKeypad, and reports progress 4. The hint works as a
 * template: ASCII digits, and characters equal to the first letter of some entry in letters, are
 * slots the user fills. Any other character is a separator that is inserted automatically.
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
import kotlin.jvm.internal.Intrinsics;

public final class KeypadClickListener implements View.OnClickListener {
    public final NumberEntryPanel orderSink;
    public final XTabLayout.Tab selectedTab;
    public final ActivityHelper inputController;
    public final ProgressListener terminalHost;
    public final XTabLayout tabLayout;
    public final XSpinner amountSpinner;
    public final TextView amountField;
    public final Button[] digitButtons;
    public final Button[] functionButtons;
    public final Button[] keypadButtons;
    public final View bottomView;

    public KeypadClickListener(ActivityHelper inputController, ProgressListener terminalHost, NumberEntryPanel orderSink, XTabLayout tabLayout, XTabLayout.Tab selectedTab, XSpinner amountSpinner, EditText amountField, Button[] digitButtons, Button[] functionButtons, Button[] keypadButtons, View bottomView) {
        this.inputController = inputController;
        this.terminalHost = terminalHost;
        this.orderSink = orderSink;
        this.tabLayout = tabLayout;
        this.selectedTab = selectedTab;
        this.amountSpinner = amountSpinner;
        this.amountField = amountField;
        this.digitButtons = digitButtons;
        this.functionButtons = functionButtons;
        this.keypadButtons = keypadButtons;
        this.bottomView = bottomView;
    }

    @Override
    public final void onClick(View clickedView) {
        int digitsLength;
        String[] prefixes;
        int length;
        if (!(clickedView instanceof Button)) {
            return;
        }
        Object selectedItem = amountSpinner.getSelectedItem();
        PlateKind item = selectedItem instanceof PlateKind
                ? (PlateKind) selectedItem
                : null;
        // Nothing happens, not even progress, unless the spinner's selection is an PlateKind; a
        // null selection fails this test.
        if (item != null) {
            prefixes = item.letters;
            Intrinsics.checkNotNull(prefixes);
            length = prefixes.length;
            String existing = item.hint;
            Intrinsics.checkNotNull(existing);
            digitsLength = existing.length();
            ActivityHelper ctrl = inputController;
            TextView carnum = amountField;
            NumberEntryPanel sink = orderSink;
            XTabLayout.Tab rbCarnum = selectedTab;
            // The press is appended only when truncateCarNumber returns true. Otherwise the
            // field's current text, if any, is sent on unchanged.
            if (ActivityHelper.truncateCarNumber(carnum, prefixes, existing, digitsLength)) {
                int pos = carnum.length();
                StringBuilder cachedsb = null;
                // collect template characters up to the next digit or prefix letter
                while (pos < digitsLength) {
                    char c1 = existing.charAt(pos);
                    // ':' follows '9' in ASCII, so this test matches exactly '0' to '9'.
                    if ('0' <= c1 && ':' > c1) break;
                    boolean found = false;
                    for (int i = 0; i < length; i++) {
                        String prefix = prefixes[i];
                        if (prefix != null && prefix.length() != 0 && prefix.charAt(0) == c1) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        if (cachedsb == null) {
                            // The shared static builder is cleared once, on the first separator
                            // only, and is reused by others, so its contents are valid only until
                            // the next use.
                            cachedsb = ActivityHelper.sharedBuilder;
                            cachedsb.setLength(0);
                        }
                        cachedsb.append(c1);
                        pos++;
                    } else break;
                }
                CharSequence btext = ((TextView) clickedView).getText();
                // When no separator precedes the next slot, the button text is appended directly
                // and the shared builder is left untouched.
                if (cachedsb == null) carnum.append(btext);
                else carnum.append(cachedsb.append(btext));
                ActivityHelper.applyNumberTab(sink, rbCarnum, item, carnum.getText());
            } else if (carnum.length() > 0) {
                ActivityHelper.applyNumberTab(sink, rbCarnum, item, carnum.getText());
            } else {
                ctrl.resetTab(tabLayout, 4);
                MainThread.runOnMain(sink);
            }
            // After the press, this pre-fills the separators that come before the next slot, so
            // the field already shows them. With hint "AB 12" and field "AB", it appends " " and
            // stops at '1'. If the hint ends first, nothing is added.
            int cur = carnum.length();
            // append template characters up to the next digit or prefix letter
            search:
            for (int i = cur; i < digitsLength; i++) {
                char c2 = existing.charAt(i);
                if (('0' > c2 || c2 >= ':')) {
                    for (int j = 0; j < length; j++) {
                        String str2 = prefixes[j];
                        if (str2 != null && str2.length() != 0 && str2.charAt(0) == c2) {
                            if (i > cur) {
                                carnum.append(existing, cur, i);
                            }
                            break search;
                        }
                    }
                } else {
                    if (i > cur) {
                        carnum.append(existing, cur, i);
                    }
                    break search;
                }
            }
            // Gets the field after both appends, so the enabled keys match the final text.
            InputHelper.updateKeypad(
                    digitButtons,
                    functionButtons,
                    keypadButtons,
                    bottomView,
                    carnum,
                    item,
                    prefixes,
                    existing);
            // Reported on every press that has an PlateKind, whichever branch ran.
            terminalHost.onProgress(4);
        }
    }
}
