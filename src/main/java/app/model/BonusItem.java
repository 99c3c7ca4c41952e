package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The bonus program (get_bonus_program). A negative code means the program is not available,
 * with message as the reason. primaryText is what the driver shares (and the QR code shows);
 * secondaryText, when set, is shared instead of it as text.
 */
public final class BonusItem extends ApiResponse implements Parcelable {

    public static final Parcelable.Creator<BonusItem> CREATOR = new BonusItemCreator(null);

    @SerializedName("code")
    public int code;

    @SerializedName("company_name")
    public String companyName;

    @SerializedName("description")
    public String description;

    @SerializedName("note")
    public String note;

    @SerializedName("extra")
    public String extra;

    @SerializedName("primary_text")
    public String primaryText;

    @SerializedName("secondary_text")
    public String secondaryText;

    public BonusItem() {
    }

    /** Reads in writeToParcel's order. */
    public BonusItem(Parcel in) {
        this.success = in.readInt();
        this.message = in.readString();
        this.code = in.readInt();
        this.companyName = in.readString();
        this.description = in.readString();
        this.note = in.readString();
        this.extra = in.readString();
        this.primaryText = in.readString();
        this.secondaryText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.success);
        dest.writeString(this.message);
        dest.writeInt(this.code);
        dest.writeString(this.companyName);
        dest.writeString(this.description);
        dest.writeString(this.note);
        dest.writeString(this.extra);
        dest.writeString(this.primaryText);
        dest.writeString(this.secondaryText);
    }
}
