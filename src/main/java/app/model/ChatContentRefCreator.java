/*
 * Rebuilds ChatContentRef through its Parcel constructor and allocates arrays of the requested
 * size; the marker argument is ignored.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChatContentRefCreator implements Parcelable.Creator<ChatContentRef> {
	public ChatContentRefCreator(DefaultConstructorMarker marker) {}

	@Override public ChatContentRef createFromParcel(Parcel in) { return new ChatContentRef(in); }
	@Override public ChatContentRef[] newArray(int size) { return new ChatContentRef[size]; }
}
