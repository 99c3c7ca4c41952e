/*
 * Adds a string id to BaseRecord. Two IdItems are equal exactly when their ids match, and null
 * matches null. In a parcel the base fields come first, then the id.
 */
package app.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public class IdItem extends BaseRecord {

    @SerializedName("id")
    public String id;

    public static final IdItemCreator CREATOR = new IdItemCreator(null);


    public IdItem(String id, String first, String second) {
        super(first, second);
        this.id = id;
    }

    public IdItem(Parcel parcel) {
        super(parcel);
        this.id = parcel.readString();
    }

    @Override
    public final boolean equals(Object other) {
       return other == this ? true : other instanceof IdItem && Intrinsics.areEqual(((IdItem)other).id, this.id);
    }

    @Override  // app.model.BaseRecord
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor calls super(parcel) before it reads id, so the base fields must
        // be written first here as well.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.id);
    }
}
