/*
 * A Parcelable creator that rebuilds TrackParcel objects from a Parcel and allocates TrackParcel
 * arrays of the requested size.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TrackParcelCreator implements Parcelable.Creator {
    /**
     * The marker argument is ignored.
     */
    public TrackParcelCreator(DefaultConstructorMarker syntheticArg) {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new TrackParcel(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TrackParcel[i];
    }
}
