package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One kind of extra price (AppConfig add_prices, kept in App.addPriceKinds). An order's add_prices
 * entry packs a chosen value and the kind's code as value * 100 + code.
 */
public final class FieldInfo {
    @SerializedName("name")
    public String name;

    /** Two decimal digits at most; see the packing above. */
    @SerializedName("code")
    public int code;

    /** The values the driver can pick; a single value makes the item a switch. */
    @SerializedName("values")
    public int[] values;

    /** One label per value; ignored when fewer than the values. */
    @SerializedName("labels")
    public String[] labels;

    /** Bit 1: the values are amounts of money (shown with the currency). */
    @SerializedName("flags")
    public int flags;

    /** Below 0 the item is not offered on the prices screen. */
    @SerializedName("price")
    public int price;

    @SerializedName("comment")
    public String comment;

    /** Text colours for the day and night themes; -1 for none. */
    @SerializedName("color")
    public int color = -1;

    @SerializedName("night_color")
    public int nightColor = -1;

    /** Codes of the kinds that cannot be combined with this one. */
    @SerializedName("exclusive")
    public int[] exclusiveCodes;

    /** Order categories the item is not offered for. */
    @SerializedName("excluded_categories")
    public String[] excludedCategories;

    /** Order text variants (by index, 0 lists all) that leave the item out. */
    @SerializedName("excluded_ids")
    public int[] excludedIds;
}
