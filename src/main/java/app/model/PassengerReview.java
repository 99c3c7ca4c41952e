package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The review of the passenger being written after an order: stars, the ids of the negative and
 * positive remarks picked, the comment, and the amount taken from the client (tip, as typed)
 * with clickCount, the part already counted, which is added back when the amount is saved.
 */
public final class PassengerReview implements Parcelable {

    public static final Parcelable.Creator<PassengerReview> CREATOR = new PassengerReviewCreator(null);

    /** Stars as an index, -1 for none. */
    public int rating = -1;
    public List<String> negativeIds;
    public List<String> positiveIds;
    public String comment;
    public String tip;
    public int clickCount;

    public PassengerReview() {
    }

    /** Reads in writeToParcel's order. */
    public PassengerReview(Parcel in) {
        this.rating = in.readInt();
        this.negativeIds = in.createStringArrayList();
        this.positiveIds = in.createStringArrayList();
        this.comment = in.readString();
        this.tip = in.readString();
        this.clickCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rating);
        dest.writeStringList(this.negativeIds == null ? null : new ArrayList<>(this.negativeIds));
        dest.writeStringList(this.positiveIds == null ? null : new ArrayList<>(this.positiveIds));
        dest.writeString(this.comment);
        dest.writeString(this.tip);
        dest.writeInt(this.clickCount);
    }
}
