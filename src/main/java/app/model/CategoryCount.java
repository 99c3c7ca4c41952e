package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the ad_count reply: how many ads a category holds.
 */
public final class CategoryCount {
    @SerializedName("category_id")
    public String categoryId;

    @SerializedName("count")
    public int count;
}
