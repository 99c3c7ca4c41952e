/*
 * Turns a tap on a phone row into a confirmation dialog that either deletes the phone or makes it
 * the active one. It reaches the screen by casting its PhoneActions to ActivityHolder and checks
 * the entry and the view model. It then fills a DialogBuilder from DialogBuilderPool, gives its
 * positive button a PhoneDialogClickListener with the same number, and queues the dialog on the
 * activity. invoke runs confirmAction and returns Unit, so PhoneListItem can pass an instance as a
 * Function0 click handler.
 */
package app.phones.ui;

import activities.phones.PhonesActivity;

import android.content.res.Resources;

import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

import app.model.PhoneEntry;

import app.resources.BoolIds;
import app.resources.StringIds;

import app.ui4.TextFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Id 0 asks to delete the phone, any other id asks to make it the active one
public final class ConfirmAction extends Lambda implements Function0 {

    /**
     * Must be an ActivityHolder. Both branches cast it, so any other PhoneActions throws
     * ClassCastException when the action runs.
     */
    public final PhoneActions actions;

    public final int id;

    public final PhoneEntry value;

    public ConfirmAction(PhoneActions actions, PhoneEntry value2, int id2) {
        super(0);

        id = id2;
        value = value2;

        this.actions = actions;
    }

    public final void confirmAction() {
      switch(id) {
      case 0: {
        ActivityHolder holder = (ActivityHolder) actions;
        PhonesActivity activity = holder.activity;
        String number = value.number;

        // A dialog is queued only when bit 0 of flags is clear, the view model is idle, and the
        // number is non-null and non-empty. Otherwise the tap does nothing. For example, flags 2
        // passes because 2 & 1 = 0, while flags 3 is refused.
        if ((value.flags & 1) == 0 && activity.getPhonesViewModel().isIdle() && number != null && number.length() != 0) {
            Resources resources = activity.getResources();
            // The number is shown with formatPhoneLast10 when the menu_phone_full boolean resource
            // is true, and with formatPhoneLast10Short otherwise.
            DialogBuilder builder = DialogBuilderPool.obtain(
                resources.getString(
                    StringIds.ConfirmDeletePhoneQstFormat,
                    activity.getResources().getBoolean(BoolIds.menu_phone_full) ?
                        TextFormat.formatPhoneLast10(number) :
                        TextFormat.formatPhoneLast10Short(number)
                )
            );
            builder.positiveText = resources.getString(StringIds.Delete);
            builder.neutralText = resources.getString(StringIds.Cancel);
            // Code 0 tells the listener to delete. The set-active branch below passes 1 with the
            // same number.
            builder.positiveListener = new PhoneDialogClickListener(activity, number, 0);
            builder.cancelWhich = -2;

            activity.enqueueDialog(builder);
        }
        return;
      }

      default: {
        ActivityHolder holder = (ActivityHolder) actions;
        PhonesActivity activity = holder.activity;
        String number = value.number;

        // This is the same gate as the delete branch, so an entry with bit 0 set, a busy view
        // model or an empty number never shows the set-active question.
        if ((value.flags & 1) == 0 && activity.getPhonesViewModel().isIdle() && number != null && number.length() != 0) {
            Resources resources = activity.getResources();
            DialogBuilder builder = DialogBuilderPool.obtain(
                resources.getString(
                    StringIds.ConfirmSetActivePhoneQstFormat,
                    resources.getBoolean(BoolIds.menu_phone_full) ?
                        TextFormat.formatPhoneLast10(number) :
                        TextFormat.formatPhoneLast10Short(number)
                )
            );
            builder.positiveText = resources.getString(StringIds.Yes);
            builder.neutralText = resources.getString(StringIds.No);
            builder.positiveListener = new PhoneDialogClickListener(activity, number, 1);
            builder.cancelWhich = -2;

            activity.enqueueDialog(builder);
        }
        return;
      }
      }
    }

    @Override
    public final Object invoke() {
        // Both ids go through confirmAction, which picks the dialog by id. The result is always
        // Unit.
        Unit unit = Unit.INSTANCE;

        switch(id) {
        case 0:
            confirmAction();
            return unit;
        default:
            confirmAction();
            return unit;
        }
    }
}
