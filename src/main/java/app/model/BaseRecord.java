package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A named entry with an optional comment line: an address point, a balance change, a statistics
 * tab. Subclasses parcel this part first (super(parcel), super.writeToParcel).
 */
public class BaseRecord implements Parcelable {

    @SerializedName("name")
    public String name;

    @SerializedName("comment")
    public String comment;

    public BaseRecord() {
    }

    public BaseRecord(String name, String comment) {
        this.name = name;
        this.comment = comment;
    }

    public BaseRecord(Parcel in) {
        this.name = in.readString();
        this.comment = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.comment);
    }

    /** The name, or "" without one. */
    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
