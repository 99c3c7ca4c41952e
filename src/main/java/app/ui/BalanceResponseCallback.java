/*
 * Handles the reply to a balance withdrawal request. It first clears a pending dialog, then either
 * offers a retry, shows the server's message, completes the operation, or explains that the amount
 * exceeds the bonus. The request's name, amount, bonus and reference are kept so that a retry
 * listener can be built with the same values.
 */
package app.ui;

import activities.BalanceActivity;

import android.content.res.Resources;

import app.App;
import app.model.BalanceRules;
import app.resources.StringIds;
import app.search.CodecState;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import app.ui4.TextFormat;

public final class BalanceResponseCallback extends ManagedCallback {

    public final BalanceActivity activity;
    public final int amount;
    public final int bonus;
    public final String name;
    public final String reference;

    public BalanceResponseCallback(BalanceActivity balanceActivity, String name, int amount, int bonus, String ref) {
        super(balanceActivity, BalanceRules.class, true);
        this.activity = balanceActivity;
        this.name = name;
        this.amount = amount;
        this.bonus = bonus;
        this.reference = ref;
    }

    @Override
    public final void handleResult(Object o, CodecState state) {
        final String name = this.name;
        final int amount = this.amount;
        final int bonus = this.bonus;
        final String reference = this.reference;
        final BalanceActivity balanceActivity = this.activity;
        // A dialog tied to dialogDeadlineMillis is dismissed before any of the result dialogs
        // below are queued.
        if (balanceActivity.dialogDeadlineMillis != 0L) {
            balanceActivity.dismissDialog();
        }

        final BalanceRules rules = (BalanceRules) o;

        // On failure, the message text depends on state.serverError. The positive button gets a
        // WithdrawConfirmListener carrying the same four request values, and this path returns
        // before applyBalanceInfo.
        if (!state.success || rules == null) {
            final Resources resources = balanceActivity.getResources();
            final String message = resources.getString(state.serverError ? StringIds.ServerFaultRecommendation : StringIds.ConnectionErrorText);

            final DialogBuilder builder = DialogBuilderPool.obtain(message);
            builder.positiveText = resources.getString(StringIds.DoRepeat);
            builder.neutralText = resources.getString(StringIds.Cancel);
            builder.positiveListener = new WithdrawConfirmListener(balanceActivity, name, amount, bonus, reference);
            builder.flags = ~1;
            balanceActivity.enqueueDialog(builder);
            return;
        }

        final String serverMessage = rules.message;
        if (serverMessage != null && serverMessage.length() != 0) {
            final DialogBuilder builder = DialogBuilderPool.obtain(serverMessage);
            builder.iconResId = 1;
            builder.positiveText = balanceActivity.getString(StringIds.Understood);
            builder.flags = -1;
            balanceActivity.enqueueDialog(builder);
        } else if (amount <= bonus) {
            // Example: amount 200 with bonus 300 completes here at once. Amount 500 with bonus 300
            // shows the WithdrawFmt dialog with 300, followed by a plural word unless bit 0x80 of
            // featureFlags is set.
            balanceActivity.completeOperation();
        } else {
            final Resources resources = balanceActivity.getResources();
            final DialogBuilder builder = DialogBuilderPool.obtain(resources.getString(
                StringIds.WithdrawFmt, bonus, (balanceActivity.featureFlags & 0x80) == 0 ? resources.getString(TextFormat.pluralSpaceBonus(bonus)) : App.emptyText
            ));
            builder.positiveText = resources.getString(StringIds.OK);
            builder.flags = -1;
            balanceActivity.enqueueDialog(builder);
        }
        // All three success branches reach this call, so the rules are applied whether or not a
        // dialog was queued.
        balanceActivity.applyBalanceInfo(rules);
    }
}
