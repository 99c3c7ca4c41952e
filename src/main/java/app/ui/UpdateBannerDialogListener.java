/*
 * Dialog button listener for the update banner on the orders screen. The action chosen at
 * construction decides what happens: accept the current filter and enable tracking, dismiss the
 * banner, or start the update.
 */
package app.ui;

import activities.MainActivity;

import android.content.DialogInterface;
import android.view.View;

import app.App;
import app.ui2.OrdersScreen;
import app.ui2.ResultTarget;
import app.ui2.SuspendTarget;

/**
 * `action` picks the branch and `which` is ignored. Every branch casts the owner to OrdersScreen.
 */
public final class UpdateBannerDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SuspendTarget owner;

    public UpdateBannerDialogListener(SuspendTarget owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            // Stores the current App.yFilter as the last banner text, refreshes the banner
            // actions, and sets both static tracking flags on MainActivity.
            case 0:
                OrdersScreen ordersView = (OrdersScreen)owner;
                ordersView.lastBannerText = App.yFilter;
                ordersView.bannerActions.refresh();
                MainActivity mainActivity = (MainActivity)(ResultTarget)ordersView.activity;
                MainActivity.trackingUpdatePending = true;
                MainActivity.trackingEnabled = true;
                break;
            case 1:
            // Any unknown action is treated like 1: the banner text is cleared, the update note is
            // hidden, and code 106 is dispatched to the banner actions.
            default:
                OrdersScreen ordersView2 = (OrdersScreen)owner;
                ordersView2.lastBannerText = null;
                ViewUtils.setVisibilityIfChanged(View.GONE, ordersView2.updateNotePane);
                ordersView2.bannerActions.dispatch(106, null);
                break;
            // Hands off to the orders screen's update-click handling with no view.
            case 2:
                OrdersScreen ordersView3 = (OrdersScreen)owner;
                ordersView3.handleUpdateClick(null);
        }

    }
}
