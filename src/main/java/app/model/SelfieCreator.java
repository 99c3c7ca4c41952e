package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Creator for Selfie. newArray returns a Selfie array so typed-array reads get that
 * element type.
 */
public final class SelfieCreator implements Parcelable.Creator {
    public SelfieCreator(DefaultConstructorMarker marker) {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Selfie(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Selfie[size];
    }
}
