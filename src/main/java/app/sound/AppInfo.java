package app.sound;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An app that can take or show a picture (a camera or browser activity): its activity label
 * (title), package, application label (appName) and the SHA-1 hashes of its signatures
 * (signature, comma-separated, filled in once they are computed). The icon is not parcelled.
 */
public final class AppInfo implements Parcelable {

    public static final Parcelable.Creator<AppInfo> CREATOR = new ParcelCreator(0);

    public static final AppInfo[] EMPTY = new AppInfo[0];

    /** Shared and never filled. */
    public static final ArrayList<AppInfo> EMPTY_LIST = new ArrayList<>(0);

    public final Drawable icon;
    public final String title;
    public final String packageName;
    public final String appName;
    public String signature;

    public AppInfo(Drawable icon, String title, String packageName, String appName, String signature) {
        this.icon = icon;
        this.title = title;
        this.packageName = packageName;
        this.appName = appName;
        this.signature = signature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** ParcelCreator kind 0 reads these back in this order. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.packageName);
        dest.writeString(this.appName);
        dest.writeString(this.signature);
    }
}
