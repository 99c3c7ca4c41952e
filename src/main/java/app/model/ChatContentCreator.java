package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Parcel creator that produces ChatContent objects and arrays of them.
 */
public final class ChatContentCreator implements Parcelable.Creator {

    public ChatContentCreator(DefaultConstructorMarker marker) {
    }

    public Object createFromParcel(Parcel src) {
        return new ChatContent(src);
    }

    public Object[] newArray(int size) {
        return new ChatContent[size];
    }
}
