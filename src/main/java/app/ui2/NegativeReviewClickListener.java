/*
 * Handles taps on rows of the passenger review list. For a row that is a ViewGroup, it hides the
 * keyboard and passes the row to onReviewItemClick. Other views are ignored.
 */
package app.ui2;

import activities.PassengerReviewActivity;

import android.view.View;
import android.view.ViewGroup;

import app.model.NegativeRemark;

import app.ui4.ItemClickListenerBase;

public final class NegativeReviewClickListener extends ItemClickListenerBase {
    public final PassengerReviewActivity activity;

    public NegativeReviewClickListener(PassengerReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view) {
        if (view instanceof ViewGroup) {
            PassengerReviewActivity activity = this.activity;
            activity.hideKeyboard();
            try {
                activity.onReviewItemClick((ViewGroup) view);
            } catch (Throwable error) {
                app.AppUtils.recordException(error);
                Object tag = view.getTag();
                if (tag instanceof NegativeRemark) {
                    NegativeRemark message = (NegativeRemark) tag;
                }
            }
        }
    }
}
