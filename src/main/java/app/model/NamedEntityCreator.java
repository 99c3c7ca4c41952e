/*
 * Creator that Android uses to rebuild NamedEntity objects from a Parcel and to allocate
 * NamedEntity arrays; subclasses with extra fields declare their own CREATOR, and the marker
 * argument is ignored.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NamedEntityCreator implements Parcelable.Creator {
    public NamedEntityCreator(DefaultConstructorMarker marker) {
        super();
    }

    @Override  // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel in) {
        return new NamedEntity(in);
    }

    @Override  // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        return new NamedEntity[size];
    }
}
