/*
 * Gson target for a check configuration; the no-argument constructor sets h2 to 1, and h2 keeps
 * that value when the JSON has no "h2".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class CheckConfig {
    @SerializedName("bases")
    public String[] bases;
    @SerializedName("check")
    public String check;
    @SerializedName("check_path")
    public String checkPath;
    @SerializedName("h2")
    public int h2;

    public CheckConfig() {
        super();
        this.h2 = 1;
    }
}
