/*
 * Handles the reply to a rating request for one of two screens, chosen by the constructor: mode 0
 * for MainActivity and mode 1 for MyRatingActivity. A reply counts as good only when
 * state.completed is true and the response is non-null. A good reply starts the ride through the
 * inherited host and resets App.keyLimit to 0, while any other reply logs the driver out. Each
 * mode then shows a message on its own screen.
 */
package app.ui;

import activities.BaseActivity2;
import activities.MainActivity;
import activities.MyRatingActivity;

import app.App;
import app.model.ApiStatusResponse;
import app.resources.StringIds;
import app.search.CodecState;

public final class MainRatingCallback extends ResultHandler {

	public final int mode;
	public final BaseActivity2 activity;

	@Override
	public final void handleResult(Object result, CodecState state) {
		switch(this.mode) {
			case 0:
				// In both modes the generic result is cast to ApiStatusResponse and passed to the
				// typed overload.
				this.handleResult((ApiStatusResponse) result, state);
				break;
			default:
				this.handleResult((ApiStatusResponse) result, state);
		}

	}

	public final void handleResult(ApiStatusResponse response, CodecState state) {
		BaseActivity2 ctx = this.activity;
		switch(this.mode) {
			case 0: {
				MainActivity main = (MainActivity) ctx;
				main.arrived = false;
				BaseActivity2 host = this.baseActivity;
				if(state.completed && response != null) {
					host.startRide(response.status, state, this.pendingItems, true, this.requestCode);
				} else {
					host.logoutDriver();
				}

				if(main.currentItem != null) {
					if(state.completed && response != null) {
						String message = response.message;
						// A null message shows a stock text picked by success: a value of 1 gives
						// SuccessfulRequest and 0 gives ErrorTryAgain. An empty message shows
						// nothing.
						if(message == null) {
							main.showMessage(response.success > 0 ? StringIds.SuccessfulRequest : StringIds.ErrorTryAgain);
						} else if(message.length() > 0) {
							main.showMessage(message);
						}
					} else {
						main.showMessage(state.serverFault ? StringIds.ServerFaultRecommendation : StringIds.NoConnection);
					}

					main.startActivityOrError(MyRatingActivity.class);
				}

				if(state.completed && response != null) {
					App.keyLimit = 0;
				}
				break;
			}
			default: {
				BaseActivity2 host = this.baseActivity;
				if(state.completed && response != null) {
					host.startRide(response.status, state, this.pendingItems, true, this.requestCode);
				} else {
					host.logoutDriver();
				}

				MyRatingActivity rating = (MyRatingActivity) ctx;
				if(state.completed && response != null) {
					App.keyLimit = 0;
					rating.pendingRestore = true;
					String message = response.message;
					if(message == null) {
						rating.showMessage(response.success > 0 ? StringIds.SuccessfulRequest : StringIds.PriorityActionFailMsg);
					} else if(message.length() > 0) {
						rating.showMessage(message);
					}
				} else {
					// On failure the buttons are turned back on so the user can retry.
					rating.setButtonsEnabled(true);
					rating.showMessage(state.serverFault ? StringIds.ServerFaultRecommendation : StringIds.ConnectionErrorText);
				}
			}
		}

	}

	public MainRatingCallback(MyRatingActivity context) {
		super(context, 1, 0);
		this.mode = 1;
		this.activity = context;
	}

	public MainRatingCallback(MainActivity context, int type) {
		super(context, type, 0);
		this.mode = 0;
		this.activity = context;
	}

}
