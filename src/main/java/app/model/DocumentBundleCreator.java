/*
 * Parcelable creator that rebuilds a DocumentBundle through its Parcel constructor and allocates
 * DocumentBundle arrays of the requested size. The marker argument of its constructor is not used.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DocumentBundleCreator implements Parcelable.Creator {
    public DocumentBundleCreator(DefaultConstructorMarker marker) {
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel0) {
        return new DocumentBundle(parcel0);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        return new DocumentBundle[size];
    }
}
