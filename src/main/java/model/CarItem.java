package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.model.NamedEntity;

/**
 * One car of the driver's car list: its title and subtitle as shown, and its status (1 the active
 * car). my_cars sends them as app.model.Car, which adds the flags.
 */
public class CarItem extends NamedEntity {
    public static final Parcelable.Creator<CarItem> CREATOR = new Parcelable.Creator<CarItem>() {
        @Override
        public CarItem createFromParcel(Parcel in) {
            return new CarItem(in);
        }

        @Override
        public CarItem[] newArray(int size) {
            return new CarItem[size];
        }
    };

    @SerializedName("title")
    public String title;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("status")
    public int status;

    public CarItem() {
        super();
    }

    public CarItem(Parcel in) {
        super(in);
        this.title = in.readString();
        this.subtitle = in.readString();
        this.status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeInt(this.status);
    }
}
