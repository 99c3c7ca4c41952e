/*
 * Plain data holder that Gson fills from an order JSON object, one public field per key named in
 * its @SerializedName annotation. Besides order state and timing it carries pricing, rating, route
 * and area geometry, client position, messages, account balance, nested orders and a tariff
 * object, held as nested model types or arrays. It has no methods beyond a no-argument
 * constructor, so readers take values straight from the fields. Keys absent from the JSON leave a
 * field at its Java default or initializer.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("order_ver")
    public int orderVersion;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("error")
    public int error;
    @SerializedName("success")
    public int success = 1;
    @SerializedName("status")
    public String status;
    @SerializedName("upd")
    public String[][] updates;
    @SerializedName("order_time")
    public long orderTime;
    @SerializedName("my_status")
    public String myStatus;
    @SerializedName("wait")
    public ActiveTime wait;
    @SerializedName("wait_end")
    public long waitEnd;

    @SerializedName("nah")
    public long nahTime;
    @SerializedName("show_desired_address")
    public int showDesiredAddress;
    @SerializedName("desired_address")
    public String desiredAddress;
    @SerializedName("desired_address_forced")
    public int desiredAddressForced;
    @SerializedName("messages")
    public MessagesBundle[] messages;
    @SerializedName("last_private_id")
    public long lastPrivateId;
    @SerializedName("last_private_read")
    public long lastPrivateRead;

    @SerializedName("type")
    public String type;
    @SerializedName("period")
    public int period;
    @SerializedName("period_idle")
    public int periodIdle;
    @SerializedName("bank_min")
    public int bankMin;
    @SerializedName("bank_max")
    public int bankMax;
    @SerializedName("premium")
    public int premium;

    @SerializedName("bonus")
    public int bonus;
    @SerializedName("hasten")
    public long hasten;
    @SerializedName("progress")
    public ProgressInfo progress;
    @SerializedName("prepaid_wait")
    public int prepaidWait;
    @SerializedName("markup")
    public Markup markup;
    @SerializedName("flags")
    public long flags;
    @SerializedName("term_min")
    public int termMin;
    @SerializedName("add_prices")
    public int[] addPrices;
    @SerializedName("add_prices_fixed")
    public int[] addPricesFixed;
    @SerializedName("confirmed")
    public int confirmed;

    @SerializedName("rating")
    public int rating;
    /**
     * Boxed Integer elements, unlike the int fields, let a JSON null inside the array arrive as
     * null, so readers must check each element before unboxing.
     */
    @SerializedName("counts")
    public Integer[] counts;
    @SerializedName("percent")
    public int percent;
    @SerializedName("priority_max")
    public int priorityMax;
    @SerializedName("priority_stars")
    public int priorityStars;
    @SerializedName("priority_button")
    public String priorityButton;
    @SerializedName("auto_search")
    public int autoSearch;

    @SerializedName("points")
    public AreaEntity[] points;
    @SerializedName("route")
    public double[][] route;
    @SerializedName("route_points")
    public double[][] routePoints;
    @SerializedName("route_to")
    public double[][] routeTo;
    @SerializedName("ep")
    public String ep;
    @SerializedName("ep_to")
    public String epTo;
    @SerializedName("ep_points")
    public String epPoints;
    @SerializedName("areas")
    public OrderArea[] areas;

    @SerializedName("client_lat")
    public double clientLat;
    @SerializedName("client_lon")
    public double clientLon;
    @SerializedName("client_radius")
    public double clientRadius;
    @SerializedName("coarse_lat")
    public double coarseLat;
    @SerializedName("coarse_lon")
    public double coarseLon;

    @SerializedName("comment")
    public String comment;
    @SerializedName("phone")
    public String phone;
    @SerializedName("price")
    public int price;
    @SerializedName("cancel_message")
    public String cancelMessage;
    @SerializedName("positive")
    public String[] positive;
    @SerializedName("negative")
    public String[] negative;

    @SerializedName("my_points")
    public int myPoints;
    @SerializedName("balance")
    public int balance;
    @SerializedName("shift")
    public String shift;
    @SerializedName("activate_shift")
    public String activateShift;
    @SerializedName("sounds")
    public IdList[] sounds;

    @SerializedName("pushtoken")
    public String pushToken;
    @SerializedName("selfie")
    public Selfie selfie;
    /**
     * Read from the key oodolee; the field name differs from the key, so a search by key text must
     * use the annotation value.
     */
    @SerializedName("oodolee")
    public long extraTime;
    @SerializedName("orders")
    public Order[] orders;
    @SerializedName("tariff")
    public TariffResponse tariff;
    @SerializedName("lock")
    public int lock;
    @SerializedName("global_flags")
    public long globalFlags;

    /**
     * Marked transient, so Gson neither reads nor writes it; it holds only a value set in memory
     * and is false on every freshly parsed object.
     */
    public transient boolean localFlag;

    // companion instance
    static {
        // Runs once when the class loads, constructing an OrderInfoCompanion and keeping no
        // reference to it.
        new OrderInfoCompanion(null);
    }

    public OrderInfo() {
    }
}
