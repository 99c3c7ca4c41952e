package app.ui;

import activities.BaseActivity;

import android.view.View;
import android.widget.EditText;

import app.sound.DialogBuilder;
import app.ui4.TextFormat;

import util.ReviewStar;

/**
 * OK of the review dialog: reports the rating (the highest selected star) with the typed comment,
 * as code 1. The clicked flag ignores later clicks, so a double tap cannot submit twice.
 */
public final class ReviewSubmitListener implements View.OnClickListener {
    public final DialogBuilder dialog;
    public final long targetId;
    public final BaseActivity activity;
    public final ReviewStar[] stars;
    public final EditText text;
    public final int market;
    public boolean clicked;

    public ReviewSubmitListener(DialogBuilder dialog, long targetId, BaseActivity activity, ReviewStar[] stars, EditText text, int market) {
        this.dialog = dialog;
        this.targetId = targetId;
        this.activity = activity;
        this.stars = stars;
        this.text = text;
        this.market = market;
    }

    @Override
    public final void onClick(View view) {
        if (clicked) return;
        clicked = true;
        int rating = 0;
        for (int i = stars.length - 1; i >= 0; i--) {
            if (stars[i].isSelected()) {
                rating = i + 1;
                break;
            }
        }
        activity.handleRatingAction(dialog, targetId, rating, TextFormat.removeMatches(text.getText()), 1, market);
    }
}
