/*
 * Runs a list screen of terminal addresses tied to one order. selectedItem holds the active order
 * id from the first creation, or the saved one after a restore, and updateWindowState closes the
 * screen once a different order is active. onPostCreate installs a CityTerminalsAdapter and
 * requests "terminals" with the current location. Entries coming from the driver service are
 * scanned: type 13 closes the screen and type 3 is handed back to the service's processEntry. A
 * configuration change posts this Runnable to the main thread to redraw the list.
 */
package activities;

import app.ui.ResponseHandler;
import app.ui.CityTerminalsAdapter;
import app.ui.ListBaseActivity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;

import app.App;
import app.AppUtils;

import app.resources.StringIds;
import app.resources.ResourceIds;

import app.download.DriverHolder;

import app.model.ChatMessage;

import java.util.List;

import app.ui4.TypefaceHelper;
import app.ui4.MainThread;

import app.sound.RecyclableItem;

import app.search.NetInfo;
import app.search.ApiRequester;

import kotlin.jvm.internal.Intrinsics;

import service.DriverService;

import util.XListView;

public final class CityTerminalsActivity extends ListBaseActivity implements
		Runnable {
	public static long lastFetchTime;
	public boolean terminalsRequested;
	public CityTerminalsAdapter adapter;
	public String selectedItem;

	public CityTerminalsActivity() {
		listResId = StringIds.TerminalsAddresses;
	}

	@Override
	public final void showEntry(DriverHolder host, RecyclableItem event,
			boolean dispatch) {
		// A single entry closes the screen only when its dialog type is 13.
		final ChatMessage src = event.target;
		if (src != null && src.dialogType == 13) finish();
	}

	@Override
	public final void loadEntries(DriverHolder host, final List events) {
		final int size = events.size();
		boolean finishing = false;
		// Scans from the last entry to the first. Type 13 only sets a flag, so all type 3 entries
		// are still processed before the single finish() call. The host must be a DriverService
		// here, or the cast throws ClassCastException.
		for (int i = size - 1; i >= 0; i--) {
			final RecyclableItem event = (RecyclableItem) events.get(i);
			final ChatMessage src = event.target;
			if (src != null) switch (src.dialogType) {
			case 13:
				finishing = true;
				break;
			case 3:
				((DriverService) host).processEntry(this, event, 0);
			}
		}
		if (finishing) finish();
	}

	@Override
	public final boolean isNavigationBlocked() {
		return false;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The adapter is redrawn through the main thread instead of directly inside the callback.
		MainThread.runOnMain(this);
	}

	@Override
	public final void run() {
		// The adapter is null until onPostCreate installs it.
		final CityTerminalsAdapter adapter = this.adapter;
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (!contentViewSet) return;
		final XListView listView = this.listView;
		if (listView != null) {
			listView.setDivider(null);
			listView.setDividerHeight(0);
			listView.setAdapter(adapter = new CityTerminalsAdapter(this));
			// Sent at most once per instance, and only after App.retryAt has passed. The loading
			// indicator shows only when the terminal list (AppUtils.alarmSchedule) is not empty.
			if (!terminalsRequested)
				if (SystemClock.elapsedRealtime() >= App.retryAt) {
				terminalsRequested = true;
				if (!((List) AppUtils.alarmSchedule.getValue()).isEmpty()) setLoading(true);
				ApiRequester client = new ResponseHandler(this);
				StringBuilder url = NetInfo.paramsBuilder;
				url.setLength(0);
				// The shared paramsBuilder is emptied, then filled with location data for the
				// current elapsedRealtime.
				NetInfo.appendLocation(SystemClock.elapsedRealtime(), url);
				client.runPreTasks(1, "terminals", url.toString());
			}
		}
		final TextView textView = (TextView) findViewById(ResourceIds.Text);
		TypefaceHelper.resetRegular(textView);
		// On first creation this is the active order id, which may be null; after a restore it is
		// the saved "item".
		selectedItem = savedInstanceState == null ? AppUtils.getOrderInfo().orderId
				: savedInstanceState.getString("item", null);
	}

	@Override
	public final void onSaveInstanceState(final Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saved so that a recreated screen keeps comparing against the same order.
		savedInstanceState.putString("item", selectedItem);
	}

	@Override
	public final void updateWindowState(final int update) {
		super.updateWindowState(update);
		// the screen belongs to one order; close it once another one is active
		final String orderId = AppUtils.getOrderInfo().orderId;
		// A null active order keeps the screen open. For example, selectedItem null and a newly
		// active order id give areEqual false, so the screen closes.
		if (orderId != null && !Intrinsics.areEqual(orderId, selectedItem))
			finish();
	}
}
