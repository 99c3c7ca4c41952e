/*
 * Carries the driver's account profile as Gson fills it from the server's JSON keys, and writes it
 * to and reads it from an Android Parcel. CREATOR comes from ParcelCreator, and the static block
 * builds a DriverProfileCompanion that nothing keeps. Gson uses the no-arg constructor. The Parcel
 * constructor rebuilds what writeToParcel wrote, so the two must list the fields in the same
 * sequence and with the same primitive types.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.sound.ParcelCreator;

public final class DriverProfile implements Parcelable {
	public static final Parcelable.Creator<DriverProfile> CREATOR;

	static {
		// The companion instance is created and discarded; no field keeps it.
		new DriverProfileCompanion(null);
		CREATOR = new ParcelCreator(19);
	}

	@SerializedName(value="completed")
	public int completed;
	@SerializedName(value="city_id")
	public int cityId;
	@SerializedName(value="phone")
	public String phone;
	@SerializedName(value="surname")
	public String surname;
	@SerializedName(value="name")
	public String name;
	@SerializedName(value="patronymic")
	public String patronymic;
	@SerializedName(value="date_of_birth")
	public String dateOfBirth;
	@SerializedName(value="experience")
	public int experience = -1;
	@SerializedName(value="car_number")
	public String carNumber;
	@SerializedName(value="car_year")
	public String carYear;
	@SerializedName(value="car_brand")
	public String carBrand;
	@SerializedName(value="car_model")
	public String carModel;
	@SerializedName(value="car_color")
	public String carColor;
	@SerializedName(value="comment")
	public String comment;
	@SerializedName(value="nickname")
	public String nickname;
	@SerializedName(value="token")
	public String token;
	@SerializedName(value="blacklisted")
	public int blacklisted;
	@SerializedName(value="step")
	public int step;
	@SerializedName(value="manager_room_status_message")
	public String managerRoomStatusMessage;
	@SerializedName(value="update_url")
	public String updateUrl;
	@SerializedName(value="offer_url")
	public String offerUrl;
	@SerializedName(value="rooms")
	public ThreadWithMessages[] rooms;
	@SerializedName(value="push_host")
	public String pushHost;
	@SerializedName(value="push_port")
	public int pushPort;
	@SerializedName(value="push_reauth")
	public int pushReauth;
	@SerializedName(value="country")
	public String country;
	/**
	 * Gson skips this field because it is transient, but the Parcel carries it as a long. It
	 * survives a Parcel round trip but is never filled from JSON.
	 */
	public transient long lastSeen;
	@SerializedName(value="flags")
	public int flags;
	// Help text for the SMS code step of registration; when set it replaces the plain text.
	@SerializedName(value="sms_help")
	public String smsHelp;

	public DriverProfile() {
	}

	/**
	 * Reads mirror writeToParcel exactly. managerRoomStatusMessage, offerUrl and updateUrl come
	 * after flags, not in declaration order, followed by smsHelp. New fields must go in the same
	 * place on both sides.
	 */
	public DriverProfile(Parcel in) {
		this.completed = in.readInt();
		this.cityId = in.readInt();
		this.phone = in.readString();
		this.surname = in.readString();
		this.name = in.readString();
		this.patronymic = in.readString();
		this.dateOfBirth = in.readString();
		this.experience = in.readInt();
		this.carNumber = in.readString();
		this.carYear = in.readString();
		this.carBrand = in.readString();
		this.carModel = in.readString();
		this.carColor = in.readString();
		this.comment = in.readString();
		this.nickname = in.readString();
		this.token = in.readString();
		this.blacklisted = in.readInt();
		this.step = in.readInt();
		this.pushHost = in.readString();
		this.pushPort = in.readInt();
		this.pushReauth = in.readInt();
		this.country = in.readString();
		// readLong pairs with writeLong in writeToParcel. Reading this as an int would shift every
		// later field, and flags, managerRoomStatusMessage, offerUrl, updateUrl and smsHelp would
		// come back wrong.
		this.lastSeen = in.readLong();
		this.flags = in.readInt();
		this.managerRoomStatusMessage = in.readString();
		this.offerUrl = in.readString();
		this.updateUrl = in.readString();
		this.smsHelp = in.readString();
	}

	@Override
	public final int describeContents() {
		// Returning 0 tells Android the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.completed);
		dest.writeInt(this.cityId);
		dest.writeString(this.phone);
		dest.writeString(this.surname);
		dest.writeString(this.name);
		dest.writeString(this.patronymic);
		dest.writeString(this.dateOfBirth);
		dest.writeInt(this.experience);
		dest.writeString(this.carNumber);
		dest.writeString(this.carYear);
		dest.writeString(this.carBrand);
		dest.writeString(this.carModel);
		dest.writeString(this.carColor);
		dest.writeString(this.comment);
		dest.writeString(this.nickname);
		dest.writeString(this.token);
		dest.writeInt(this.blacklisted);
		dest.writeInt(this.step);
		dest.writeString(this.pushHost);
		dest.writeInt(this.pushPort);
		dest.writeInt(this.pushReauth);
		dest.writeString(this.country);
		dest.writeLong(this.lastSeen);
		// The parameter flags shadows the field, so this.flags is needed here to write the
		// profile's own flags rather than the Parcel write flags.
		dest.writeInt(this.flags);
		dest.writeString(this.managerRoomStatusMessage);
		dest.writeString(this.offerUrl);
		dest.writeString(this.updateUrl);
		dest.writeString(this.smsHelp);
	}
}
