package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Creator for CacheRecord. newArray returns a CacheRecord array so typed-array reads get that
 * element type.
 */
public final class SelfieCreator implements Parcelable.Creator {
    public SelfieCreator(DefaultConstructorMarker marker) {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CacheRecord(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CacheRecord[size];
    }
}
