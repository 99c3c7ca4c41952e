/*
 * Runs one of two actions on the stats screen: mode 0 detaches the adapter from the stats pager,
 * and any other mode requests the stats once.
 */
package app.ui;

import activities.MyStatsActivity;

import androidx.viewpager.widget.ViewPager;

public final class StatsRunnable implements Runnable {
    public final MyStatsActivity activity;
    public final int mode;

    public StatsRunnable(MyStatsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ViewPager viewPager;
        int i = this.mode;
        MyStatsActivity activity = this.activity;
        switch (i) {
            case 0:
                TabPagerSync tabPagerSync = activity.viewHolder;
                // A missing view holder or pager leaves nothing to detach.
                if (tabPagerSync != null) {
                    viewPager = tabPagerSync.pager;
                } else {
                    viewPager = null;
                }
                if (viewPager != null) {
                    viewPager.setAdapter(null);
                }
                return;
            default:
                if (!activity.statsLoaded) {
                    // The flag is set before enqueuing, so a later run sends no further my_stats
                    // request while the flag stays set. The request carries no parameters.
                    activity.statsLoaded = true;
                    new ResponseHandler(activity).enqueue(1, "my_stats", "");
                    return;
                }
                return;
        }
    }
}
