package app.ui;

import activities.OrderActivity;

import app.model.ApiStatusResponse;
import app.model.NameCount;
import app.model.TimedString;
import app.model.TransactionInfo;
import app.resources.StringIds;
import app.search.CodecState;

import java.util.ArrayList;
import java.util.List;

import service.DriverService;

/**
 * The order screen's request for an order (request2): at the order's own price the driver takes
 * it (direct), above it the price goes as an offer. The reply's status and message go back to the
 * screen through onOrderAccepted; a failed request shows the server's message (or "try again")
 * and gives the screen its controls back (onErrorHook).
 */
public final class RequestCallback extends ApiCallback {
    public final OrderActivity owner;
    public final boolean direct;
    public final int tag;
    public final String id;
    public final int price;
    public final int orderPrice;
    public final int maxPrice;
    /** The option rows sent with the request, handed back with the reply. */
    public List selected;

    public RequestCallback(OrderActivity activity, boolean direct, int tag, String id, int price, int orderPrice, int maxPrice) {
        super(activity, ApiStatusResponse.class, true);
        this.owner = activity;
        this.direct = direct;
        this.tag = tag;
        this.id = id;
        this.price = price;
        this.orderPrice = orderPrice;
        this.maxPrice = maxPrice;
    }

    /**
     * Sends the request: the order id, the price asked, the order's price and limit, the entries
     * waiting to go out and the chosen options; adjusted (the price with the markup) goes along when
     * it differs from the price.
     */
    public void submit(String id, int price, int orderPrice, int maxPrice, List<TimedString> entries, int tag, ArrayList selected, String token, int adjusted) {
        this.selected = selected;
        StringBuilder extra = new StringBuilder();
        if (adjusted != price) {
            extra.append("&adjusted=").append(adjusted);
        }
        extra.append("&tag=").append(tag);
        sendOrder(id, price, orderPrice, maxPrice, entries, 1, toOptions(selected), extra.toString(), 0);
    }

    /** The chosen option rows (NameCount: key, 0 or 1) as the request's name:value pairs; null for none. */
    public static List<TransactionInfo> toOptions(List selected) {
        if (selected == null) {
            return null;
        }
        ArrayList<TransactionInfo> options = new ArrayList<>();
        for (Object o : selected) {
            if (o instanceof NameCount) {
                options.add(new TransactionInfo(((NameCount) o).name, ((NameCount) o).count));
            } else if (o instanceof TransactionInfo) {
                options.add((TransactionInfo) o);
            }
        }
        return options;
    }

    @Override
    public void handleResult(Object result, CodecState state) {
        OrderActivity activity = this.owner;
        ApiStatusResponse response = result instanceof ApiStatusResponse ? (ApiStatusResponse) result : null;
        activity.setLoading(false);
        if (state.success && response != null && response.success != 0) {
            activity.onOrderAccepted(this.id, this.tag, this.price, this.orderPrice, response.message, response.status, state, this.selected, this.direct, 0);
            return;
        }
        activity.onErrorHook();
        // The order may be gone or taken: the service gets the state the server sent along.
        if (response != null && response.status != null && activity.driverService instanceof DriverService) {
            ((DriverService) activity.driverService).handleState(response.status, state, null, null, 1);
        }
        String message = response != null ? response.message : null;
        if (message != null && message.length() != 0) {
            activity.showMessage(message);
        } else {
            activity.showErrorMessage(StringIds.ErrorTryAgain);
        }
    }
}
