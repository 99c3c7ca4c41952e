package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AccountState from a parcel and creates typed AccountState arrays.
 */
public final class ParcelCreatorAdapter implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new AccountState(source);
    }

    @Override
    public final Object[] newArray(int range) {
        return new AccountState[range];
    }
}
