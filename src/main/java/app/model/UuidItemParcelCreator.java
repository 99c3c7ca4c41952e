/*
 * Rebuilds UuidItem through its Parcel constructor, which reads the superclass data and then the
 * UUID text, and sizes UuidItem arrays as requested.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UuidItemParcelCreator implements Parcelable.Creator<UuidItem> {
	public UuidItemParcelCreator(final DefaultConstructorMarker marker) {}

	@Override public UuidItem createFromParcel(final Parcel in) { return new UuidItem(in); }
	@Override public UuidItem[] newArray(final int size) { return new UuidItem[size]; }
}
