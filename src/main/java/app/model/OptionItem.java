/*
 * Key and int value pair that Gson fills from JSON. It is parcelled as a string followed by an
 * int, and the Parcel constructor reads in that same order. CREATOR is the OptionItemCreator that
 * Order passes to createTypedArray.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class OptionItem implements Parcelable {
	public static final OptionItemCreator CREATOR = new OptionItemCreator(null);

	@SerializedName(value="key")
	public String key;
	@SerializedName(value="value")
	public int value;

	public OptionItem() {
	}

	public OptionItem(Parcel in) {
		this.key = in.readString();
		this.value = in.readInt();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.key);
		dest.writeInt(this.value);
	}
}
