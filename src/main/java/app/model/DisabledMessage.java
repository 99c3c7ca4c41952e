package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Why an order cannot be taken: AppConfig lists these (disabled_messages) and an order names
 * one by its disabled_id; the order keeps the matching one (Order.extraLink).
 */
public final class DisabledMessage implements Parcelable {

    public static final Parcelable.Creator<DisabledMessage> CREATOR = new Parcelable.Creator<DisabledMessage>() {
        @Override
        public DisabledMessage createFromParcel(Parcel in) {
            return new DisabledMessage(in);
        }

        @Override
        public DisabledMessage[] newArray(int size) {
            return new DisabledMessage[size];
        }
    };

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String message;

    public DisabledMessage() {
    }

    public DisabledMessage(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.message);
    }
}
