package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One area of an order (OrderInfo "areas"). NetInfo.fillChecksums prepares each area after
 * parsing: flag 1 gets a checksum over id, text, kind and messages, flag 2 gets the default
 * contact, and carClassId is resolved against App.carClasses.
 */
public final class OrderArea {
    @SerializedName("flags")
    public long flags;
    @SerializedName("id")
    public long id;
    @SerializedName("text")
    public String text;
    @SerializedName("kind")
    public int kind;
    @SerializedName("messages")
    public Rule[] messages;
    @SerializedName("car_class")
    public int carClassId;

    /** Set by the app, never read from or written to JSON. */
    public transient long checksum;
    public transient String contact;
    public transient CarClass carClass;
}
