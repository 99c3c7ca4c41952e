package app.ui;

import activities.HelpActivity;

import app.model.ApiResponse;
import app.model.TopicsResponse;
import app.search.CodecState;

public final class HelpRequestTask extends ManagedCallback {

	public final HelpActivity activity;
	public final String key;
	public final int type;

	@Override
	public final void handleResult(Object result, CodecState state) {
		int type = this.type;
		String key = this.key;
		HelpActivity activity = this.activity;
		// Type 0 results go to onTopicsLoaded together with the codec state. Every other type goes
		// to onResponseLoaded without it.
		switch(type) {
			case 0:
				activity.helpState.onTopicsLoaded(key, (TopicsResponse) result, state);
				break;
			default:
				activity.helpState.onResponseLoaded(key, (ApiResponse) result);
				break;
		}
	}

	public HelpRequestTask(HelpActivity context, String key, int type) {
		// Type 1 decodes ApiResponse and any other type decodes TopicsResponse. The class decoded
		// here and the cast in handleResult only agree for 0 and 1.
		super(context, type != 1 ? TopicsResponse.class : ApiResponse.class, true);
		this.type = type;
		this.activity = context;
		this.key = key;
	}

}
