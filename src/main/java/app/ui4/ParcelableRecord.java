/*
 * Record that can travel in a Parcel. writeToParcel writes name, label, count, extra, flags and
 * index, and the Parcel constructor reads them back in exactly that order. Every field is final,
 * so an instance does not change after construction.
 */
package app.ui4;

import android.os.Parcel;
import android.os.Parcelable;

import app.sound.ParcelCreator;

public final class ParcelableRecord implements Parcelable {
    public static final Parcelable.Creator<ParcelableRecord> CREATOR;

    public final String label;
    public final int count;
    public final int index;
    public final String name;
    public final Parcelable extra;
    public final short flags;

    static {
        CREATOR = new ParcelCreator(27);
    }

    /**
     * Records built here carry no extra and flags 0.
     */
    public ParcelableRecord(int count, int index, String name, String label) {
        this.name = name;
        this.label = label;
        this.count = count;
        this.extra = null;
        this.flags = (short) 0;
        this.index = index;
    }

    public ParcelableRecord(Parcel parcel) {
        this.name = parcel.readString();
        this.label = parcel.readString();
        this.count = parcel.readInt();
        this.extra = parcel.readParcelable(parcel.getClass().getClassLoader());
        // flags is widened to int for the parcel and narrowed back to short here, so the short
        // value comes through unchanged.
        this.flags = (short) parcel.readInt();
        this.index = parcel.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor field for field. Reordering or adding a
     * write without changing the reader shifts every later read.
     */
    @Override
    public final void writeToParcel(Parcel dest, int types) {
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeInt(this.count);
        dest.writeParcelable(this.extra, 0);
        dest.writeInt((int) this.flags);
        dest.writeInt(this.index);
    }
}
