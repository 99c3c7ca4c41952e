/*
 * Location record built from an Android Location with a fixed id and version. Each reading is
 * sanitised before it is stored in the inherited LocationSnapshot fields: NaN becomes 0, and other
 * values are clamped to valid ranges. It travels between components as a Parcel. writeToParcel
 * fixes the field order, and the Parcel constructor reads the fields back in that same order.
 */
package app.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class LocationFix extends LocationSnapshot implements Parcelable {
    public static final LocationFixCreator CREATOR;
    @SerializedName("id")
    public final String fixId;
    @SerializedName("ver")
    public final int version;

    public LocationFix(String id, int version, Location source, long sequence, int maxSpeed) {
        super();
        this.fixId = id;
        this.version = version;
        double latitude = source.getLatitude();
        // Latitude is held to the range -90 to 90, so 91.2 becomes 90.0; longitude is held to -180
        // to 180 the same way.
        this.latitude = Double.isNaN(latitude) ? 0.0 : Math.min(90.0, Math.max(-90.0, latitude));
        double longitude = source.getLongitude();
        this.longitude = Double.isNaN(longitude) ? 0.0 : Math.min(180.0, Math.max(-180.0, longitude));
        // Speed is held to 0..300 m/s before conversion and is truncated by the int cast, so 10.5
        // m/s gives 37 km/h and 400 m/s gives 1080 km/h.
        float speed = source.getSpeed();
        // clamped m/s, converted to km/h
        this.speed = Float.isNaN(speed) ? 0 : (int)(Math.min(300f, Math.max(0f, speed)) * 3.6);
        float bearing = source.getBearing();
        this.bearing = Float.isNaN(bearing) ? 0f : Math.min(360f, Math.max(0f, bearing));
        this.maxSpeed = maxSpeed;
        this.sequence = sequence;
    }

    static {
        CREATOR = new LocationFixCreator(null);
    }

    public LocationFix(Parcel in) {
        super();
        String id = in.readString();
        // A null id throws here, so a Parcel whose first string is null cannot produce a
        // LocationFix.
        Intrinsics.checkNotNull(id);
        this.fixId = id;
        this.version = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.speed = in.readInt();
        this.bearing = in.readFloat();
        this.maxSpeed = in.readInt();
        this.sequence = in.readLong();
    }

    @Override  // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override  // android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fixId);
        dest.writeInt(this.version);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.speed);
        dest.writeFloat(this.bearing);
        dest.writeInt(this.maxSpeed);
        dest.writeLong(this.sequence);
    }
}
