package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A remark the driver can tick when reviewing a passenger (AppConfig "negative"): its id, sent
 * with the review, and the caption shown.
 */
public class ReviewRemark {
    @SerializedName("id")
    public String id;

    @SerializedName("caption")
    public String caption;
}
