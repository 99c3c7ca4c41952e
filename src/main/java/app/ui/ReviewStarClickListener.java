/*
 * Turns a row of ReviewStar views into a rating when clicked. It passes the rating, the dialog,
 * the route id, count and offset to the activity's handleRatingAction, at most once per listener.
 */
package app.ui;

import activities.BaseActivity;

import android.view.View;

import app.sound.DialogBuilder;

import util.ReviewStar;

public final class ReviewStarClickListener implements View.OnClickListener {

    public final int count;
    public final int offset;
    public final DialogBuilder mapOverlay;

    public final ReviewStar[] stars;

    public final long routeId;

    /**
     * The first click sets this and nothing here clears it, so every later click is ignored.
     */
    public boolean clicked;
    public final BaseActivity activity;

    public ReviewStarClickListener(DialogBuilder mapOverlay, long routeId, BaseActivity baseActivity, ReviewStar[] reviewStarArr, int count, int offset) {
        this.mapOverlay = mapOverlay;
        this.routeId = routeId;
        this.activity = baseActivity;
        this.stars = reviewStarArr;
        this.count = count;
        this.offset = offset;
    }

    @Override
    public final void onClick(View view) {
        if (this.clicked) {
            return;
        }
        this.clicked = true;
        ReviewStar[] reviewStarArr = this.stars;
        // Example: with five stars and the first three selected, the scan from index 4 stops at
        // index 2, giving a rating of 3.
        int i = reviewStarArr.length - 1;
        int rating = 0;
        // The rating is the position of the highest selected star, 0 if none is selected
        while (i >= 0) {
            if (reviewStarArr[i].isSelected()) {
                rating = i + 1;
                break;
            }
            i--;
        }
        this.activity.handleRatingAction(this.mapOverlay, this.routeId, rating, null, this.count, this.offset);
    }
}
