package location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import app.sound.ParcelCreator;

/**
 * One location fix, parcelled field by field (ParcelCreator kind 7 reads it back).
 */
public final class LocationEntry implements Parcelable {

    public static final Parcelable.Creator<LocationEntry> CREATOR = new ParcelCreator(7);

    public Location location;

    public LocationEntry() {
    }

    public LocationEntry(Location location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The order ParcelCreator reads: provider, times, a flags byte, then the values. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Location l = this.location;
        dest.writeString(l.getProvider());
        dest.writeLong(l.getTime());
        dest.writeLong(l.getElapsedRealtimeNanos());
        dest.writeByte((byte) 0);
        dest.writeDouble(l.getLatitude());
        dest.writeDouble(l.getLongitude());
        dest.writeDouble(l.getAltitude());
        dest.writeFloat(l.getSpeed());
        dest.writeFloat(l.getBearing());
        dest.writeFloat(l.getAccuracy());
        dest.writeFloat(l.getVerticalAccuracyMeters());
        dest.writeFloat(l.getSpeedAccuracyMetersPerSecond());
        dest.writeFloat(l.getBearingAccuracyDegrees());
        dest.writeBundle(l.getExtras());
    }
}
