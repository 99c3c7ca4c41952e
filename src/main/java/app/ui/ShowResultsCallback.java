/*
 * Handles the status reply that follows a search on MainActivity. transform fills checksums in the
 * returned status. handleResult either shows the search results, cancels the search, or resets
 * state, depending on the message, the order id and whether the query still matches the current
 * auto-search. It then passes control to the same activity, viewed as BaseActivity2, which logs
 * the driver out on failure or starts the ride on success.
 */
package app.ui;

import activities.BaseActivity2;
import activities.MainActivity;
import app.App;
import app.AppUtils;
import app.model.ApiStatusResponse;
import app.model.OrderInfo;
import app.search.CodecState;
import app.search.NetInfo;
import app.ui4.ToastHelper;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ShowResultsCallback extends ApiCallback {

    public final MainActivity mainActivity;
    public final String query;
    public final List items;
    public final List extras;
    public final String token;
    public final int page;
    public final int pageSize;
    public final int limit;
    public final BaseActivity2 loader;
    /**
     * Always 1. It is passed to startRide.
     */
    public final int retries;
    /**
     * The activity is stored twice, as mainActivity for the search UI and as loader for the ride
     * step. The remaining arguments are passed through unchanged to showResults.
     */
    public ShowResultsCallback(MainActivity activity, String query, List items, List extras, String token, int page, int pageSize, int limit) {
        super(activity, ApiStatusResponse.class, true);
        this.mainActivity = activity;
        this.loader = activity;
        this.retries = 1;
        this.query = query;
        this.items = items;
        this.extras = extras;
        this.token = token;
        this.page = page;
        this.pageSize = pageSize;
        this.limit = limit;

    }

    @Override
    public final Object transform(Object obj) {
        ApiStatusResponse statusResponse = (ApiStatusResponse) obj;
        // Runs NetInfo.fillChecksums on the response's status object, then returns the same
        // response.
        NetInfo.fillChecksums(statusResponse.status);
        return statusResponse;
    }

    @Override
    public final void handleResult(Object response, CodecState state) {
        ApiStatusResponse data = (ApiStatusResponse) response;
        OrderInfo status = null;
        String message = null;
        MainActivity activity = this.mainActivity;
        // The results path needs a successful state, a response and a non-empty message. Any of
        // these missing resets the activity.
        if (state.success && data != null && (message = data.message) != null && message.length() != 0)
        {
            // Clears the shared App.keyLimit counter whenever a usable message arrives.
            App.keyLimit = 0;

            status = data.status;
            // A non-empty orderId selects the results path. Without one, the message is shown as a
            // toast and state is reset.
            if (status != null && (status.orderId != null && status.orderId.length() != 0))
            {
                int flag = data.success;
                String query = this.query;
                final List items = this.items;
                List extras = this.extras;
                String token = this.token;
                int page = this.page;
                int pageSize = this.pageSize;
                int limit = this.limit;
                // Clears arrived and pendingRequestCode2 before deciding whether to display
                // anything.
                activity.arrived = false;
                activity.pendingRequestCode2 = 0;
                // A paused activity skips the display step, but the ride step below still runs.
                if (!activity.paused) {
                    OrderInfo orderInfo = AppUtils.getOrderInfo();
                    // Intrinsics.areEqual is a null-safe equals. Results are shown only when the
                    // query still equals the stored autoSearch; otherwise the search is cancelled
                    // and progress hidden.
                    if (Intrinsics.areEqual(query, orderInfo.autoSearch)) {
                        activity.showResults(null, query, message, flag, items, extras, token, page, pageSize, limit);
                    } else {
                        activity.cancelSearch();
                        activity.hideProgress();
                    }
                }
            } else {
                ToastHelper.showText(activity, message, false);
                activity.resetState();
            }
        } else {
            activity.resetState();
        }
        BaseActivity2 loader = this.loader;

        // This second step depends only on state.success and data, not on the message or order id.
        // A usable response always reaches startRide, even after resetState above.
        if (!state.success || data == null) {
            NetInfo.showConnectionError(getContext(), state);
            loader.logoutDriver();
        } else {
            loader.startRide(data.status, state, pendingItems, true, retries);
        }

    }
}
