/*
 * Rebuilds BankInfo through its Parcel constructor and allocates BankInfo arrays of the requested
 * size; the marker is ignored.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BankParcelCreator implements Parcelable.Creator<BankInfo> {
	public BankParcelCreator(DefaultConstructorMarker marker) {}

	@Override public BankInfo createFromParcel(Parcel in) { return new BankInfo(in); }
	@Override public BankInfo[] newArray(int size) { return new BankInfo[size]; }
}
