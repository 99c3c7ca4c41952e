package location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.sound.ParcelCreator;

/**
 * A list of location fixes that travels as one Parcelable (ParcelCreator kind 6).
 */
public final class LocationList implements Parcelable {

    public static final Parcelable.Creator<LocationList> CREATOR = new ParcelCreator(6);

    public ArrayList<LocationEntry> locations;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.locations);
    }
}
