// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.lite.common.http.response;

import android.os.Parcel;
import android.os.Parcelable;

/** Code and message of a location service HTTP reply. */
public class ResponseInfo implements Parcelable {
    public int code;
    public String msg;

    public ResponseInfo(Parcel in) {
        code = in.readInt();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
