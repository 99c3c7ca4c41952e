/*
 * Parcelable creator for PassengerReview: createFromParcel builds one through its Parcel
 * constructor, and newArray returns a PassengerReview array of the given size with every entry
 * null.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PassengerReviewCreator implements Parcelable.Creator {

    public PassengerReviewCreator(DefaultConstructorMarker marker) {
    }

    public Object createFromParcel(Parcel src) {
        return new PassengerReview(src);
    }

    public Object[] newArray(int size) {
        return new PassengerReview[size];
    }
}
