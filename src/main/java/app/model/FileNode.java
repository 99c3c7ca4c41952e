package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.sound.ParcelCreator;

/**
 * One document photo the driver is asked for (account_confirm, selfie), inside a DocumentBundle.
 * key names the photo on the device and in uploads; FileNameResolver sets it to
 * "category_name" (or the bare name) after the bundles arrive.
 */
public class FileNode extends NamedEntity {

    public static final Parcelable.Creator<FileNode> CREATOR = new ParcelCreator(12);

    @SerializedName("key")
    public String key;

    /** The id of the bundle the document belongs to; copied in by FileNameResolver. */
    @SerializedName("category")
    public String category;

    /** 0 not sent yet; 1 and above uploaded or being checked. */
    @SerializedName("state")
    public int state;

    /** Bit 1 optional, bit 2 hides the detail text, bit 4 hides help, bit 8 unstyled. */
    @SerializedName("flags")
    public int flags;

    /** Picks the document's icon (DocumentIcons). */
    @SerializedName("code")
    public int code;

    @SerializedName("title")
    public String titleText;

    @SerializedName("detail")
    public String detailText;

    /** Status line shown under the photo while it is not sent. */
    @SerializedName("caption")
    public String caption;

    /** The question asked before the photo is skipped; empty asks the generic one. */
    @SerializedName("skip_message")
    public String skipMessage;

    /** Light and dark theme colours, "#rrggbb". */
    @SerializedName("background_colors")
    public String[] backgroundColors;

    @SerializedName("text_colors")
    public String[] textColors;

    /** Where the photo is uploaded, with sourceId. */
    @SerializedName("upload_path")
    public String uploadPath;

    @SerializedName("source_id")
    public String sourceId;

    /** Overlay frame position for the camera, as fractions of the preview. */
    @SerializedName("offset_x")
    public float offsetX;

    @SerializedName("offset_y")
    public float offsetY;

    @SerializedName("position")
    public int position;

    /** Seconds; the time by which a selfie is due. */
    @SerializedName("deadline")
    public long deadline;

    @SerializedName("token")
    public String token;

    /** Sent with the upload; set on the device when the photo is taken. */
    @SerializedName("extra")
    public String extra;

    public FileNode() {
    }

    /** Reads in writeToParcel's order; super(in) takes id and name. */
    public FileNode(Parcel in) {
        super(in);
        this.key = in.readString();
        this.category = in.readString();
        this.state = in.readInt();
        this.flags = in.readInt();
        this.code = in.readInt();
        this.titleText = in.readString();
        this.detailText = in.readString();
        this.caption = in.readString();
        this.skipMessage = in.readString();
        this.backgroundColors = in.createStringArray();
        this.textColors = in.createStringArray();
        this.uploadPath = in.readString();
        this.sourceId = in.readString();
        this.offsetX = in.readFloat();
        this.offsetY = in.readFloat();
        this.position = in.readInt();
        this.deadline = in.readLong();
        this.token = in.readString();
        this.extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel s, int flags) {
        super.writeToParcel(s, flags);
        s.writeString(this.key);
        s.writeString(this.category);
        s.writeInt(this.state);
        s.writeInt(this.flags);
        s.writeInt(this.code);
        s.writeString(this.titleText);
        s.writeString(this.detailText);
        s.writeString(this.caption);
        s.writeString(this.skipMessage);
        s.writeStringArray(this.backgroundColors);
        s.writeStringArray(this.textColors);
        s.writeString(this.uploadPath);
        s.writeString(this.sourceId);
        s.writeFloat(this.offsetX);
        s.writeFloat(this.offsetY);
        s.writeInt(this.position);
        s.writeLong(this.deadline);
        s.writeString(this.token);
        s.writeString(this.extra);
    }
}
