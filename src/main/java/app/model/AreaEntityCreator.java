/*
 * Creator that Android uses to rebuild AreaEntity objects from a Parcel and to allocate AreaEntity
 * arrays; the constructor ignores its marker argument and callers pass null.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AreaEntityCreator implements Parcelable.Creator {
    public AreaEntityCreator(DefaultConstructorMarker marker) {
        super();
    }

    @Override  // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel in) {
        return new AreaEntity(in);
    }

    @Override  // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        return new AreaEntity[size];
    }
}
