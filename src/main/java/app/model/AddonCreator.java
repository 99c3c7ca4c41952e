/*
 * Rebuilds Addon objects from a Parcel through Addon's Parcel constructor, and allocates Addon
 * arrays of the requested size for Parcelable.Creator callers.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AddonCreator implements Parcelable.Creator<Object> {
	public AddonCreator(DefaultConstructorMarker ignored) {}

	@Override
	public final Object createFromParcel(Parcel in) {
		return new Addon(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Addon[size];
	}
}
