package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for CacheRecord. newArray returns a CacheRecord array so typed-array reads get that
 * element type.
 */
public final class SelfieCreator implements Parcelable.Creator {
    public SelfieCreator(j9.new_ marker) {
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
