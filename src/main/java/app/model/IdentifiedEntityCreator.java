/*
 * Creator that Android uses to turn a Parcel back into a plain IdentifiedEntity or to allocate an
 * IdentifiedEntity array; the constructor ignores its marker argument.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IdentifiedEntityCreator implements Parcelable.Creator {
    public IdentifiedEntityCreator(DefaultConstructorMarker marker) {
        super();
    }

    @Override  // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel in) {
        return new IdentifiedEntity(in);
    }

    @Override  // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        return new IdentifiedEntity[size];
    }
}
