/*
 * Pairs a long id with int flags for Gson and for parcels; identity rests on the id alone.
 */
package app.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class FlaggedId {

    @SerializedName("id")
    public long id;
    @SerializedName("flags")
    public int flags;

    public FlaggedId(long id, int flags) {
        this.id = id;
        this.flags = flags;
    }

    public FlaggedId(Parcel parcel) {
        // The fields are read in the same order writeToParcel writes them, long id then int flags.
        this.id = parcel.readLong();
        this.flags = parcel.readInt();
    }

    public FlaggedId() {
    }


    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        }
        FlaggedId item = other instanceof FlaggedId ? ((FlaggedId)other) : null;
        // flags are ignored, so id 5 with flags 1 equals id 5 with flags 2.
        return item != null && item.id == this.id;
    }

    @Override
    public int hashCode() {
        // Folds the upper 32 bits of id into the lower 32, which gives the same value as
        // Long.hashCode.
        return (int) (this.id ^ (this.id >>> 32));
    }


    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeInt(this.flags);
    }
}
