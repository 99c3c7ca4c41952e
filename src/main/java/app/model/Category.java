package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.sound.ParcelCreator;

/**
 * Ad board category (ad_categories), Gson-mapped and Parcelable. Equality comes from
 * IdentifiedEntity, so a probe carrying only the id finds the category in lists and maps.
 */
public final class Category extends NamedEntity {

    public static final Parcelable.Creator<Category> CREATOR = new ParcelCreator(13);

    /** Shown in the action bar while the category's ads are listed. */
    @SerializedName("title")
    public String title;

    /** Bit 1 shows the date fields; bit 2 adds the time to the date. */
    @SerializedName("flags")
    public int flags;

    /** Photos: 0 or below none (attached ones must go), 1 optional, above 1 at least one. */
    @SerializedName("photo")
    public int photoMode;

    /** Price input: 0 or below hidden, 1 optional, above 1 required. */
    @SerializedName("price")
    public int priceMode;

    /** Label of the "what" input; an empty one shows the generic label. */
    @SerializedName("what")
    public String whatLabel;

    /** Example for the "what" input, shown as its hint. */
    @SerializedName("what_example")
    public String whatExample;

    /** Hint of the comment input. */
    @SerializedName("comment_hint")
    public String commentHint;

    /** Ads in the category, filled from ad_count (CategoryCount); 0 hides the count. */
    @SerializedName("count")
    public int count;

    /** Set locally when a category is picked out of the known ones. */
    public transient int position;

    public Category() {
    }

    /** Reads in writeToParcel's order; super(in) takes id and name. */
    public Category(Parcel in) {
        super(in);
        this.title = in.readString();
        this.flags = in.readInt();
        this.photoMode = in.readInt();
        this.priceMode = in.readInt();
        this.whatLabel = in.readString();
        this.whatExample = in.readString();
        this.commentHint = in.readString();
        this.count = in.readInt();
        this.position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel s, int flags) {
        super.writeToParcel(s, flags);
        s.writeString(this.title);
        s.writeInt(this.flags);
        s.writeInt(this.photoMode);
        s.writeInt(this.priceMode);
        s.writeString(this.whatLabel);
        s.writeString(this.whatExample);
        s.writeString(this.commentHint);
        s.writeInt(this.count);
        s.writeInt(this.position);
    }
}
