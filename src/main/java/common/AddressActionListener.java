package common;

import android.content.DialogInterface;

import activities.EditOrderActivity;

import app.resources.StringIds;
import app.ui.OrderSheetHolder;

/**
 * The menu of one address of EditOrderActivity (its actions are string ids, see DialogResources:
 * Edit / DoFix open the search to replace the address at index, Delete removes it, Back closes).
 * count is how many addresses the order has, notepad whether the address is in the notepad, and
 * multiple whether more than one address is.
 */
public final class AddressActionListener implements DialogInterface.OnClickListener {
    public final EditOrderActivity activity;
    public final OrderSheetHolder views;
    public final String orderId;
    public final int version;
    public final int index;
    public final int count;
    public final boolean notepad;
    public final boolean multiple;
    public final String name;
    public final String comment;
    public final int[] actions;

    public AddressActionListener(EditOrderActivity activity, OrderSheetHolder views, String orderId, int version, int index, int count, boolean notepad, boolean multiple, String name, String comment, int[] actions) {
        this.activity = activity;
        this.views = views;
        this.orderId = orderId;
        this.version = version;
        this.index = index;
        this.count = count;
        this.notepad = notepad;
        this.multiple = multiple;
        this.name = name;
        this.comment = comment;
        this.actions = actions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditOrderActivity activity = this.activity;
        activity.dismissDialog();
        if (activity.destroyed || which < 0 || which >= this.actions.length) {
            return;
        }
        int action = this.actions[which];
        if (action == StringIds.Edit || action == StringIds.DoFix) {
            // the search sheet opens; the suggestion chosen there replaces this address
            activity.selectedIndex = this.index;
            activity.pendingName = this.name;
            activity.pendingComment = this.comment;
            activity.startAddAddress(this.views);
        } else if (action == StringIds.Delete) {
            activity.deleteAddress(this.orderId, this.version, this.name, this.index, this.comment);
        } else {
            activity.scheduleUpdate();
        }
    }
}
