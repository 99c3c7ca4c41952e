package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The text of an ad (ChatContent "content"): title, date line, price and comment, all as the
 * server formats them.
 */
public final class ChatContentRef implements Parcelable {

    public static final Parcelable.Creator<ChatContentRef> CREATOR = new ChatContentRefCreator(null);

    @SerializedName("title")
    public String title;

    @SerializedName("date")
    public String dateTime;

    @SerializedName("price")
    public String price;

    @SerializedName("comment")
    public String comment;

    /** The id of the ad's category; read from JSON only, not kept in the Parcel. */
    @SerializedName("category_id")
    public String categoryId;

    public ChatContentRef() {
    }

    public ChatContentRef(Parcel in) {
        this.title = in.readString();
        this.dateTime = in.readString();
        this.price = in.readString();
        this.comment = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.dateTime);
        dest.writeString(this.price);
        dest.writeString(this.comment);
    }
}
