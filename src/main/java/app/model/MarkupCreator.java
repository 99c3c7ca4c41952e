/*
 * Rebuilds Markup through its Parcel constructor and allocates Markup arrays of the requested
 * size; the marker argument is ignored.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MarkupCreator implements Parcelable.Creator<Markup> {
	public MarkupCreator(DefaultConstructorMarker marker) {}

	@Override public Markup createFromParcel(Parcel in) { return new Markup(in); }
	@Override public Markup[] newArray(int size) { return new Markup[size]; }
}
