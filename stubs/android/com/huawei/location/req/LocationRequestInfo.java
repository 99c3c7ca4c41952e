// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.req;

import android.os.Parcel;
import android.os.Parcelable;

/** A client's location request as passed between processes. */
public class LocationRequestInfo implements Parcelable {
    public String uuid;
    public String packageName;
    public int priority;

    public LocationRequestInfo(Parcel in) {
        uuid = in.readString();
        packageName = in.readString();
        priority = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(packageName);
        dest.writeInt(priority);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
