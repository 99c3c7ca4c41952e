/*
 * Runs one of six small deferred UI actions, chosen by which, on three untyped arguments that
 * run() casts to the types that case expects. The cases remove an uploaded photo, show the soft
 * keyboard for a dialog, address or order field, scroll a chat list to its end, or attach a rules
 * adapter to its list. Arguments of the wrong type for the chosen case throw ClassCastException,
 * and a which outside 0 to 5 does nothing. Most cases recheck state when they run, so an action
 * that has gone stale returns quietly.
 */
package app.ui;

import activities.AccountConfirmActivity;
import activities.BaseActivity2;
import activities.DesiredAddressActivity;
import activities.EditOrderActivity;
import activities.RulesActivity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.XAlertDialog;

import app.ui4.MainThread;



import util.XListView;

public final class DeferredAction implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    // Selects which deferred action run() performs on the three arguments.
    public final int which;

    public DeferredAction(Object first, Object second, Object third, int which) {
        this.which = which;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.which;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        ListView listView = null;
        InputMethodManager inputMethodManager = null;
        switch (i) {
            // The third argument only supplies its showProgress flag to the removal.
            case 0:
                ((AccountConfirmActivity) first).removeUploadedPhoto((String) second, ((PhotoUploadLoader) third).showProgress);
                return;
            case 1:
                BaseActivity2 activity = (BaseActivity2) first;
                Dialog dialog = (XAlertDialog) second;
                EditText editText = (EditText) third;
                // The keyboard opens only while the activity is not paused and the dialog is still
                // its current one and showing. A dialog that was replaced or dismissed in the
                // meantime gets nothing.
                if (!activity.paused && activity.currentDialog == dialog && dialog.isShowing()) {
                    Object systemService = activity.getSystemService("input_method");
                    // A missing or unexpected system service leaves the manager null, and the call
                    // is skipped.
                    if (systemService instanceof InputMethodManager) {
                        inputMethodManager = (InputMethodManager) systemService;
                    }
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(editText, 1);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ViewGroup viewGroup = (ViewGroup) first;
                DesiredAddressActivity desiredAddressActivity = (DesiredAddressActivity) second;
                EditText addressInput = (EditText) third;
                // A hidden container gets no keyboard.
                if (viewGroup.getVisibility() == View.VISIBLE) {
                    desiredAddressActivity.showSoftInput(addressInput);
                    return;
                }
                return;
            case 3:
                EditOrderActivity.showInputIfVisible((OrderSheetHolder) first, (EditOrderActivity) second, (EditText) third);
                return;
            case 4:
                ChatState chatState = (ChatState) first;
                Runnable firstAction = (Runnable) second;
                Runnable secondAction = (Runnable) third;
                // Nothing happens once the chat's activity is destroyed. Otherwise the
                // pending-scroll flag is cleared, even when no scroll follows.
                if (!chatState.activity.destroyed) {
                    chatState.scrollPending = false;
                    ListView chatList = chatState.listView;
                    if (chatList != null) {
                        if (chatList.getVisibility() == View.VISIBLE) {
                            listView = chatList;
                        }
                        if (listView != null) {
                            int count = listView.getCount();
                            // Scrolls only with two or more items. With 20 items, item 19 is
                            // selected with no offset from the top, and the two follow-up actions
                            // run on the main thread 100 ms and 200 ms later. With 0 or 1 item,
                            // neither of them runs.
                            if (count > 1) {
                                listView.smoothScrollBy(0, 0);
                                listView.clearFocus();
                                listView.setSelectionFromTop(count - 1, 0);
                                MainThread.runOnMainDelayed(firstAction, 100L);
                                MainThread.runOnMainDelayed(secondAction, 200L);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                RulesListAdapter rulesListAdapter = (RulesListAdapter) first;
                RulesActivity rulesActivity = (RulesActivity) second;
                XListView xListView = (XListView) third;
                // The adapter is attached only if it is still the activity's current adapter and
                // is not already on the list. A replaced adapter is ignored, and the same one is
                // not set twice.
                if (rulesListAdapter == rulesActivity.adapter && xListView.getAdapter() != rulesListAdapter) {
                    xListView.setAdapter(rulesListAdapter);
                    return;
                }
                return;
        }
    }
}
