/*
 * Parcelable creator that rebuilds Option through its Parcel constructor and allocates Option
 * arrays of the requested size; the marker is unused.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OptionCreator implements Parcelable.Creator {
    public OptionCreator(DefaultConstructorMarker marker) {
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel0) {
        return new Option(parcel0);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        return new Option[size];
    }
}
