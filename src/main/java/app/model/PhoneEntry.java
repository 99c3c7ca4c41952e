/*
 * Phone number with an int of flags, mapped from JSON by Gson and passed between Android
 * components as a Parcelable.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.sound.ParcelCreator;

import com.google.gson.annotations.SerializedName;

public class PhoneEntry implements Parcelable {
    public PhoneEntry() {
    }

    @SerializedName("number")
    public String number;
    @SerializedName("flags")
    public int flags;

    // companion instance
    static {
        new PhoneEntryCompanion(null);
    }

    public static final PhoneEntry[] EMPTY = new PhoneEntry[0];
    public static final Creator<PhoneEntry> CREATOR = new ParcelCreator(22);

    /**
     * Reads number then flags, the same order writeToParcel writes them; the two methods must
     * change together.
     */
    public PhoneEntry(Parcel in) {
        number = in.readString();
        flags = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeInt(this.flags);
    }
}
