/*
 * Parcelable creator that rebuilds NameItem through its Parcel constructor and allocates NameItem
 * arrays of the requested size; the marker is unused.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NameItemCreator implements Parcelable.Creator {
    public NameItemCreator(DefaultConstructorMarker marker) {
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel0) {
        return new NameItem(parcel0);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        return new NameItem[size];
    }
}
