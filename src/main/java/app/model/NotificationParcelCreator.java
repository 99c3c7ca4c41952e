package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Builds each Notification2 through its Parcel constructor; the marker argument is ignored
 * entirely.
 */
public final class NotificationParcelCreator implements Parcelable.Creator<Notification2> {
	public NotificationParcelCreator(DefaultConstructorMarker marker) {}

	@Override public Notification2 createFromParcel(Parcel in) { return new Notification2(in); }
	@Override public Notification2[] newArray(int size) { return new Notification2[size]; }
}
