/*
 * Gson model wrapping an array of StyledText under the key "content".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class ContentHolder {

    @SerializedName("content")
    public StyledText[] content;
}
