package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Tags from a parcel and creates typed Tags arrays.
 */
public final class ParcelCreatorAdapter implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new Tags(source);
    }

    @Override
    public final Object[] newArray(int range) {
        return new Tags[range];
    }
}
