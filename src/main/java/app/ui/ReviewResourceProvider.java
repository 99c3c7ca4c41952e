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

/**
 * One class supplies many lazily built values for PassengerReviewActivity. variant, fixed at
 * construction, picks which value invoke() builds.
 */
public final class ReviewResourceProvider extends Lambda implements Function0 {
    public final int variant;
    public final PassengerReviewActivity activity;

    public ReviewResourceProvider(PassengerReviewActivity passengerReviewActivity, int i) {
        super(0);
        this.variant = i;
        this.activity = passengerReviewActivity;
    }

    public ForegroundColorSpan createColorSpan() {
        // selectedTextColor must yield a Number, which is unboxed here to the span colour.
        return new ForegroundColorSpan(((Number) ((PassengerReviewActivity) this.activity).selectedTextColor.getValue()).intValue());
    }

    public ForegroundColorSpan createColorSpan2() {
        return new ForegroundColorSpan(((Number) ((PassengerReviewActivity) this.activity).textColor.getValue()).intValue());
    }

    public ForegroundColorSpan createColorSpan3() {
        return new ForegroundColorSpan(((PassengerReviewActivity) this.activity).resolveColor(ColorRes.blue_a100));
    }

    public ForegroundColorSpan createColorSpan4() {
        return new ForegroundColorSpan(((PassengerReviewActivity) this.activity).resolveColor(ColorRes.blue700));
    }

    public Drawable createIcon() {
        Resources.Theme theme = this.activity.getTheme();
        Resources resources = this.activity.getResources();
        int i = DrawableRes.ic_check_passenger_review;
        StringBuilder sb = ViewUtils.getScratchBuilder();
        return resources.getDrawable(i, theme);
    }

    public Drawable createIcon2() {
        Resources.Theme theme = this.activity.getTheme();
        Resources resources = this.activity.getResources();
        int i = DrawableRes.ic_check_passenger_review_selected;
        StringBuilder sb = ViewUtils.getScratchBuilder();
        return resources.getDrawable(i, theme);
    }

    public Integer createIntegerValue() {
        return this.activity.getResources().getInteger(IntegerRes.passenger_review_popup_menu_character_count);
    }

    public Integer createIntegerValue2() {
        return this.activity.resolveColor(ColorRes.red);
    }

    public Integer createIntegerValue3() {
        return this.activity.resolveColor(ColorRes.red_light);
    }

    /**
     * Each variant always produces the same kind of value. Codes 0–12 map as below, and any other
     * value builds a ReviewViewHolder.
     */
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return createIcon();
            case 1:
                return createIcon2();
            case 2:
                return createIntegerValue2();
            case 3:
                return createIntegerValue3();
            case 4:
                return createColorSpan4();
            case 5:
                return createColorSpan3();
            case 6:
                return createColorSpan();
            case 7:
                return createColorSpan2();
            case 8:
                // variant is 8 here, so onCreateFragmentView always returns DialogReviewHintQst.
                return onCreateFragmentView();
            case 9:
                return new NegativeReviewClickListener(this.activity);
            case 10:
                return createIntegerValue();
            case 11:
                // variant is 11 here, so onCreateDialog always returns
                // PassengerReviewPositiveHint.
                return onCreateDialog();
            case 12:
                return new PositiveReviewClickListener(this.activity);
            default:
                // The activity's layout must contain R.id.Container before this variant is
                // invoked.
                return new ReviewViewHolder(this.activity, (ViewGroup) this.activity.findViewById(ResourceIds.Container));
        }
    }

    public String onCreateDialog() {
        int i = this.variant;
        PassengerReviewActivity passengerReviewActivity = (PassengerReviewActivity) this.activity;
        switch (i) {
            case 8:
                return passengerReviewActivity.getString(StringIds.DialogReviewHintQst);
            default:
                return passengerReviewActivity.getString(StringIds.PassengerReviewPositiveHint);
        }
    }

    public String onCreateFragmentView() {
        int i = this.variant;
        PassengerReviewActivity passengerReviewActivity = (PassengerReviewActivity) this.activity;
        switch (i) {
            case 8:
                return passengerReviewActivity.getString(StringIds.DialogReviewHintQst);
            default:
                return passengerReviewActivity.getString(StringIds.PassengerReviewPositiveHint);
        }
    }
}
