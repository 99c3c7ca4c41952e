/*
 * Creator that Android uses to rebuild LocationFix objects from a Parcel and to allocate
 * LocationFix arrays; the marker argument is unused and callers pass null.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LocationFixCreator implements Parcelable.Creator {
    public LocationFixCreator(DefaultConstructorMarker marker) {
        super();
    }

    @Override  // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel in) {
        return new LocationFix(in);
    }

    @Override  // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        return new LocationFix[size];
    }
}
