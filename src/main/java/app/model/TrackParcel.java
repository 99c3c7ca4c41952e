package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The receipt of the current order (receipt): its lines, the total and the bonus paid. orderId
 * and version are set on the device to the order and request the receipt answers.
 */
public final class TrackParcel implements Parcelable {

    public static final Parcelable.Creator<TrackParcel> CREATOR = new TrackParcelCreator(null);

    /** One line of the receipt; a negative price is a discount. */
    public static final class Item {
        @SerializedName("name")
        public String name;

        @SerializedName("details")
        public String details;

        @SerializedName("price")
        public int price;
    }

    @SerializedName("items")
    public Item[] items;

    @SerializedName("total")
    public int total;

    @SerializedName("bonus")
    public int bonus;

    public transient String orderId;
    public transient int version;

    public TrackParcel() {
    }

    /** Reads in writeToParcel's order. */
    public TrackParcel(Parcel in) {
        int count = in.readInt();
        if (count >= 0) {
            this.items = new Item[count];
            for (int i = 0; i < count; i++) {
                if (in.readInt() != 0) {
                    Item item = new Item();
                    item.name = in.readString();
                    item.details = in.readString();
                    item.price = in.readInt();
                    this.items[i] = item;
                }
            }
        }
        this.total = in.readInt();
        this.bonus = in.readInt();
        this.orderId = in.readString();
        this.version = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** A null items array is written as count -1; a null line as a 0 marker. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Item[] items = this.items;
        dest.writeInt(items == null ? -1 : items.length);
        if (items != null) {
            for (Item item : items) {
                dest.writeInt(item == null ? 0 : 1);
                if (item != null) {
                    dest.writeString(item.name);
                    dest.writeString(item.details);
                    dest.writeInt(item.price);
                }
            }
        }
        dest.writeInt(this.total);
        dest.writeInt(this.bonus);
        dest.writeString(this.orderId);
        dest.writeInt(this.version);
    }
}
