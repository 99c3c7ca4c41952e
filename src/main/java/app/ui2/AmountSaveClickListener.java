/*
 * Saves the passenger review from the amount panel and returns it to the caller of
 * PassengerReviewActivity. The amount starts from App.lastStatus. While the rating layout is
 * visible and its field holds text, the field is parsed and replaces that amount. The review then
 * gets the amount as a decimal string and the comment text. The activity finishes with RESULT_OK
 * and the review under "passenger_review". An invalid entry shows an error and returns before
 * anything is stored.
 */
package app.ui2;

import activities.PassengerReviewActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.App;
import app.AppUtils;

import app.maps.TextFormats;

import app.model.PassengerReview;

import app.resources.StringIds;

import util.TailEditText;

import java.util.regex.Matcher;

public final class AmountSaveClickListener implements View.OnClickListener {
    public final ReviewViewHolder amountPanel;
    public final PassengerReviewActivity activity;
    public final Matcher digitMatcher;

    public AmountSaveClickListener(ReviewViewHolder amountPanel, PassengerReviewActivity activity, Matcher digitMatcher) {
        this.amountPanel = amountPanel;
        this.activity = activity;
        this.digitMatcher = digitMatcher;
    }

    @Override
    public final void onClick(View v) {
        PassengerReviewActivity activity = this.activity;
        activity.hideKeyboard();
        PassengerReview review = activity.getReview();
        // This default is used when the rating layout is hidden or the field is empty; a negative
        // App.lastStatus is raised to 0, so -5 stores "0".
        int tip = Math.max(0, App.lastStatus);
        ReviewViewHolder amountPanel = this.amountPanel;
        if (amountPanel.ratingLayout.getVisibility() == View.VISIBLE) {
            TailEditText editText = amountPanel.tailEdit;
            CharSequence text = editText.getText();
            if (text.length() > 0) {
                editText.clearFocus();
                Matcher matcher = this.digitMatcher;
                matcher.reset(text);
                // Everything the matcher matches is cut out and only the remainder is parsed, so
                // an entry made up only of matched characters leaves an empty string and shows the
                // unit hint.
                String numberString = matcher.replaceAll("");
                if (numberString.length() == 0) {
                    String unit = activity.getString(TextFormats.unitStringRes(App.yLabel, 3, true));
                    String hint = activity.getString(StringIds.SpecifyHowMuchTookFromClientFmt, unit);
                    activity.showErrorText(hint);
                    return;
                }

                // parseInt throws on a remainder that is not a plain integer, or that is too large
                // for an int; the catch shows the retry error instead of finishing.
                try {
                    tip = Integer.parseInt(numberString);
                } catch (Throwable t) {
                    activity.showError(StringIds.ErrorTryAgain);
                    return;
                }

                // A remainder that keeps a leading minus parses as a negative number and gets the
                // same unit hint as an empty one.
                if (tip < 0) {
                    String unit = activity.getString(TextFormats.unitStringRes(App.yLabel, 3, true));
                    String hint = activity.getString(StringIds.SpecifyHowMuchTookFromClientFmt, unit);
                    activity.showErrorText(hint);
                    return;
                }

                // A positive clickCount is added to the entered amount. For example, 50 entered
                // with clickCount 20 stores "70".
                int minTip = review.clickCount;
                if (minTip > 0) {
                    tip += minTip;
                }
            }
        }
        // The builder is shared through AppUtils, so its length is reset before the amount is
        // appended.
        StringBuilder sb = AppUtils.getBuilderCache();
        sb.setLength(0);
        sb.append(tip);
        review.tip = sb.toString();

        String comment = amountPanel.commentEdit.getText().toString();
        review.comment = comment;

        Intent result = new Intent();
        result.putExtra("passenger_review", review);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
