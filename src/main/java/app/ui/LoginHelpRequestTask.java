package app.ui;

import activities.LoginHelpActivity;

import app.model.ApiResponse;
import app.model.TopicsResponse;
import app.search.CodecState;

public final class LoginHelpRequestTask extends ManagedCallback {

	public final LoginHelpActivity activity;
	public final String key;
	public final int type;

	@Override
	public final void handleResult(Object result, CodecState state) {
		int type = this.type;
		String key = this.key;
		LoginHelpActivity activity = this.activity;
		// Type 0 results go to onTopicsLoaded with the codec state. Every other type goes to
		// onResponseLoaded, which receives only the key and the result.
		switch(type) {
			case 0:
				activity.helpState.onTopicsLoaded(key, (TopicsResponse) result, state);
				break;
			default:
				activity.helpState.onResponseLoaded(key, (ApiResponse) result);
				break;
		}
	}

	public LoginHelpRequestTask(LoginHelpActivity context, String key, int type) {
		// Type 1 decodes ApiResponse and any other type decodes TopicsResponse. The decoded class
		// and the cast in handleResult only match for types 0 and 1.
		super(context, type != 1 ? TopicsResponse.class : ApiResponse.class, true);
		this.type = type;
		this.activity = context;
		this.key = key;
	}

}
