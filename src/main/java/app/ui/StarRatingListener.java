/*
 * Click listener shared by a row of review stars. A tap on a star selects it and every star before
 * it, clears the rest, and shows the comment box for ratings 1 to 3 or the hint and submit button
 * for 4 and 5. It then updates the rating labels and passes the rating to the activity. Clicks on
 * views that are not in the stars array are ignored.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import activities.BaseActivity;

import app.sound.DialogBuilder;
import app.sound.RecyclableItem;

import kotlin.collections.ArraysKt;

import util.ReviewStar;

public final class StarRatingListener implements View.OnClickListener {
    /**
     * Set while a click is handled, so a click that arrives during handleRatingAction is dropped.
     */
    public boolean handling;

    public final ReviewStar[] stars;
    public final BaseActivity activity;
    public final DialogBuilder model;
    public final TextView hintView;
    public final Button submitButton;
    public final Button clearButton;
    public final View commentBox;
    public final Button skipButton;
    public final TextView titleView;
    public final TextView detailView;
    public final View leftPanel;
    public final View rightPanel;
    public final long itemId;
    public final int requestCode;

    public StarRatingListener(DialogBuilder model, long itemId, BaseActivity activity, TextView titleView,
            TextView detailView, View leftPanel, View rightPanel, ReviewStar[] stars, View commentBox,
            TextView hintView, Button submitButton, Button skipButton, Button clearButton, int requestCode) {
        this.model = model;
        this.itemId = itemId;
        this.activity = activity;
        this.titleView = titleView;
        this.detailView = detailView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.stars = stars;
        this.commentBox = commentBox;
        this.hintView = hintView;
        this.submitButton = submitButton;
        this.skipButton = skipButton;
        this.clearButton = clearButton;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(View view) {
        ReviewStar[] stars = this.stars;
        // The tapped view's position in stars decides the rating; any other view gives -1 and is
        // ignored.
        int index = ArraysKt.indexOf(stars, view);
        if (index < 0) {
            return;
        }

        if (this.handling) {
            return;
        }

        this.handling = true;
        BaseActivity activity = this.activity;

        if (index >= 0) {
            int star = 0;

            // Selects stars 0 through index, e.g. index 2 selects the first three.
            while (true) {
                stars[star].setSelected(true);
                if (star == index) {
                    break;
                }

                ++star;
            }
        }

        int rating = index + 1;
        // Deselects from index 4 down to index rating, which needs at least five stars, e.g.
        // rating 3 clears the fourth and fifth stars.
        if (rating <= 4) {
            int star = 4;

            while (true) {
                stars[star].setSelected(false);
                if (star == rating) {
                    break;
                }

                --star;
            }
        }

        TextView hintView = this.hintView;
        Button submitButton = this.submitButton;
        View commentBox = this.commentBox;
        // Ratings 4 and 5 hide the comment box, which also closes the keyboard, and show the hint
        // and submit button.
        if (index >= 3) {
            if (commentBox.getVisibility() != View.GONE) {
                commentBox.setVisibility(View.GONE);
                activity.hideSoftInput(commentBox);
            }

            ViewUtils.setVisibilityIfChanged(View.VISIBLE, hintView);
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, submitButton);

            // The first three stars are then disabled, so once a high rating is picked it cannot
            // drop to 3 or lower.
            for (int i = 0; i < 3; ++i) {
                View star = stars[i];
                star.setClickable(false);
                star.setFocusable(false);
                star.setFocusableInTouchMode(false);
                star.setEnabled(false);
            }
        } else {
            // Ratings 1 to 3 show the comment box and hide the hint and submit button.
            ViewUtils.setVisibilityIfChanged(View.VISIBLE, commentBox);
            ViewUtils.setVisibilityIfChanged(View.GONE, hintView);
            ViewUtils.setVisibilityIfChanged(View.GONE, submitButton);
        }

        ViewUtils.setVisibilityIfChanged(View.VISIBLE, this.skipButton);
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, this.clearButton);
        OrderDialogHelperKt.updateRatingLabel(rating, this.titleView, this.detailView, this.leftPanel, this.rightPanel);
        DialogBuilder model = this.model;
        RecyclableItem content = model.contentView;
        if (content != null) {
            // The rating goes to the dialog's content view along with "item", but only when that
            // view exists.
            content.putIntExtra(rating, "item");
        }

        activity.handleRatingAction(model, this.itemId, rating, null, 0, this.requestCode);
        this.handling = false;
    }
}
