/*
 * A PhoneEntry extended with a bank name and a bank id, filled by Gson or rebuilt from a Parcel.
 */
package app.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public final class BankInfo extends PhoneEntry {

	public static final BankParcelCreator CREATOR = new BankParcelCreator(null);
	public static final BankInfo[] EMPTY_ARRAY = new BankInfo[0];

	public BankInfo() {}

	public BankInfo(Parcel in) {
		super(in);
		bankName = in.readString();
		bankId = in.readString();
	}

	@SuppressWarnings("WeakerAccess")
	@SerializedName("bank_id") public String bankId;
	@SuppressWarnings("WeakerAccess")
	@SerializedName("bank_name") public String bankName;

	/**
	 * Writes bankName and then bankId after the superclass data, the same order in which the
	 * Parcel constructor reads them.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(bankName);
		dest.writeString(bankId);
	}
}
