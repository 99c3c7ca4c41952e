/*
 * Parcelable holder of a single name, which Gson reads from the key "name". A parcel carries only
 * the name, and NameItemCreator rebuilds an instance through the Parcel constructor.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public class NameItem implements Parcelable {
    @SerializedName(value="name")
    public String name;
    public static final NameItemCreator CREATOR = new NameItemCreator(null);


    public NameItem(String name) {
        this.name = name;
    }

    public NameItem(Parcel parcel) {
        this.name = parcel.readString();
    }

    public NameItem() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * A null name and an empty name count as equal; otherwise the names must match through
     * Intrinsics.areEqual.
     */
    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        NameItem item = other instanceof NameItem ? (NameItem) other : null;
        if(item == null) return false;
        else {
            String otherName = item.name;

            String ownName = this.name;
            // Examples, with this.name given first: null against "Bob" fails at the areEqual
            // check, "Bob" against null fails at the own-name check, and null against "" passes.
            if(otherName != null && otherName.length() != 0) {
                if(!Intrinsics.areEqual(otherName, ownName)) {
                    return false;
                }
            } else if(ownName != null && ownName.length() != 0) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A null name hashes like an empty name, matching equals.
        return this.name == null ? 0 : this.name.hashCode();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the name is written. Any field added later must be written here and read in the
        // Parcel constructor in the same order.
        parcel.writeString(this.name);
    }
}
