/*
 * Opens the rating action dialog with a fixed value chosen by ratingIndex, ignoring which button
 * was pressed.
 */
package app.ui;

import activities.MyRatingActivity;

import android.content.DialogInterface;

public final class RatingClickListener implements DialogInterface.OnClickListener {
    public final int ratingIndex;
    public final MyRatingActivity activity;

    public RatingClickListener(MyRatingActivity myRatingActivity, int checkpointIndex) {
        ratingIndex = checkpointIndex;
        activity = myRatingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 gives 3, 1 gives -3 and 2 gives 7. Any other index gives -7.
        switch (ratingIndex) {
            case 0:
                activity.showActionDialog(3);
                return;
            case 1:
                activity.showActionDialog(-3);
                return;
            case 2:
                activity.showActionDialog(7);
                return;
            default:
                activity.showActionDialog(-7);
                return;
        }
    }
}
