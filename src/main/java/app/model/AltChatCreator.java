package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Parcel creator that produces ChatContent objects and arrays of them.
 */
public final class AltChatCreator implements Parcelable.Creator {

    public AltChatCreator(DefaultConstructorMarker marker) {
    }

    public Object createFromParcel(Parcel src) {
        return new ChatContent(src);
    }

    public Object[] newArray(int size) {
        return new ChatContent[size];
    }
}
