/*
 * Parcelable model that adds an area and an area colour to the IdItem fields; Gson fills it from
 * JSON through the serialized names. The Parcel constructor reads back exactly what writeToParcel
 * writes, in the same order, so the two must change together.
 */
package app.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public final class AreaEntity extends IdItem {
    public static final AreaEntityCreator CREATOR;
    @SerializedName("area")
    public String area;
    @SerializedName("area_color")
    public String areaColor;

    public AreaEntity(String id, String name, String serviceUrl) {
        super(id, name, serviceUrl);
    }

    static {
        // Android looks up this static CREATOR to rebuild AreaEntity objects from a Parcel.
        CREATOR = new AreaEntityCreator(null);
    }

    public AreaEntity(String id, String name, String serviceUrl, String area, String areaColor) {
        super(id, name, serviceUrl);
        this.area = area;
        this.areaColor = areaColor;
    }

    public AreaEntity(Parcel in) {
        super(in);
        this.area = in.readString();
        this.areaColor = in.readString();
    }

    @Override  // app.model.IdItem
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.area);
        dest.writeString(this.areaColor);
    }
}
