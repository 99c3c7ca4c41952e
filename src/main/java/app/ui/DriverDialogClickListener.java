/*
 * Dialog click handler that declines an order with values captured at construction, choosing its
 * route by whether the activity holds a driver holder. With a holder, the holder is cast to
 * DriverService and asked to decline, and the reason is passed along. Without one, the activity is
 * locked and a decline request is sent over the API.
 */
package app.ui;

import activities.MyOrderActivity;

import android.content.DialogInterface;

import app.App;
import app.AppUtils;
import app.download.DriverHolder;
import app.search.ApiRequester;

import java.util.ArrayList;

import service.DriverService;

public final class DriverDialogClickListener implements DialogInterface.OnClickListener {

	public final MyOrderActivity activity;
	public final int orderType;
	public final String reason;
	public final String tag;
	public final int zoneId;
	public final int driverId;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String tag = this.tag;
		String reason = this.reason;
		int orderType = this.orderType;
		int zoneId = this.zoneId;
		int driverId = this.driverId;
		MyOrderActivity activity = this.activity;
		DriverHolder driver = activity.driverHolder;
		if(driver != null) {
			DriverService listener = (DriverService) driver;
			listener.declineOrder(orderType, zoneId, driverId, tag, reason, true);
		} else {
			// Buttons are disabled and progress is shown before sending, so the user cannot act
			// again while MyOrderCallback waits for the reply. The reason is not part of this
			// request.
			activity.setButtonsEnabled(false);
			activity.showProgress();
			ApiRequester api = new MyOrderCallback(activity, true, tag);
			String xLabel = App.xLabel;
			int gpsAccuracy = App.gpsAccuracy;
			ArrayList list = AppUtils.getPendingEntries();
			api.sendDecline(orderType, zoneId, gpsAccuracy, driverId, tag, xLabel, activity.getExtraParams(), list);
		}

	}

	public DriverDialogClickListener(MyOrderActivity activity, String tag, String reason, int orderType, int zoneId, int driverId) {
		super();
		this.activity = activity;
		this.tag = tag;
		this.reason = reason;
		this.orderType = orderType;
		this.zoneId = zoneId;
		this.driverId = driverId;
	}

}
