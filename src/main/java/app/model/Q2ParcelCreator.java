package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Builds each Markup through its Parcel constructor; the marker argument is ignored.
 */
public final class Q2ParcelCreator implements Parcelable.Creator<Markup> {
	public Q2ParcelCreator(DefaultConstructorMarker marker) {}

	@Override public Markup createFromParcel(Parcel in) { return new Markup(in); }
	@Override public Markup[] newArray(int size) { return new Markup[size]; }
}
