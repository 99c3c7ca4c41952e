package app.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * One chat message as chat_messages, rooms and pushes carry it. Flag bit 1 marks an outgoing
 * message, bit 2 a service message. The transient fields are set on the device: resolveEntry
 * rewrites "sender > recipient" lines, and the list adapter caches the processed text.
 */
public class ChatMessage2 {

    @SerializedName("id")
    public long id;

    /** Seconds; -1 marks an entry that is kept but not counted. */
    @SerializedName("time")
    public long time;

    @SerializedName("flags")
    public int flags;

    @SerializedName("type")
    public int type;

    /** Sender shown above the text (a phone or name, or the "me" label once rewritten). */
    @SerializedName("from")
    public String from;

    /** Recipient; set with a rewritten sender line. */
    @SerializedName("to")
    public String to;

    @SerializedName("text")
    public String text;

    /** A suggestion's text to insert instead of text; empty makes the suggestion do nothing. */
    @SerializedName("caption")
    public String caption;

    /** Echo of the uuid an outgoing message was queued with. */
    @SerializedName("uuid")
    public String uuid;

    /** Length of the sender part of a rewritten from. */
    public transient int fromLength;
    /** from and text as they came, kept when the entry is rewritten; null otherwise. */
    public transient String originalFrom;
    public transient String originalText;
    /** The text after emoji processing, so it is processed once. */
    public transient CharSequence cachedText;

    public ChatMessage2() {
    }

    /** Reads in writeToParcel's order. */
    public ChatMessage2(Parcel in) {
        this.id = in.readLong();
        this.time = in.readLong();
        this.type = in.readInt();
        this.from = in.readString();
        this.to = in.readString();
        this.text = in.readString();
        this.caption = in.readString();
    }

    /** flags and uuid are not written. */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.time);
        dest.writeInt(this.type);
        dest.writeString(this.from);
        dest.writeString(this.to);
        dest.writeString(this.text);
        dest.writeString(this.caption);
    }
}
