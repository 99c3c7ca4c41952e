/*
 * Gson model of an item with id, title, short and full descriptions, a price, day and night color
 * arrays and a need_balance int. It also has a transient isOpenDescription flag, which Gson skips.
 * One constructor sets every field; a second takes a defaults mask and a marker and forwards to
 * the first. equals and hashCode cover all nine fields, including the transient flag. toString
 * prints each field after an m-prefixed label.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import app.ui.Utils2;
import app.util.AppHelpers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShiftItem {

    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("full_description")
    public String fullDescription;
    @SerializedName("price")
    public int price;
    @SerializedName("color")
    public int[] colors;
    @SerializedName("color_night")
    public int[] colorsNight;
    @SerializedName("need_balance")
    public int needBalance;

    /**
     * The flag is part of equals and hashCode, so changing it makes an item unequal to a copy made
     * before the change.
     */
    public transient boolean isOpenDescription;

    public ShiftItem(String id, String title, String description, String fullDescription, int price, int[] color, int[] colorNight, int needBalance, boolean isOpenDescription) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.fullDescription = fullDescription;
        this.price = price;
        this.colors = color;
        this.colorsNight = colorNight;
        this.needBalance = needBalance;
        this.isOpenDescription = isOpenDescription;
    }

    // bit 0x100 of defaultsMask makes isOpenDescription default to false
    public ShiftItem(String id, String title, String description, String fullDescription, int price, int[] color, int[] colorNight, int needBalance, boolean isOpenDescription, int defaultsMask, DefaultConstructorMarker marker) {
        // Only bit 0x100 is read. Mask 0x101 with true passes false, and mask 0 passes the given
        // value; the marker is ignored.
        this(id, title, description, fullDescription, price, color, colorNight, needBalance, (defaultsMask & 0x100) != 0 ? false : isOpenDescription);
    }


    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        if(!(other instanceof ShiftItem)) return false;
        ShiftItem item = (ShiftItem) other;
        if(!Intrinsics.areEqual(id, item.id)) return false;
        if(!Intrinsics.areEqual(title, item.title)) return false;
        if(!Intrinsics.areEqual(description, item.description)) return false;
        if(!Intrinsics.areEqual(fullDescription, item.fullDescription)) return false;
        if(price != item.price) return false;
        if(!Intrinsics.areEqual(colors, item.colors)) return false;
        if(!Intrinsics.areEqual(colorsNight, item.colorsNight)) return false;
        if(needBalance != item.needBalance) return false;
        return isOpenDescription == item.isOpenDescription;
    }

    @Override
    public int hashCode() {
        // Each step adds a field's hash, 0 for null, then multiplies by 31. Example: id "a" (hash
        // 97) gives 3007, and a null title then gives 93217.
        int result = (id == null ? 0 : id.hashCode()) * 31;
        result = (result + (title == null ? 0 : title.hashCode())) * 31;
        result = (result + (description == null ? 0 : description.hashCode())) * 31;
        result = (result + (fullDescription == null ? 0 : fullDescription.hashCode())) * 31;
        // price goes to AppHelpers.hashInt together with the running result and 31, in place of
        // the inline add-and-multiply step; needBalance does the same further down.
        result = AppHelpers.hashInt(price, result, 31);
        // The color arrays hash by their contents through Arrays.hashCode.
        result = (result + (colors == null ? 0 : Arrays.hashCode(colors))) * 31;
        result = (result + (colorsNight == null ? 0 : Arrays.hashCode(colorsNight))) * 31;
        result = AppHelpers.hashInt(needBalance, result, 31);
        // The boolean's hash (1231 for true, 1237 for false) is added last, with no further
        // multiply.
        return java.lang.Boolean.hashCode(isOpenDescription) + result;
    }

    @Override
    public String toString() {
          String id = this.id;
          String title = this.title;
          String description = this.description;
          String fullDescription = this.fullDescription;
          int price = this.price;

          // Arrays.toString lists the elements, or gives "null" for a null array.
          String colorsText = Arrays.toString(this.colors);

          String colorsNightText = Arrays.toString(this.colorsNight);

          int needBalance = this.needBalance;
          boolean isOpenDescription = this.isOpenDescription;
          StringBuilder builder = Utils2.newBuilderFourStrings("ShiftItem(mId=", id, ", mTitle=", title, ", mDescription=");
          builder.append(description);
          builder.append(", mFullDescription=");
          builder.append(fullDescription);
          builder.append(", mPrice=");
          AppHelpers.appendAll(builder, price, ", mColor=", colorsText, ", mColorNight=");
          // The final chain appends the night colors, need balance and flag, each after its label,
          // then the closing parenthesis.
          return builder.append(colorsNightText).append(", mNeedBalance=").append(needBalance).append(", mIsOpenDescription=").append(isOpenDescription).append(")").toString();
    }
}
