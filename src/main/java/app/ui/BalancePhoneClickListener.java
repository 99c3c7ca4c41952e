/*
 * Handles the confirming button of a balance-withdrawal dialog by choosing a destination phone. A
 * checked box among the listed phones sends a withdraw request for the activity's balance to that
 * phone. Otherwise, a checked manual-entry box with at least ten kept characters goes to
 * card-number confirmation. Otherwise a dialog asking for a phone is queued, and its OK button is
 * wired to a DialogActionListener holding the cards.
 */
package app.ui;

import activities.BalanceActivity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.CheckBox;
import android.widget.EditText;

import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

import java.util.regex.Matcher;

import app.model.PhoneEntry;

import app.resources.StringIds;

import app.ui4.TextFormat;

public final class BalancePhoneClickListener implements DialogInterface.OnClickListener {
    public final BalanceActivity activity;
    public final PhoneEntry[] cards;
    public final CheckBox[] checkBoxes;
    public final String[] phones;
    public final CheckBox phoneCheckBox;
    public final EditText phoneInput;

    public BalancePhoneClickListener(BalanceActivity activity, PhoneEntry[] cards, CheckBox[] checkBoxes, String[] phones, CheckBox phoneCheckBox, EditText phoneInput) {
        this.activity = activity;
        this.cards = cards;
        this.checkBoxes = checkBoxes;
        this.phones = phones;
        this.phoneCheckBox = phoneCheckBox;
        this.phoneInput = phoneInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BalanceActivity activity = this.activity;
        // The keyboard is hidden first, whichever of the three outcomes follows.
        activity.hideKeyboard();
        int count = checkBoxes.length;
        // Boxes and phones are paired by index. Entries past the shorter array are ignored, and
        // the first checked box wins.
        int limit = Math.min(count, phones.length);
        for (int i = 0; i < limit; i++) {
            if (checkBoxes[i].isChecked()) {
                activity.sendWithdrawRequest(0, activity.balance, "phone", phones[i]);
                return;
            }
        }
        if (phoneCheckBox.isChecked()) {
            Matcher matcher = ViewUtils.getMatcher();
            matcher.reset(phoneInput.getText());
            // Keeps only what the shared matcher does not match in the typed text.
            String stripped = matcher.replaceAll("");
            // Fewer than ten kept characters falls through to the explanatory dialog, just like an
            // unchecked box.
            if (stripped.length() >= 10) {
                StringBuilder sb = ViewUtils.getScratchBuilder();
                // The builder is shared, so it is cleared before use.
                sb.setLength(0);
                // Prefixes 7 to the kept text: 1234567890 becomes 71234567890, which is passed on
                // as the number.
                sb.append('7');
                sb.append(stripped);
                int balance = activity.balance;
                activity.confirmCardNumber(TextFormat.formatPhoneLast10(stripped), 0, sb.toString(), balance, "phone");
                return;
            }
        }

        Resources resources = activity.getResources();
        DialogBuilder dialogBuilder = DialogBuilderPool.obtain(resources.getString(StringIds.SpecifyPhoneForWithdrawBalanceMsg));
        dialogBuilder.positiveText = resources.getString(StringIds.OK);
        dialogBuilder.neutralText = resources.getString(StringIds.Cancel);
        dialogBuilder.positiveListener = new DialogActionListener(0, activity, cards);

        dialogBuilder.flags = -2;
        activity.enqueueDialog(dialogBuilder);
    }
}
