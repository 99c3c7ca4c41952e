/*
 * Base parcelable model keyed by an id. Equality and hash code depend on the id alone, so
 * instances of different subclasses with the same id compare equal. The Parcel holds only the id
 * string.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public class IdentifiedEntity implements Parcelable {
    public static final IdentifiedEntityCreator CREATOR;
    @SerializedName("id")
    public String id;

    static {
        CREATOR = new IdentifiedEntityCreator(null);
    }

    public IdentifiedEntity(String id) {
        super();
        this.id = id;
    }

    public IdentifiedEntity(Parcel in) {
        super();
        this.id = in.readString();
    }

    public IdentifiedEntity() {
        super();
    }

    @Override  // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if(other != this) {
            // Anything that is not an IdentifiedEntity, including null, becomes null here and so
            // never equals this object.
            IdentifiedEntity identifiedEntity = other instanceof IdentifiedEntity ? ((IdentifiedEntity)other) : null;
            String otherId = identifiedEntity != null ? identifiedEntity.id : null;
            // a missing or empty id only matches another missing or empty id
            if(otherId != null && otherId.length() != 0) {
                // A non-empty id must match exactly: "a1" equals "a1", but "a1" does not equal a
                // null or empty id.
                if(Intrinsics.areEqual(otherId, this.id)) {
                    return true;
                }
            }
            else {
                String ownId = this.id;
                if(identifiedEntity != null && (ownId == null || ownId.length() == 0)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        String value = this.id;
        // Null and empty ids both hash to 0, which keeps hashCode consistent with equals treating
        // them as the same id.
        return value == null || value == null ? 0 : value.hashCode();
    }

    @Override  // android.os.Parcelable
    public void writeToParcel(Parcel s, int flags) {
        s.writeString(this.id);
    }
}
