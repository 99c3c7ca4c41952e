/*
 * Parcelable item read by Gson, whose JSON id becomes notificationId, alongside a title and a
 * text. The Parcel constructor reads id, title and text in the order writeToParcel writes them.
 * Identity is the id alone, in equals and in hashCode.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused", "InstanceVariableNamingConvention"})
public final class Rule implements Parcelable {

	public static final RuleParcelCreator CREATOR = new RuleParcelCreator(null);

	@SerializedName("id") public long notificationId;
	@SerializedName("title") public String title;
	@SerializedName("text") public String text;

	public Rule(long id, String title, String text) {
		this(id, title);
		this.text = text;
	}

	public Rule(long id, String title) {
		notificationId = id;
		this.title = title;
	}

	public Rule(Parcel in) {
		notificationId = in.readLong();
		title = in.readString();
		text = in.readString();
	}
	// The no-arg constructor lets Gson build instances before filling in their fields.
	public Rule() {}

	@Override public int describeContents() { return 0; }

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(notificationId);
		dest.writeString(title);
		dest.writeString(text);
	}

	@Override public boolean equals(Object o) {
		// Equal when the other object is a Rule with the same notificationId; title and
		// text are ignored.
		return o == this  ||  !(!(o instanceof Rule) || (((Rule) o).notificationId != this.notificationId));
	}

	// Folds the 64-bit id into 32 bits as Long.hashCode does; 4294967298 gives 1 ^ 2 = 3, so equal
	// ids give equal hashes.
	@Override public int hashCode() {
		return (int) (notificationId ^ (notificationId >>> 32));
	}
}
