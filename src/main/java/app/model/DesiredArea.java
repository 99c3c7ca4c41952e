package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An area the driver can mark as desired (the "areas" reply, MapHeader). value is the state the
 * server has (1 desired, 0 not); state is the driver's choice on the screen, which starts as
 * value and is sent when it differs.
 */
public final class DesiredArea implements Parcelable {

    public static final Parcelable.Creator<DesiredArea> CREATOR = new Parcelable.Creator<DesiredArea>() {
        @Override
        public DesiredArea createFromParcel(Parcel in) {
            return new DesiredArea(in);
        }

        @Override
        public DesiredArea[] newArray(int size) {
            return new DesiredArea[size];
        }
    };

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    /** Used instead of name where the changed areas are listed, when set. */
    @SerializedName("title")
    public String title;

    @SerializedName("comment")
    public String comment;

    @SerializedName("value")
    public int value;

    public transient int state;

    public DesiredArea() {
    }

    public DesiredArea(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.title = in.readString();
        this.comment = in.readString();
        this.value = in.readInt();
        this.state = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.comment);
        dest.writeInt(this.value);
        dest.writeInt(this.state);
    }
}
