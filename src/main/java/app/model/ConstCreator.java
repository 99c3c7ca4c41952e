package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import device.SyntheticArg;

/**
 * Parcelable creator for ConstItem; the marker argument is unused and may be null.
 */
public final class ConstCreator implements Parcelable.Creator {
    public ConstCreator(SyntheticArg marker) {
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel0) {
        return new ConstItem(parcel0);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        return new ConstItem[size];
    }
}
