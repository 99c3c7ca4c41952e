package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The selfie the server asks for (OrderInfo "selfie", kept in App.requestedSelfie): one document
 * photo with a deadline, shown and uploaded like the account confirmation documents.
 */
public final class Selfie extends FileNode {

    public static final Parcelable.Creator<Selfie> CREATOR = new SelfieCreator(null);

    public Selfie() {
    }

    public Selfie(Parcel in) {
        super(in);
    }
}
