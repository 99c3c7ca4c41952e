/*
 * Handles the confirm button of BalanceActivity's withdrawal dialogs in two modes, chosen by the
 * constructor used. Mode 0 takes a fixed card number and payout type, remembers or forgets the
 * card for bank cards, and sends the withdraw request. Mode 1 reads the amount from an input field
 * or a preset text and passes it to the sum check.
 */
package app.ui;

import activities.BalanceActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.search.PrefsHelper;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
   /**
    * value holds a String card number in mode 0 and an EditText in mode 1; context likewise holds
    * a Context in mode 0 or the amount EditText in mode 1.
    */
   public final Object value;
   public final CharSequence text;
   public final CheckBox checkBox;
   public final Object context;
   public final int amount;
   public final int count;
   public final BalanceActivity activity;
   public final int mode;

   public DialogClickHandler(BalanceActivity activity, int amount, int count, String value, String text, CheckBox checkBox, Context context) {
      this.mode = 0;
      this.activity = activity;
      this.amount = amount;
      this.count = count;
      this.value = value;
      this.text = text;
      this.checkBox = checkBox;
      this.context = context;
   }

   public DialogClickHandler(BalanceActivity activity, EditText value, int amount, int count, CheckBox checkBox, String text, EditText input) {
      this.mode = 1;
      this.activity = activity;
      this.value = value;
      this.amount = amount;
      this.count = count;
      this.checkBox = checkBox;
      this.text = text;
      this.context = input;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      boolean remember = false;
      int mode = this.mode;
      CharSequence text = this.text;
      Object value = this.value;
      Object context = this.context;
      CompoundButton checkBox = this.checkBox;

      switch (mode) {
         case 0:
            String cardNumber = (String) value;
            String type = (String) text;
            // The card is saved or forgotten only for the bank_card type; other types skip the
            // prefs and keep activity.cardNumber as it was.
            if (Intrinsics.areEqual("bank_card", type)) {
               if (checkBox != null && checkBox.isChecked()) {
                  PrefsHelper.putStringPref((Context) context, "wbsc", cardNumber);
                  this.activity.cardNumber = cardNumber;
               } else {
                  PrefsHelper.removePref((Context) context, "wbsc");
                  this.activity.cardNumber = null;
               }
            }

            this.activity.sendWithdrawRequest(this.amount, this.count, type, cardNumber);
            break;
         default:
            if (checkBox != null && checkBox.isChecked()) {
               remember = true;
            }

            CharSequence amountText;
            EditText amountInput = (EditText) context;
            // With the box checked and a preset text, that text is used and the last argument is
            // false; otherwise the input's current text is used and the last argument is true.
            if (remember && text != null) {
               amountText = text;
            } else {
               amountText = amountInput.getText();
            }

            this.activity.checkSummAndWithdraw((EditText) value, this.amount, this.count, amountText, amountInput, !remember);
      }
   }
}
