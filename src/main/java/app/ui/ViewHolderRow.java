/*
 * Stores a row's item holder, title and divider as given, plus a mutable cachedId that stays null
 * until assigned.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of a list row.
 */
public final class ViewHolderRow {

	public final ListItemHolder holder;
	public final TextView title;
	public final View divider;
	public Integer cachedId;

	public ViewHolderRow(ListItemHolder itemLayout, TextView titleText, View dividerView) {
		super();
		this.holder = itemLayout;
		this.title = titleText;
		this.divider = dividerView;
	}
}
