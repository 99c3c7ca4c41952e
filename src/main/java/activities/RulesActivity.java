/*
 * Lists rules in an adapter-backed list and keeps it in step with the driver service. onPostCreate
 * installs an empty adapter that is attached after 500 ms. Driver ticks and the service connection
 * fetch or load the rule list whenever its tag differs from the one held. onBatchLoaded fills the
 * adapter in place and records the tag. Text returned from the rule screen for the same list tag
 * is copied into the matching listed rule.
 */
package activities;

import app.ui.DeferredAction;
import app.ui.RulesListAdapter;
import app.ui.ViewListener;
import app.ui.ListBaseActivity;
import app.ui.PlatformCompat;

import android.content.Intent;
import android.os.Bundle;

import app.App;

import app.resources.StringIds;

import app.download.DriverHolder;
import app.download.PendingItem;
import app.download.RulesLoaderKt;

import app.model.Rule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.ui4.MainThread;

import service.DriverService;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import util.XListView;
import kotlin.Unit;

public final class RulesActivity extends ListBaseActivity
{
	public RulesListAdapter adapter;
	/**
	 * Tag of the list in the adapter; onDriverTick reloads when a tick brings a different one, and
	 * onActivityResult accepts only results carrying it.
	 */
	public long ruleListTag;

	public RulesActivity() {
		this.listResId = StringIds.Recommendations;
	}

	/**
	 * A null list gives an empty adapter attached through a DeferredAction after 500 ms. A
	 * non-null list is attached at once and is shared with the adapter, not copied, so
	 * onBatchLoaded's later edits change the caller's list.
	 */
	public final void showRules(List<Rule> list) {
		XListView listView = this.listView;
		if (listView != null) {
			List<Rule> items = new ArrayList<Rule>();
			if (list != null) {
				items = list;
			}
			RulesListAdapter adapter = new RulesListAdapter(this, items);
			this.adapter = adapter;
			if (list == null) {
				MainThread.runOnMainDelayed(new DeferredAction(adapter, this, listView, 5), 500);
			} else {
				listView.setAdapter(adapter);
			}
			listView.setOnItemClickListener(itemClickListener);
		}
	}

	@Override
	public final int getScreenId() {
		return 7;
	}

	/**
	 * Handles only request 1 with RESULT_OK. A tag of 0 or a tag different from ruleListTag drops
	 * the result, as does empty text; otherwise the first rule with the same id, searched from the
	 * end of the list, gets the text.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			Rule notification;
			if ((android.os.Build.VERSION.SDK_INT >= 34)) {
				notification = (Rule)PlatformCompat.getItemExtra(data);
			}
			else {
				Object aux = data.getParcelableExtra("item");
				if (!(aux instanceof Rule)) aux = null;
				notification = (Rule)aux;
			}
			
			if (notification == null) {
				return;
			}
			
			long tag = data.getLongExtra("tag", 0);
			if (tag != 0L && tag == this.ruleListTag) {
				RulesListAdapter adapter = this.adapter;
				
				if (adapter != null) {
					String text = notification.text;
					if (text == null || text.length() == 0) return;
					
					long id = notification.notificationId;
					List<Rule> list = adapter.items;
					
					// Copy the loaded text into the matching list entry
					for (int i = list.size() - 1; i >= 0; i--) {
						Rule rule = list.get(i);
						if (rule.notificationId == id) {
							rule.text = text;
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		this.adapter = null;
	}

	@Override
	public final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (this.contentViewSet) {
			this.showRules(null);
		}
	}
	
	/**
	 * Runs for a non-zero tag that differs from the list's. Without pending data it asks the
	 * service for the list. Otherwise it launches rulesLoader on the IO dispatcher with the
	 * service's weak reference and the pending data, and the rulesLoading flag prevents a second
	 * launch while one is marked as running.
	 */
	@Override
	public final void onDriverTick(DriverHolder driver, long tag) {
		if (tag != 0L && tag != this.ruleListTag) {
			DriverService driverService = (DriverService) driver;
			PendingItem dir = driverService.pendingRules;
			if (dir == null) driverService.requestRuleList();
			else if (!driverService.rulesLoading) {
				driverService.rulesLoading = true;
				WeakReference ref = driverService.selfRef;
				BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
						(scope, continuation) -> RulesLoaderKt.rulesLoader(ref, dir.data, (kotlin.coroutines.Continuation) continuation));
			}
		}
	}

	@Override
	public final void onServiceConnected(android.content.ComponentName name, android.os.IBinder binder) {
		super.onServiceConnected(name, binder);
		// the list is read (or fetched) as soon as the service is there, for the rules' version
		if (driverService != null) onDriverTick(driverService, App.lastBalanceTime);
	}

	/**
	 * Records the tag, then replaces the adapter's items in place and notifies the list. Without
	 * an adapter, showRules builds one that uses the given list directly.
	 */
	@Override
	public final void onBatchLoaded(long tag, List list) {
		this.ruleListTag = tag;
		RulesListAdapter adapter = this.adapter;
		Unit result;
		if (adapter != null) {
			adapter.hasItems = true;
			List<Rule> items = adapter.items;
			items.clear();
			for (Rule rule : (List<Rule>) list) {
				items.add(rule);
			}
			adapter.notifyDataSetChanged();
			result = Unit.INSTANCE;
		} else {
			result = null;
		}
		if (result == null) {
			showRules(list);
		}
	}

	@Override
	public final void updateWindowState(int state) {
		super.updateWindowState(state);
		if (App.lastOrderTime > 0 && App.lastBalanceTime == 0) {
			finish();
		}
	}

	public final ViewListener itemClickListener = new ViewListener(this, 6);
}
