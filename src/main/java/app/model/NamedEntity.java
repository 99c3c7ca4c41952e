/*
 * Adds a name to IdentifiedEntity. The Parcel layout is id then name, and the Parcel constructor
 * reads them back in that order through the superclass.
 */
package app.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class NamedEntity extends IdentifiedEntity {
    public static final NamedEntityCreator CREATOR = new NamedEntityCreator(null);
    @SerializedName("name")
    public String name;
    /** Where the entity is (terminals); read from JSON only, not kept in the Parcel. */
    @SerializedName("address")
    public String address;

    public NamedEntity() {
        super();
    }

    public NamedEntity(String id, String name) {
        super(id);
        this.name = name;
    }

    public NamedEntity(Parcel in) {
        super(in);
        this.name = in.readString();
    }

    @Override  // app.model.IdentifiedEntity
    public void writeToParcel(Parcel s, int flags) {
        // Writes the id itself rather than through the superclass, so the first Parcel string
        // still matches what IdentifiedEntity(Parcel) reads.
        s.writeString(this.id);
        s.writeString(this.name);
    }
}
