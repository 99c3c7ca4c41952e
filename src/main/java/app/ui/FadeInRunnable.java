package app.ui;

import activities.AdActivity;

import android.os.SystemClock;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades a view in over 500 ms. When the interpolated alpha leaves (0, 1], the fade stops, the
 * pager's adapter is detached and the pager is set to GONE.
 */
public final class FadeInRunnable implements Runnable {
    public final View view;
    public final ViewPager pager;
    public final long startTime;

    public FadeInRunnable(View view, ViewPager pager) {
        this.view = view;
        this.pager = pager;
        this.startTime = SystemClock.uptimeMillis();
        // The view starts fully transparent, so nothing shows before the first frame.
        view.setAlpha(0.0f);
    }

    @Override
    public void run() {
        float elapsed = SystemClock.uptimeMillis() - startTime;
        // Example: 250 ms after construction progress is 0.5. The value is not capped at 1, so the
        // interpolator decides when the fade ends.
        float progress = Math.max(0.0f, elapsed / 500.0f);
        float alpha = AdActivity.ACCELERATE_INTERPOLATOR.getInterpolation(progress);
        if (!(alpha > 0.0f && alpha <= 1.0f)) {
            if (alpha > 1.0f) {
                view.setAlpha(1.0f);
            }
            pager.setAdapter(null);
            pager.setVisibility(View.GONE);
            return;
        }
        view.setAlpha(alpha);
        view.postOnAnimation(this);
    }
}
