package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Rebuilds a FlaggedId (its long id, then its flags) from a parcel.
 */
public final class FlaggedIdCreator implements Parcelable.Creator {
    public FlaggedIdCreator(DefaultConstructorMarker marker) {
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel0) {
        return new FlaggedId(parcel0);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        return new FlaggedId[size];
    }
}
