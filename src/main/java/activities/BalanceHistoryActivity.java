/*
 * Runs a list screen for the balance history that sends a "get_balance_history" request when it
 * starts with no adapter on its list. A ResponseHandler built on this activity receives the
 * result. A configuration change only tells an existing BaseAdapter that its data changed, so the
 * rows are drawn again for the new configuration.
 */
package activities;

import app.ui.ListBaseActivity;
import app.ui.ResponseHandler;

import android.content.res.Configuration;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.search.ApiRequester;

import app.resources.StringIds;

import util.MaxWidthFrameLayout;

public final class BalanceHistoryActivity extends ListBaseActivity {
	public static final int DEFAULT_VALUE = 0;
	public MaxWidthFrameLayout maxWidthLayout;
	public int firstIndex;
	public int lastIndex;
	public static long lastBalanceTime;
	public boolean balanceRequested;
	// The header's own side padding, saved before it is zeroed on wide screens.
	public int savedPaddingLeft;
	public int savedPaddingRight;

	public BalanceHistoryActivity() {
		listResId = StringIds.BalanceHistory;
	}

	/**
	 * Navigation counts as blocked only while the activity is paused.
	 */
	@Override
	public final boolean isNavigationBlocked() {
		return paused;
	}

	@Override
	public final void onStartCheck() {
		super.onStartCheck();
		if (contentViewSet && !isFinishing()) {
			ListView lv = listView;
			ListAdapter adapter = lv != null ? lv.getAdapter() : null;
			if (adapter == null) {
				// The flag is never reset here, so each instance sends the request at most once,
				// even if later starts still find no adapter.
				if (!balanceRequested) {
					balanceRequested = true;
					setLoading(true);
					ApiRequester client =
							new ResponseHandler(this);
					client.runPreTasks(0, "get_balance_history", "");
				}
			}
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ListView lv = listView;
		ListAdapter adapter = lv != null ? lv.getAdapter() : null;
		// Adapters that are not a BaseAdapter are left alone.
		if (adapter instanceof BaseAdapter) ((BaseAdapter) adapter)
				.notifyDataSetChanged();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Drops the layout reference when the screen is destroyed.
		maxWidthLayout = null;
	}
}
