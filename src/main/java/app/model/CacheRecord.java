package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The selfie the server asks for (OrderInfo "selfie", kept in App.currentOrder): one document
 * photo with a deadline, shown and uploaded like the account confirmation documents.
 */
public final class CacheRecord extends FileNode {

    public static final Parcelable.Creator<CacheRecord> CREATOR = new SelfieCreator(null);

    public CacheRecord() {
    }

    public CacheRecord(Parcel in) {
        super(in);
    }
}
