/*
 * A NamedEntity with a max length and long flag bits, filled by Gson or from a Parcel. The static
 * block builds the companion and a creator from ParcelCreator(18).
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.sound.ParcelCreator;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unchecked"})
public final class FlaggedItem extends NamedEntity {

	public static final Parcelable.Creator<FlaggedItem> CREATOR;

	static {
		new FlaggedItemCompanion(null);
		CREATOR = new ParcelCreator(18);
	}

	@SerializedName("max_length") public int maxLength;
	@SerializedName("flags") public long flags;

	public FlaggedItem() {}

	public FlaggedItem(Parcel in) {
		super(in);
		flags = in.readLong();
		maxLength = in.readInt();
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// The "this." is needed because the flags parameter shadows the field; flags goes before
		// maxLength, as the constructor reads them.
		dest.writeLong(this.flags);
		dest.writeInt(maxLength);
	}

}
