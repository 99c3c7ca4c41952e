/*
 * Rebuilds OptionItem objects from a Parcel and allocates OptionItem arrays. Order uses it through
 * OptionItem.CREATOR when reading its options array.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OptionItemCreator implements Parcelable.Creator<Object> {
	public OptionItemCreator(DefaultConstructorMarker ignored) {}

	@Override
	public final Object createFromParcel(Parcel source) {
		return new OptionItem(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new OptionItem[size];
	}
}
