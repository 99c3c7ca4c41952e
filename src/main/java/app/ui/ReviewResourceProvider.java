/*
 * Supplies one value for a PassengerReviewActivity per instance: invoke switches on variant to
 * build a drawable, colour, text span, string, click listener, integer or view holder from the
 * activity. Nothing is cached here, so every invoke call builds a new object. Variants 0 to 12
 * each map to one helper, and any other value builds a ReviewViewHolder.
 */
package app.ui;

import activities.PassengerReviewActivity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import app.ui2.PositiveReviewClickListener;
import app.ui2.ReviewViewHolder;
import app.ui2.NegativeReviewClickListener;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.IntegerRes;
import app.resources.ResourceIds;
import app.resources.StringIds;

public final class ReviewResourceProvider extends Lambda implements Function0 {
    public final int variant;
    public final PassengerReviewActivity activity;

    public ReviewResourceProvider(PassengerReviewActivity passengerReviewActivity, int i) {
        super(0);
        this.variant = i;
        this.activity = passengerReviewActivity;
    }

    /**
     * The activity's selectedTextColor holder must yield a Number, and its int value becomes the
     * span colour.
     */
    public ForegroundColorSpan selectedTextSpan() {
        return new ForegroundColorSpan(((Number) this.activity.selectedTextColor.getValue()).intValue());
    }

    public ForegroundColorSpan textSpan() {
        return new ForegroundColorSpan(((Number) this.activity.textColor.getValue()).intValue());
    }

    /**
     * resolveColor turns the colour resource id into a colour int for the span.
     */
    public ForegroundColorSpan lightBlueSpan() {
        return new ForegroundColorSpan(this.activity.resolveColor(ColorRes.blue_a100));
    }

    public ForegroundColorSpan blueSpan() {
        return new ForegroundColorSpan(this.activity.resolveColor(ColorRes.blue700));
    }

    /**
     * The drawable is loaded with the activity's theme, so theme attributes inside it resolve.
     */
    public Drawable checkIcon() {
        Resources.Theme theme = this.activity.getTheme();
        Resources resources = this.activity.getResources();
        int i = DrawableRes.ic_check_passenger_review;
        StringBuilder sb = ViewUtils.getScratchBuilder();
        return resources.getDrawable(i, theme);
    }

    public Drawable selectedCheckIcon() {
        Resources.Theme theme = this.activity.getTheme();
        Resources resources = this.activity.getResources();
        int i = DrawableRes.ic_check_passenger_review_selected;
        StringBuilder sb = ViewUtils.getScratchBuilder();
        return resources.getDrawable(i, theme);
    }

    /**
     * Reads an integer resource and boxes it, so invoke can return it as an Object.
     */
    public Integer popupCharacterCount() {
        return this.activity.getResources().getInteger(IntegerRes.passenger_review_popup_menu_character_count);
    }

    /**
     * Returns the resolved colour int, boxed, not the resource id.
     */
    public Integer redColor() {
        return this.activity.resolveColor(ColorRes.red);
    }

    public Integer lightRedColor() {
        return this.activity.resolveColor(ColorRes.red_light);
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return checkIcon();
            case 1:
                return selectedCheckIcon();
            case 2:
                return redColor();
            case 3:
                return lightRedColor();
            case 4:
                return blueSpan();
            case 5:
                return lightBlueSpan();
            case 6:
                return selectedTextSpan();
            case 7:
                return textSpan();
            case 8:
                // variant is 8 here, so otherHint always returns DialogReviewHintQst.
                return otherHint();
            case 9:
                // Variants 9 and 12 hand out a new negative or positive click listener, bound to
                // the activity, on every call.
                return new NegativeReviewClickListener(this.activity);
            case 10:
                return popupCharacterCount();
            case 11:
                // variant is 11 here, so ratingHint always returns
                // PassengerReviewPositiveHint.
                return ratingHint();
            case 12:
                return new PositiveReviewClickListener(this.activity);
            default:
                // The Container view is looked up at call time, so the activity's layout must
                // already hold it; otherwise findViewById yields null and that null is passed on.
                return new ReviewViewHolder(this.activity, (ViewGroup) this.activity.findViewById(ResourceIds.Container));
        }
    }

    /**
     * ratingHint and otherHint choose in the same way, by variant rather than by which method is
     * called: 8 gives DialogReviewHintQst, and every other value gives
     * PassengerReviewPositiveHint.
     */
    public String ratingHint() {
        int i = this.variant;
        PassengerReviewActivity passengerReviewActivity = this.activity;
        switch (i) {
            case 8:
                return passengerReviewActivity.getString(StringIds.DialogReviewHintQst);
            default:
                return passengerReviewActivity.getString(StringIds.PassengerReviewPositiveHint);
        }
    }

    public String otherHint() {
        int i = this.variant;
        PassengerReviewActivity passengerReviewActivity = this.activity;
        switch (i) {
            case 8:
                return passengerReviewActivity.getString(StringIds.DialogReviewHintQst);
            default:
                return passengerReviewActivity.getString(StringIds.PassengerReviewPositiveHint);
        }
    }
}
