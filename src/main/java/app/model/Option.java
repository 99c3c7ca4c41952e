/*
 * Option with an id, a name, a comment, an int array, a string array and an int value, read by
 * Gson and passed through parcels. isEnabled is transient, so Gson skips it. It starts as true and
 * travels in parcels as an int.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class Option implements Parcelable {
    @SerializedName(value="id")
    public String id;
    @SerializedName(value="name")
    public String name;
    @SerializedName(value="comment")
    public String comment;
    @SerializedName(value="values")
    public int[] values;
    @SerializedName(value="names")
    public String[] names;
    @SerializedName(value="value")
    public int value;

    public transient boolean isEnabled;

    public static final OptionCreator CREATOR = new OptionCreator(null);


    /**
     * Gson builds objects through this no-argument constructor, so options parsed from JSON come
     * out enabled.
     */
    public Option() {
        this.isEnabled = true;
    }

    public Option(Parcel parcel0) {
        this.isEnabled = true;
        // The fields are read in exactly the order writeToParcel writes them; a change on either
        // side must be matched on the other.
        this.id = parcel0.readString();
        this.name = parcel0.readString();
        this.comment = parcel0.readString();
        this.values = parcel0.createIntArray();
        this.names = parcel0.createStringArray();
        this.value = parcel0.readInt();
        this.isEnabled = parcel0.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel0, int flags) {
        parcel0.writeString(this.id);
        parcel0.writeString(this.name);
        parcel0.writeString(this.comment);
        parcel0.writeIntArray(this.values);
        parcel0.writeStringArray(this.names);
        parcel0.writeInt(this.value);
        // true is written as 1 and false as 0; the reader treats any nonzero value as true.
        parcel0.writeInt(this.isEnabled ? 1 : 0);
    }
}
