// Stand-in for Huawei HMS location lite SDK (not served on Maven Central): only the members this app calls.
package com.huawei.location.base.activity.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One activity-recognition movement: the activity name and its event type. */
public class MovementEvent implements Parcelable {
    public final String activityType;
    public final int eventType;

    public MovementEvent(String activityType, int eventType) {
        this.activityType = activityType;
        this.eventType = eventType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityType);
        dest.writeInt(eventType);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
