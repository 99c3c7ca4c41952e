/*
 * Click listener for one star of a rating group that works out the current selection and the
 * clicked star and passes both to PassengerReviewActivity.applyRating.
 */
package app.ui2;

import activities.PassengerReviewActivity;

import android.view.View;

import util.ReviewStar;
import kotlin.collections.ArraysKt;

public final class ReviewStarClickListener implements View.OnClickListener {

    /**
     * Static, so every instance shares it: while one click is being applied, clicks on any star
     * are ignored.
     */
    public static boolean busy;
    public final PassengerReviewActivity activity;
    public final ReviewViewHolder reviewGroup;

    public ReviewStarClickListener(PassengerReviewActivity activity, ReviewViewHolder reviewGroup) {
        this.activity = activity;
        this.reviewGroup = reviewGroup;
    }

    @Override
    public void onClick(View view) {
        boolean isBusy = busy;
        if (view != null && !isBusy) {
            PassengerReviewActivity activityRef = this.activity;
            activityRef.resetViews();
            busy = true;

            ReviewViewHolder group = this.reviewGroup;
            ReviewStar[] stars = group.stars;
            int starCount = stars.length;
            // Counts the leading run of selected stars minus one: with the first three of five
            // selected it ends at 2, and with none selected it stays -1.
            int selectedIndex = -1;
            for (int i = 0; i < starCount; i++) {
                if (stars[i].isSelected()) {
                    selectedIndex++;
                } else {
                    break;
                }
            }

            // Gives -1 when the view is not one of the group's stars; that value is passed on
            // unchanged.
            int clickedIndex = ArraysKt.indexOf(stars, view);
            activityRef.applyRating(group, clickedIndex, selectedIndex);

            busy = false;
        }
    }
}
