/*
 * Extends NamedEntity with Gson-mapped coordinates under the JSON keys h and i, and an order
 * comment, plus transient fields for selection and address search that travel only through the
 * Parcel. The Parcel constructor reads, after NamedEntity's part, in the exact order writeToParcel
 * writes. In that order orderComment follows comment rather than its declaration place.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.sound.ParcelCreator;

public final class OrderNote extends NamedEntity {
	static {
		new OrderNoteCompanion(null);
	}

	public static final Parcelable.Creator<OrderNote> CREATOR =
			new ParcelCreator(16);

	public static final OrderNote[] EMPTY_ARRAY = new OrderNote[0];

	static {
		// Builds one instance when the class loads and discards it; no field keeps it.
		new OrderNote();
	}

	public transient boolean selected;
	@SerializedName(value="order_comment")
	public String orderComment;
	@SerializedName(value="h")
	public double latitude;
	@SerializedName(value="i")
	public double longitude;
	public transient String orderNumber;
	public transient int priority;
	public transient String comment;
	public transient String extra;
	// Address-search fields: uid of the matched row, its kind (null for a street), the shown label and
	// the house part, and the id of the order or point it came from.
	public transient long uid;
	public transient String kind;
	public transient String label;
	public transient String house;
	public transient long orderId;

	public OrderNote() {
		super();
	}

	public OrderNote(Parcel in) {
		super(in);
		// selected is stored as int 1 or 0, and any nonzero int reads back as true.
		this.selected = in.readInt() != 0;
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
		this.orderNumber = in.readString();
		this.priority = in.readInt();
		this.comment = in.readString();
		this.orderComment = in.readString();
		this.extra = in.readString();
		this.uid = in.readLong();
		this.kind = in.readString();
		this.label = in.readString();
		this.house = in.readString();
		this.orderId = in.readLong();
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(this.selected ? 1 : 0);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeString(this.orderNumber);
		dest.writeInt(this.priority);
		dest.writeString(this.comment);
		dest.writeString(this.orderComment);
		dest.writeString(this.extra);
		dest.writeLong(this.uid);
		dest.writeString(this.kind);
		dest.writeString(this.label);
		dest.writeString(this.house);
		dest.writeLong(this.orderId);
	}
}
