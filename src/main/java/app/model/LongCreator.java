package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Long here is this package's own class, because java.lang.Long has no Parcel constructor.
 */
public final class LongCreator implements Parcelable.Creator {
    public LongCreator(DefaultConstructorMarker marker) {
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel0) {
        return new Long(parcel0);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        return new Long[size];
    }
}
