package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The markup on an order's price ("markup"); the order view shows its row for a positive amount.
 */
public final class Markup implements Parcelable {

    public static final Parcelable.Creator<Markup> CREATOR = new MarkupCreator(null);

    @SerializedName("amount")
    public int amount;

    public Markup() {
    }

    public Markup(Parcel in) {
        this.amount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.amount);
    }
}
