package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sound file kept in the media directory, by the code that plays it. pending is set to 1 when
 * the file is missing or does not match its size and MD5, so it is downloaded again.
 */
public final class MediaEntry {
    @SerializedName("name")
    public String fileName;

    @SerializedName("size")
    public long size;

    @SerializedName("md5")
    public String md5;

    /** 1 plays on the priority player (interrupting), otherwise it is queued. */
    @SerializedName("priority")
    public int priority;

    public transient int pending;
}
