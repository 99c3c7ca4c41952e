/*
 * Gson model of orders, from_orders and summ as ints. fromOrders starts at Integer.MAX_VALUE and
 * keeps that value when the JSON omits it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class OrderStats {

    @SerializedName("orders")
    public int orders;
    @SerializedName("from_orders")
    public int fromOrders;
    @SerializedName("summ")
    public int summ;

    public OrderStats() {
        this.fromOrders = Integer.MAX_VALUE;
    }
}
