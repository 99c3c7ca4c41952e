package app.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

/**
 * Plain holder. view may be null, and callers check it before use.
 */
public final class PageViews {
    public final View view;
    public final ImageView imageView;
    public final ViewPager pager;
    /** The same views under the names AdActivity reads: the back bar and its icon. */
    public final View backView;
    public final ImageView backIcon;

    public PageViews(View view, ImageView imageView, ViewPager viewPager) {
        this.view = view;
        this.imageView = imageView;
        this.pager = viewPager;
        this.backView = view;
        this.backIcon = imageView;
    }
}
