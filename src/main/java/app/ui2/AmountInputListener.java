/*
 * Handles the enter key and the dialog button for an amount prompt, then hands the amount to
 * MainActivity.submitAmount with the values captured at construction. With an input field, it
 * removes every matcher match from the text, parses the rest as a non-negative integer and adds
 * App.clickCount when that is positive. Without a field, it uses defaultAmount. Every path past
 * the early enter-key return ends with sendToService for the order.
 */
package app.ui2;

import activities.MainActivity;

import android.content.DialogInterface;
import android.widget.EditText;

import app.App;
import app.maps.TextFormats;
import app.resources.StringIds;
import app.sound.RecyclableItem;
import app.ui4.KeyEnterListener;

import java.util.List;
import java.util.regex.Matcher;

public final class AmountInputListener extends KeyEnterListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final RecyclableItem order;
    public final String amountText;
    public final EditText amountInput;
    public final List extras;
    public final List items;
    public final String title;
    public final int requestCode;
    public final Matcher matcher;
    public final int fallbackAmount;
    public final int defaultAmount;

    public AmountInputListener(MainActivity a, RecyclableItem itm, String amt, EditText edit, List x, List y, String t, int code, Matcher m, int fbAmt, int defAmt) {
        super(4);
        mainActivity = a;
        order = itm;
        amountText = amt;
        amountInput = edit;
        extras = x;
        items = y;
        title = t;
        requestCode = code;
        matcher = m;
        fallbackAmount = fbAmt;
        defaultAmount = defAmt;
    }

    @Override
    public void onConfirm() {
        // Passes true, so pressing enter on an empty field returns before the dialog is dismissed
        // and the prompt stays open.
        submit(true);
    }

    // fromEnter: the enter key does nothing while the field is empty
    public void submit(boolean fromEnter) {
        MainActivity activity = mainActivity;
        RecyclableItem itm = order;
        EditText edit = amountInput;
        int amount;

        if (edit != null) {
            String input = edit.getText().toString();
            // reset rebinds the one shared Matcher to the new text. replaceAll strips every match,
            // and the find guard skips the rewrite when nothing matches.
            Matcher m = matcher.reset(input);
            if (m.find()) {
                input = m.replaceAll("");
            }
            boolean empty = input.length() == 0;
            if (fromEnter && empty) {
                return;
            }

            // Focus, keyboard and dialog are cleared before parsing, so an invalid value still
            // closes the dialog and only a message follows.
            edit.clearFocus();
            activity.hideSoftInput(edit);
            activity.dismissDialog();

            try {
                // amount is assigned only when the text is non-empty, because the ||
                // short-circuits. Empty or negative input shows the how-much prompt, built from
                // the order type label, and sends the order without submitting. Non-numeric text
                // makes parseInt throw.
                if (empty || (amount = Integer.parseInt(input)) < 0) {
                    int labelRes = TextFormats.formatText(App.orderType, 3, true);
                    String msg = activity.getString(StringIds.SpecifyHowMuchTookFromClientFmt, activity.getString(labelRes));
                    activity.showMessage(msg);
                    activity.sendToService(itm);
                    return;
                }
                // A positive click count is added to the entry. For example, input 150 with
                // clickCount 2 submits 152.
                int clicks = App.clickCount;
                if (clicks > 0) {
                    amount += clicks;
                }
            } catch (Throwable t) {
                activity.showResourceMessage(StringIds.ErrorTryAgain);
                activity.sendToService(itm);
                return;
            }
        } else {
            // With no input field, the constructor's default is submitted as is, without the click
            // count.
            amount = defaultAmount;
        }

        activity.submitAmount(amountText, title, extras, items, requestCode, fallbackAmount, amount);
        activity.scheduleUpdate();
        activity.sendToService(itm);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes false, so an empty field is not ignored here and leads to the missing-amount
        // message.
        submit(false);
    }
}
