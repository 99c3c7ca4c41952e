package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.sound.ParcelCreator;

/**
 * Parcelable kind 17 of ParcelCreator. No visible code reads or writes any of its fields, so it
 * carries none.
 */
public final class NumericRecord implements Parcelable {

    public static final Parcelable.Creator<NumericRecord> CREATOR = new ParcelCreator(17);

    public NumericRecord() {
    }

    public NumericRecord(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
