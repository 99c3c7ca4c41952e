package app.jalmera;

import android.os.Parcel;
import android.os.Parcelable;

import app.phones.ui.PhonesUiState;

/**
 * Creator for PhoneUiState; newArray returns an array of exactly size empty slots.
 */
public final class PhoneUiStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p1) {
        return new PhoneUiState(p1);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PhoneUiState[size];
    }
}
