package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.sound.ParcelCreator;

/**
 * Parcelable kind 15 of ParcelCreator. No visible code reads or writes any of its fields, so it
 * carries none.
 */
public final class SimpleRecord implements Parcelable {

    public static final Parcelable.Creator<SimpleRecord> CREATOR = new ParcelCreator(15);

    public SimpleRecord() {
    }

    public SimpleRecord(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
