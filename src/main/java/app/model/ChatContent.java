/*
 * Holds chat content fields that Gson fills from their serialized names, and copies them through
 * an Android Parcel in a fixed field order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.sound.ParcelCreator;

public final class ChatContent extends IdentifiedEntity {

    public static final Parcelable.Creator<ChatContent> CREATOR;

    static {
        new ChatContentCompanion(null);
        CREATOR = new ParcelCreator(14);
    }

    /**
     * Reads in the order writeToParcel writes after id: the image count, the images, flags,
     * status, status2, phone, then content. A count of 0 leaves images null, because
     * readStringArray needs an array already sized to the written count.
     */
    public ChatContent(Parcel src) {
        super(src);

        int len = src.readInt();
        if (len > 0) {
            this.images = new String[len];
            src.readStringArray(this.images);
        }

        this.flags = src.readInt();
        this.status = src.readString();
        this.status2 = src.readString();
        this.phone = src.readString();
        this.content = (ChatContentRef) src.readParcelable(ChatContent.class.getClassLoader());
    }

    public ChatContent() {
    }


    /**
     * A null or empty images array is written as count 0, so it reads back as null, not as an
     * empty array.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        if (this.images != null && this.images.length != 0) {
            dest.writeInt(this.images.length);
            dest.writeStringArray(this.images);
        } else {
            dest.writeInt(0);
        }

        dest.writeInt(this.flags);
        dest.writeString(this.status);
        dest.writeString(this.status2);
        dest.writeString(this.phone);
        // content is written with flags 0 and read back with this class's own class loader.
        dest.writeParcelable(this.content, 0);
    }

    @SerializedName("images")
    public String[] images;

    @SerializedName("flags")
    public int flags;

    @SerializedName("status")
    public String status;

    @SerializedName("status2")
    public String status2;

    @SerializedName("phone")
    public String phone;

    @SerializedName("content")
    public ChatContentRef content;
}
