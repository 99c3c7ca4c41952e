/*
 * Named, parcelable bundle of FileNode documents plus a token. The Parcel layout is the
 * NamedEntity fields, then the documents array, then the token.
 */
package app.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public final class DocumentBundle extends NamedEntity {
    public static final DocumentBundleCreator CREATOR;
    @SerializedName("documents")
    public FileNode[] documents;
    @SerializedName("token")
    public String token;

    public DocumentBundle() {
        super();
    }

    static {
        CREATOR = new DocumentBundleCreator(null);
    }

    public DocumentBundle(Parcel in) {
        super(in);
        // Must mirror writeTypedArray below; a null array written there comes back here as null.
        this.documents = in.createTypedArray(FileNode.CREATOR);
        this.token = in.readString();
    }

    @Override  // app.model.NamedEntity
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(this.documents, flags);
        dest.writeString(this.token);
    }
}
