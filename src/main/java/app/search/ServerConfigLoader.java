package app.search;

import android.content.Context;

import app.App;
import app.model.CheckConfig;

/**
 * Takes the reply of the "hello" synchronization (FetchTask): a CheckConfig is applied to the
 * transport (ApiRequester.applyConfig), kept as JSON in prefs "hello" for the next start, and
 * opens the way for requests (NetInfo.blockedUntil). Then the waiting request (App.dataSource) is
 * told, whatever the outcome.
 */
public final class ServerConfigLoader extends ApiRequester {

    public ServerConfigLoader(Context context, boolean useAppContext, String token, Class responseType) {
        super(context, useAppContext, token, responseType);
    }

    @Override
    public final void handleResponse(Object result, CodecState revision) {
        CheckConfig config = (CheckConfig) result;
        if (config != null) {
            try {
                ApiRequester.applyConfig(config);
                String json = revision.body;
                if (json != null && App.prefsAccessible) {
                    PrefsHelper.getPrefs(this.getContext()).edit().putString("hello", json).apply();
                }
                NetInfo.blockedUntil = Long.MAX_VALUE;
            } catch (Throwable e) {
                app.AppUtils.recordException(e);
            }
        }

        Object waiting = App.dataSource;
        App.dataSource = null;
        if (waiting instanceof ApiRequester) {
            ((ApiRequester) waiting).handleResponse(config, revision);
        }
    }
}
