/*
 * Handles the options of the tariff dialog on the order editor. TryAgain clears the search input.
 * ShowTariff resets the form, makes it editable, shows the tariff or a loading indicator, and
 * posts a dispatch task to the main thread. The base dialog listener always runs afterwards.
 */
package app.ui;

import activities.EditOrderActivity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.resources.StringIds;
import app.ui4.MainThread;

public final class TariffDialogClickListener extends DialogButtonListener {
    public final EditOrderActivity activity20;
    public final OrderSheetHolder holder;

    public TariffDialogClickListener(EditOrderActivity activity, int[] actions, OrderSheetHolder holder) {
        super(activity, 2);
        this.activity20 = activity;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which >= 0) {
            // The action ids come from the fixed DialogResources table, and only its first three
            // entries can be picked.
            int[] actionIds = DialogResources.actionIdsWithTryAgain;
            if (which < 3) {
                int id = actionIds[which];
                EditOrderActivity activity = this.activity20;
                OrderSheetHolder holder = this.holder;
                if (id == StringIds.TryAgain) {
                    activity.clearSearchInput(holder);
                } else if (id == StringIds.ShowTariff) {
                    activity.resetForm(holder);
                    activity.editable = true;
                    TextView tariff = holder.tariff;
                    // Tariff text that is already present is shown as it is; while it is empty,
                    // the loading label and progress indicator are shown instead.
                    if (tariff.length() > 0) {
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, tariff);
                    } else {
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, holder.tariffLoading);
                        ViewUtils.setVisibilityIfChanged(View.VISIBLE, holder.tariffLoadingProgress);
                    }

                    int par;
                    par = 3;
                    // A DispatchTask with code 3 for this activity and holder is handed to
                    // MainThread.runOnMain.
                    MainThread.runOnMain(new DispatchTask(par, activity, holder));
                }
            }
        }

        // Negative button codes and unmatched ids still reach the base handler.
        super.onClick(dialog, which);
    }
}
