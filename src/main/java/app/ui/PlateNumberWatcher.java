/*
 * Text watcher for a plate-number field that normalises input and keeps the tab row in step. Text
 * containing lowercase letters is upper-cased. When the spinner's selection is a PlateKind, the
 * text is tested against its matchers and cut to the longest match, or cleared if none match. Any
 * changed text is written back under the updating guard, and the tab is then refreshed or reset
 * while the container is visible. onProgress(4) is called for any non-empty text, and for empty
 * text in a visible container.
 */
package app.ui;

import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.tabs.XTabLayout;

import app.ui4.MainThread;
import app.ui4.SimpleTextWatcher;
import app.search.PlateKind;
import device.DeviceUtils;
import java.util.Locale;
import java.util.regex.Matcher;
import util.XSpinner;
import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;

public final class PlateNumberWatcher extends SimpleTextWatcher {
    /**
     * Set while the watcher writes the text itself. setTextKeepState calls back into
     * afterTextChanged, which must then do nothing.
     */
    public boolean updating;
    public final ActivityHelper owner;
    public final ProgressListener callback;
    public final NumberEntryPanel listener;
    public final ViewGroup container;
    public final XTabLayout tabs;
    public final XTabLayout.Tab tab;
    public final XSpinner spinner;
    public final EditText editText;

    public PlateNumberWatcher(ActivityHelper owner, ProgressListener callback, NumberEntryPanel listener, ViewGroup container, XTabLayout tabs, XTabLayout.Tab tab, XSpinner spinner, EditText editText) {
        this.owner = owner;
        this.callback = callback;
        this.listener = listener;
        this.container = container;
        this.tabs = tabs;
        this.tab = tab;
        this.spinner = spinner;
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Cleared on every change, including the guarded ones.
        ViewUtils.setViewSelected(editText, false);
        if (!this.updating && editable != null) {
            int length = editable.length();
            if (length > 0) {
                String replacement = null;
                for (int i = 0; i < length; i++) {
                    // A single lowercase letter is enough to upper-case the whole text with the
                    // root locale.
                    if (Character.isLowerCase(editable.charAt(i))) {
                        replacement = editable.toString().toUpperCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(replacement, "toUpperCase(...)");
                        break;
                    }
                }
                Object selectedItem = spinner.getSelectedItem();
                PlateKind addressItem = null;
                // Any other selection leaves addressItem null, so no pattern check runs.
                if (selectedItem instanceof PlateKind) {
                    addressItem = (PlateKind) selectedItem;
                }
                if (addressItem != null) {
                    Matcher[] patternArray = addressItem.patterns;
                    if (patternArray != null) {
                        Matcher bestMatch = null;
                        // A match must end past index 0 to count, so an empty match at the start
                        // is treated as no match.
                        int bestEnd = 0;
                        Iterator iterator = DeviceUtils.arrayIterator(patternArray);
                        while (iterator.hasNext()) {
                            Matcher pattern = (Matcher) iterator.next();
                            if (pattern != null) {
                                CharSequence resolved = replacement;
                                if (resolved == null) {
                                    resolved = editable;
                                }
                                // The shared matchers are reset onto the current text, upper-cased
                                // if needed.
                                pattern.reset(resolved);
                                if (pattern.find()) {
                                    int end = pattern.end(0);
                                    // The comparison is strictly greater, so among matches ending
                                    // at the same place the first one wins.
                                    if (end > bestEnd) {
                                        bestEnd = end;
                                        bestMatch = pattern;
                                    }
                                }
                            }
                        }
                        // No pattern matched, so the field is cleared.
                        if (bestMatch == null) {
                            replacement = "";
                        } else if (bestEnd < length) {
                            replacement = bestMatch.group(0);
                        }
                    }
                }
                XTabLayout.Tab currentTab = tab;
                // A null replacement means the text stays as typed.
                if (replacement == null) {
                    // Tabs are updated only while the container is shown.
                    if (container.getVisibility() == View.VISIBLE) {
                        ActivityHelper.applyNumberTab(listener, currentTab, addressItem, editable);
                    }
                } else {
                    updating = true;
                    editText.setTextKeepState(replacement);
                    updating = false;
                    if (container.getVisibility() == View.VISIBLE) {
                        // The text was cleared, so the tab is reset and the listener posted, as
                        // for empty input.
                        if (replacement.length() == 0) {
                            owner.resetTab(tabs, 4);
                            MainThread.runOnMain(listener);
                        } else {
                            ActivityHelper.applyNumberTab(listener, currentTab, addressItem, replacement);
                        }
                    }
                }
                callback.onProgress(4);
            } else if (container.getVisibility() == View.VISIBLE) {
                owner.resetTab(tabs, 4);
                callback.onProgress(4);
                MainThread.runOnMain(listener);
            }
        }
    }
}
