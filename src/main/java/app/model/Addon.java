package app.model;

import android.content.pm.PackageItemInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.compose.runtime.MutableState;

import com.google.gson.annotations.SerializedName;

/**
 * A bank offered for fast payments (SBP), Gson-mapped and Parcelable. The icon, the installed
 * app's info and the row's selection state live on the item once the screen sets them; none of
 * them is parcelled, and iconLoading starts true so the row loads its icon once.
 */
public final class Addon implements Parcelable {

    public static final Parcelable.Creator<Object> CREATOR = new AddonCreator(null);

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String label;

    /** Icon name; the drawable "sbp_" + name, else the bank app's icon. */
    @SerializedName("icon")
    public String iconUrl;

    /** The bank's installed app, if any. */
    public transient PackageItemInfo packageItemInfo;

    public transient Drawable icon;

    public transient boolean iconLoading = true;

    public transient MutableState selectedState;

    public Addon() {
    }

    public Addon(Parcel in) {
        this.id = in.readString();
        this.label = in.readString();
        this.iconUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.label);
        dest.writeString(this.iconUrl);
    }
}
