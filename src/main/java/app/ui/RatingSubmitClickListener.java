/*
 * Handles the submit click of a star rating dialog once: hides the keyboard, turns the selected
 * stars into a rating and passes it, with the cleaned comment, to the activity.
 */
package app.ui;

import activities.BaseActivity;
import android.widget.EditText;
import app.sound.DialogBuilder;
import app.ui4.TextFormat;
import util.ReviewStar;

public final class RatingSubmitClickListener implements android.view.View.OnClickListener
{
   public final BaseActivity activity;
   public final DialogBuilder dialog;
   public boolean submitted;
   public final EditText commentInput;
   public final ReviewStar[] stars;
   public final long orderId;
   public final int requestType;

   public RatingSubmitClickListener(DialogBuilder dialog1, long orderId, BaseActivity activity, ReviewStar[] stars, EditText edit1, int requestType)
   {
      dialog = dialog1;
      this.orderId = orderId;
      this.activity = activity;
      this.stars = stars;
      commentInput = edit1;
      this.requestType = requestType;
   }

   @Override
   public final void onClick(android.view.View v)
   {
      // Set before any work and never reset, so this listener sends the rating at most once even
      // after repeated clicks.
      if (!submitted)
      {
         submitted = true;
         BaseActivity activity = this.activity;
         EditText comment = commentInput;
         activity.hideSoftInput(comment);
         // The stars are scanned from the last down. With five stars where indices 0 and 2 are
         // selected the rating is 3; with none selected it stays 0.
         int rating = 0;

         // rating is the position of the highest selected star
         for (int i = stars.length - 1;; --i)
         {
            if (-1 >= i)
               break;
            if (stars[i].isSelected())
            {
               rating = i + 1;
               break;
            }
         }

         // The comment text goes through TextFormat.removeMatches first; the constant 1 and
         // requestType are passed along unchanged.
         activity.handleRatingAction(this.dialog, orderId, rating, TextFormat.removeMatches(comment.getText()), 1, requestType);
      }
   }
}
