/*
 * Deferred task with two kinds. Kind 0 sends a tariff hint for an edit-order screen. Any other
 * kind removes a finished autocomplete request from its session table. The two constructors differ
 * only in the order of their index and payload arguments.
 */
package app.ui;

import activities.EditOrderActivity;

import android.util.SparseArray;


import app.search.AutocompleteHandler;
import app.search.RangeRequest;

import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable
        implements Runnable {
    public final int index;
    public final Object payload;
      public final Object target;
    public final int kind;

    public DispatchRunnable(Object target, int index, Object payload, int kind) {
        this.kind=kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
    }

    public DispatchRunnable(Object target, Object payload, int index, int kind) {
        this.kind=kind;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                EditOrderActivity activity = (EditOrderActivity) target;
                String orderid = (String) payload;
                // Acts only if the order id and version still match the screen, no hint has been
                // shown yet and the screen is not paused, so a stale task does nothing.
                if (Intrinsics.areEqual(orderid, activity.orderId) && index == activity.orderVersion && !activity.hintShown && !activity.paused) {
                    // Set before sending, so any later task for the same screen is ignored.
                    activity.hintShown = true;

                    new ResponseCallback(activity,orderid,index).sendTariff(index, orderid);
                }
                break;
            default:
                AutocompleteHandler self = (AutocompleteHandler) target;
                RangeRequest runnable = (RangeRequest) payload;
                SparseArray array = self.sessions;
                // The slot is cleared only if it still holds this exact request object. A newer
                // request stored at the same index is left in place.
                if (array.get(index) == runnable) {
                    array.remove(index);
                }
                break;
        }
    }
}
