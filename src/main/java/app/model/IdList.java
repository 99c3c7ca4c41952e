/*
 * Gson model holding an array of string ids and a long tag.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class IdList {

    @SerializedName("ids")
    public String[] ids;
    @SerializedName("tag")
    public long tag;

    static {
        new IdListCompanion(null);
    }
}
