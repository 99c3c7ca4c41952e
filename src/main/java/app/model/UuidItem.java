package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

public final class UuidItem extends ChatMessage2 implements Parcelable {

	public static final UuidItemParcelCreator CREATOR = new UuidItemParcelCreator(null);

	public final UUID uuid;

	/**
	 * Failed sends so far. Not written to the Parcel, so it reads 0 after unparceling.
	 */
	public int retryCount;

	/**
	 * A new item gets a random UUID, type 1, and the prompt as its text.
	 */
	public UuidItem(final String prompt) {
		super();
		uuid = UUID.randomUUID();
		type = 1;
		text = prompt;
	}

	public UuidItem(final Parcel in) {
		super(in);
		uuid = UUID.fromString(in.readString());
	}

	@Override public int describeContents() { return 0; }
	/**
	 * Identity is the UUID alone; text, type and retryCount are ignored.
	 */
	@Override public boolean equals(final Object o) {
		if (o == this)
			return true;
		final UuidItem other = o instanceof UuidItem ? (UuidItem) o : null;
		return null != other && Intrinsics.areEqual(uuid, other.uuid);
	}

	@Override public int hashCode() {
		return uuid.hashCode();
	}

	/**
	 * The UUID goes last, as a string; the Parcel constructor reads it back with UUID.fromString.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(uuid.toString());
	}
}
