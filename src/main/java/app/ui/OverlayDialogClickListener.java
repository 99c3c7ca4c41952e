/*
 * Dialog click handler for the overlay screen. Mode 0 leaves for the login screen, and any other
 * mode uploads photos for the stored order id.
 */
package app.ui;

import activities.LoginActivity2;
import activities.OverlayActivity;

import android.content.DialogInterface;
import android.content.Intent;

import app.App;
import app.AppUtils;

public final class OverlayDialogClickListener implements DialogInterface.OnClickListener {

	public final int mode;
	public final OverlayActivity activity;
	public long orderId;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		long id = this.orderId;
		int mode = this.mode;
		OverlayActivity activity = this.activity;
		switch(mode) {
			case 0:
				Intent iv;
				OverlayActivity context = activity;
				AppUtils.markStartTime();
				// An id of 0 means there is no order to acknowledge. The one-argument constructor
				// leaves orderId at 0, so that path never sends an ack.
				if(id != 0) {
					context.sendAck(id);
				}

				(iv = new Intent(context, LoginActivity2.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// The activity is finished and zoom is disabled only if the start call reports
				// success, so a failed start keeps the overlay open.
				if(context.startActivityWithFlags(iv, false)) {
					context.finish();
					App.zoomEnabled = false;
				}
				break;
			default:
				activity.uploadPhotos(id);
				break;
		}

	}

	public OverlayDialogClickListener(OverlayActivity activity, long id, int mode) {
		super();
		this.mode = mode;
		this.activity = activity;
		this.orderId = id;
	}

	public OverlayDialogClickListener(OverlayActivity activity) {
		super();
		this.mode = 0;
		this.activity = activity;
	}

}
