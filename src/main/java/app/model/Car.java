package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One of the driver's cars (my_cars). Flag bit 1 marks the active car, which can be neither
 * deleted nor made active again.
 */
public final class Car extends model.CarItem {

    public static final Parcelable.Creator<Car> CREATOR = new Parcelable.Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };

    @SerializedName("flags")
    public int flags;

    public Car() {
    }

    /** super(in) reads id, name, title, subtitle and status; flags follows. */
    public Car(Parcel in) {
        super(in);
        this.flags = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel s, int flags) {
        super.writeToParcel(s, flags);
        s.writeInt(this.flags);
    }
}
