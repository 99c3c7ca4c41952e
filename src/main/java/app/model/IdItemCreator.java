/*
 * Parcelable creator that rebuilds IdItem through its Parcel constructor and allocates IdItem
 * arrays of the requested size; the marker is unused.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IdItemCreator implements Parcelable.Creator {
    public IdItemCreator(DefaultConstructorMarker marker) {
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel0) {
        return new IdItem(parcel0);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        return new IdItem[size];
    }
}
