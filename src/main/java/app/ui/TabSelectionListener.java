/*
 * When a tab is selected, shows its content through host.showTabContent for the bound
 * NumberEntryPanel, always passing true. Unselect and reselect events are ignored.
 */
package app.ui;

import com.google.android.material.tabs.XTabLayout;

public final class TabSelectionListener implements XTabLayout.OnTabSelectedListener {
	public final ActivityHelper host;
	public final NumberEntryPanel tabKey;

	public TabSelectionListener(ActivityHelper host, NumberEntryPanel tabKey) {
		this.host = host;
		this.tabKey = tabKey;
	}

	@Override
	public void onTabSelected(XTabLayout.Tab tab, XTabLayout.Tab newTab, boolean firstLauncher) {
		// The position comes from newTab, not from the first tab argument.
		int position = newTab.getPosition();
		host.showTabContent(tabKey, position,true);
	}

	@Override
	public void onTabUnselected(XTabLayout.Tab tab) {
	}

	@Override
	public void onTabReselected(XTabLayout.Tab tab, boolean flag) {
	}
}
