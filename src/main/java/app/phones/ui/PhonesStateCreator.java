/*
 * Parcelable creator that rebuilds a PhonesUiState from a parcel and makes typed arrays of it.
 */
package app.phones.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class PhonesStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PhonesUiState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PhonesUiState[size];
    }
}
