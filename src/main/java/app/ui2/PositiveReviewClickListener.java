/*
 * Item click listener that resets the review activity's views and then binds them to the clicked
 * row.
 */
package app.ui2;

import activities.PassengerReviewActivity;

import android.view.View;
import android.view.ViewGroup;

import app.ui4.ItemClickListenerBase;

public final class PositiveReviewClickListener extends ItemClickListenerBase {

    public final PassengerReviewActivity activity;

    public PositiveReviewClickListener(PassengerReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view) {
        // Clicks on anything other than a ViewGroup are ignored, because bindViews needs a
        // ViewGroup.
        if (view instanceof ViewGroup) {
            PassengerReviewActivity activityRef = this.activity;
            activityRef.resetViews();
            activityRef.bindViews((ViewGroup) view);
        }
    }
}
