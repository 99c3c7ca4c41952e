/*
 * Builds the review screen's views through PassengerReviewHolder, sized by App.textSize, and keeps
 * the subset the activity uses as final non-null fields. Every view the inner holder exposes goes
 * through Intrinsics.checkNotNull, including views this class does not keep. A layout lacking any
 * of them therefore fails here with a NullPointerException. Field names do not match the inner
 * names one to one, so follow the assignments rather than the names when the layout changes.
 */
package app.ui2;

import activities.PassengerReviewActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.App;

import com.google.android.material.tabs.XTabLayout;

import kotlin.jvm.internal.Intrinsics;

import util.LargeFontCondensedButton;
import util.MaxHeightFrameLayout;
import util.ReviewStar;
import util.TailEditText;
import util.XEditText;
import util.XScrollView;

public final class ReviewViewHolder {
    public final XScrollView scrollView;
    public final FrameLayout frame;
    public final XEditText commentEdit;
    public final MaxHeightFrameLayout maxHeightFrame;
    public final LinearLayout ratingLayout;
    public final TailEditText tailEdit;
    public final ReviewStar[] stars;
    public final LinearLayout starsLayout;
    public final LargeFontCondensedButton sendButton;
    public final LargeFontCondensedButton skipButton;
    public final FrameLayout bottomFrame;
    public final XTabLayout tabLayout;
    public final View divider;
    public final View footer;

    public ReviewViewHolder(PassengerReviewActivity activity, ViewGroup container) {
        // All views come from this inner holder; the constructor only checks references and copies
        // them.
        PassengerReviewHolder inner = new PassengerReviewHolder(activity, container, App.textSize);

        XScrollView sv = inner.scrollView;
        Intrinsics.checkNotNull(sv);
        this.scrollView = sv;

        FrameLayout fl = inner.bottomShadow;
        Intrinsics.checkNotNull(fl);
        this.frame = fl;

        XEditText et = inner.commentEdit;
        Intrinsics.checkNotNull(et);
        this.commentEdit = et;

        // Both containers are checked only. The local is reused, so neither is stored.
        LinearLayout ll;
        ll = inner.buttonsContainer;
        Intrinsics.checkNotNull(ll);

        ll = inner.contentContainer;
        Intrinsics.checkNotNull(ll);

        MaxHeightFrameLayout mh = inner.priceSpace;
        Intrinsics.checkNotNull(mh);
        this.maxHeightFrame = mh;

        LinearLayout pll = inner.priceContainer;
        Intrinsics.checkNotNull(pll);
        this.ratingLayout = pll;

        // priceTitle, reviewText and starsContainer are null-checked but not kept.
        View v = inner.priceTitle;
        Intrinsics.checkNotNull(v);

        TailEditText te = inner.priceEdit;
        Intrinsics.checkNotNull(te);
        this.tailEdit = te;

        v = inner.reviewText;
        Intrinsics.checkNotNull(v);

        v = inner.starsContainer;
        Intrinsics.checkNotNull(v);

        ReviewStar[] st = inner.stars;
        Intrinsics.checkNotNull(st);
        this.stars = st;

        // starsLayout holds the inner negativeList.
        LinearLayout nl = inner.negativeList;
        Intrinsics.checkNotNull(nl);
        this.starsLayout = nl;

        // sendButton takes the inner backButton, and skipButton takes closeButton.
        LargeFontCondensedButton btn = inner.backButton;
        Intrinsics.checkNotNull(btn);
        this.sendButton = btn;

        btn = inner.closeButton;
        Intrinsics.checkNotNull(btn);
        this.skipButton = btn;

        // bottomFrame takes positiveDetails, reusing the local that held bottomShadow.
        fl = inner.positiveDetails;
        Intrinsics.checkNotNull(fl);
        this.bottomFrame = fl;

        XTabLayout tl = inner.tabs;
        Intrinsics.checkNotNull(tl);
        this.tabLayout = tl;

        // detailsLayout is only checked; divider and footer take detailsFirst and detailsThird.
        v = inner.detailsLayout;
        Intrinsics.checkNotNull(v);

        v = inner.detailsFirst;
        Intrinsics.checkNotNull(v);
        this.divider = v;

        v = inner.detailsThird;
        Intrinsics.checkNotNull(v);
        this.footer = v;
    }
}
