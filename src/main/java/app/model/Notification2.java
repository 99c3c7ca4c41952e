package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable notification; the JSON key id lands in notificationId.
 */
@SuppressWarnings({"WeakerAccess", "unused", "InstanceVariableNamingConvention"})
public final class Notification2 implements Parcelable {

	public static final NotificationParcelCreator CREATOR = new NotificationParcelCreator(null);

	@SerializedName("id") public long notificationId;
	@SerializedName("title") public String title;
	@SerializedName("text") public String text;

	public Notification2(long id, String title, String text) {
		// Delegates id and title to the two-argument constructor.
		this(id, title);
		this.text = text;
	}

	public Notification2(long id, String title) {
		notificationId = id;
		this.title = title;
	}

	// Reads id, title and text in the order writeToParcel writes them.
	public Notification2(Parcel in) {
		notificationId = in.readLong();
		title = in.readString();
		text = in.readString();
	}
	public Notification2() {}

	@Override public int describeContents() { return 0; }

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(notificationId);
		dest.writeString(title);
		dest.writeString(text);
	}

	@Override public boolean equals(Object o) {
		// Equal when the other object is a Notification2 with the same notificationId; title and
		// text are ignored.
		return o == this  ||  !(!(o instanceof Notification2) || (((Notification2) o).notificationId != this.notificationId));
	}

	@Override public int hashCode() {
		return (int) (notificationId ^ (notificationId >>> 32));
	}
}
