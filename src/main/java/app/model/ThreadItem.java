/*
 * Thread entry built by Gson or from a Parcel on top of the id and name of NamedEntity. Gson fills
 * only the two counters. The transient fields are set locally, and all of them except displayText
 * and position also travel through Parcels and the copy constructor. Equals, hashCode and
 * compareTo all treat null and empty ids as matching.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.sound.ParcelCreator;
import app.ui4.AppUtils;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "InstanceVariableNamingConvention", "NullableProblems", "unchecked"})
public class ThreadItem extends NamedEntity implements Comparable {

	public static final Parcelable.Creator<ThreadItem> CREATOR;
	public static final ThreadItem[] EMPTY_ARRAY;

	static {
		new ThreadItemCompanion(null);
		CREATOR = new ParcelCreator(23);
		EMPTY_ARRAY = new ThreadItem[0];
	}

	@SerializedName("unread") public long unreadCount;
	@SerializedName("read_by_me") public long readByMe;
	public transient String lastMessage;
	public transient long sortTime;
	public transient long createdAt, updatedAt, pinnedAt;
	public transient CharSequence displayText;
	public transient int position;
	public ThreadItem() {}

	public ThreadItem(Parcel in) {
		super(in);
		unreadCount = in.readLong();
		// A 0 or 1 marker tells whether lastMessage follows; it mirrors writeToParcel, so the two
		// must change together.
		if (in.readInt() != 0)
			lastMessage = in.readString();
		sortTime = in.readLong();
		createdAt = in.readLong();
		updatedAt = in.readLong();
		readByMe = in.readLong();
		pinnedAt = in.readLong();
	}
	// A null source leaves every field at its default; displayText and position are not copied.
	public ThreadItem(ThreadItem from) {
		if (null != from) {
			id = from.id;
			name = from.name;
			unreadCount = from.unreadCount;
			lastMessage = from.lastMessage;
			sortTime = from.sortTime;
			createdAt = from.createdAt;
			updatedAt = from.updatedAt;
			readByMe = from.readByMe;
			pinnedAt = from.pinnedAt;
		}
	}

	// Null ids hash to 0, as empty ids do through String.hashCode, which keeps hashCode consistent
	// with equals.
	@SuppressWarnings("WeakerAccess")
	@Override public final int hashCode() { return null != id ? id.hashCode() : 0; }

	// Equal ids give 0; otherwise unread first, then position, newer sortTime, name, and the id order last.
	@Override public final int compareTo(Object o) {
		final ThreadItem other = (ThreadItem) o;
		// This calls equals, so matching ids, or two null or empty ids, return 0 here.
		if (Intrinsics.areEqual(other, this))
			return 0;
		if (null == other)
			return -1;
		int byId;
		// byId is kept as the last tie-breaker; a missing id on the other side puts this item
		// first.
		if (null == other.id)
			byId = -1;
		else if (null == id)
			byId = 1;
		else if (0 == (byId = id.compareTo(other.id)))
			return 0;
		// Example: other has 3 unread and this has 0, so t = 1 - 0 = 1 and this sorts after.
		final int t = ((0 < other.unreadCount) ? 1 : 0) - ((0 < unreadCount) ? 1 : 0);
		if (t != 0)
			return t;
		if (0 == unreadCount) {
			if (position > other.position)
				return 1;
			if (position < other.position)
				return -1;
		}
		// Returns only the sign, not the long difference cast to int; a sortTime of 200 against
		// 100 gives -1, so the newer item comes first.
		final long delta = other.sortTime - sortTime;
		if (0L != delta)
			return 0 < delta ? 1 : -1;
		if (null != other.name) {
			if (null == name)
				return 1;
			final int byName = AppUtils.compareText(name, other.name);
			return 0 != byName ? byName : byId;
		}
		// When other has no name, a named item goes first, and two unnamed items fall back to
		// byId.
		return null == name ? byId : -1;
	}

	@Override public final boolean equals(final Object o) {
		if (o == this)
			return true;
		final ThreadItem other = o instanceof ThreadItem ? (ThreadItem) o : null;
		if (null != other) {
			if (null != other.id && other.id.length() != 0)
				return Intrinsics.areEqual(other.id, id);
			return null == id || id.length() == 0;
		}
		return false;
	}

	@Override public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(unreadCount);
		if (lastMessage == null)
			dest.writeInt(0);
		else {
			dest.writeInt(1);
			dest.writeString(lastMessage);
		}
		dest.writeLong(sortTime);
		dest.writeLong(createdAt);
		dest.writeLong(updatedAt);
		dest.writeLong(readByMe);
		dest.writeLong(pinnedAt);
	}
}
