package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Builds each Rule through its Parcel constructor; the marker argument is ignored
 * entirely.
 */
public final class RuleParcelCreator implements Parcelable.Creator<Rule> {
	public RuleParcelCreator(DefaultConstructorMarker marker) {}

	@Override public Rule createFromParcel(Parcel in) { return new Rule(in); }
	@Override public Rule[] newArray(int size) { return new Rule[size]; }
}
