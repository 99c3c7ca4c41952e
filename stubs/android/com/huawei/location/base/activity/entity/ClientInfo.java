// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.base.activity.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Package and uid of a client of the activity-recognition service. */
public class ClientInfo implements Parcelable {
    public String packageName;
    public int uid;

    public ClientInfo(Parcel in) {
        packageName = in.readString();
        uid = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
