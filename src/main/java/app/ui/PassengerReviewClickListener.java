/*
 * Acts on a passenger-review dialog button according to mode. Mode 0 sends the review through
 * MainActivity and then schedules an update. Mode -1 builds a PassengerReview from the stored
 * values and opens PassengerReviewActivity for a result with request code 5. Any other mode does
 * nothing.
 */
package app.ui;

import activities.MainActivity;
import activities.PassengerReviewActivity;

import android.content.DialogInterface;
import android.content.Intent;

import app.App;
import app.model.PassengerReview;

import java.util.List;

public final class PassengerReviewClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final int score;
    public final List tags;
    public final List comments;
    public final String note;
    public final int stars;
    public final MainActivity activity;
    public final String label;
    public final int offset;

    public PassengerReviewClickListener(int mode, int score, List tags, List comments, String note, int stars, MainActivity activity, String label, int offset) {
        this.mode = mode;
        this.score = score;
        this.tags = tags;
        this.comments = comments;
        this.note = note;
        this.stars = stars;
        this.activity = activity;
        this.label = label;
        this.offset = offset;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.score;
        List list = this.tags;
        List list2 = this.comments;
        String str = this.note;
        int i3 = this.stars;
        MainActivity mainActivity = this.activity;
        String str2 = this.label;
        int offset = this.offset;
        int[] dialogStringIds = MainActivity.dialogStringIds;
        int mode = this.mode;
        if (mode != -1) {
            if (mode == 0) {
                // The argument order differs from the fields: label, note, tags, comments, stars,
                // offset, then score.
                mainActivity.sendPassengerReview(str2, str, list, list2, i3, offset, i2);
                mainActivity.scheduleUpdate();
                return;
            }
            return;
        }
        PassengerReview passengerReview = new PassengerReview();
        // The tip is the score minus App.clickCount, never below 0. A score of 50 with 20 clicks
        // gives "30", and a score of 10 with 20 clicks gives "0". A negative score counts as 0,
        // and a click count of 0 or less leaves the score as it is.
        int max = Math.max(0, i2);
        int i4 = App.clickCount;
        if (i4 > 0) {
            max = Math.max(0, max - i4);
        }
        passengerReview.clickCount = App.clickCount;
        passengerReview.tip = String.valueOf(max);
        // Mapping to note: tags fill negativeIds and comments fill positiveIds.
        passengerReview.negativeIds = list;
        passengerReview.positiveIds = list2;
        passengerReview.comment = str;
        passengerReview.rating = i3;
        mainActivity.startActivityForResultSafe(5, new Intent(mainActivity, PassengerReviewActivity.class).putExtra("passenger_review", passengerReview));
    }
}
