/*
 * Gson model pairing an int id with a name string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class NamedId {
    @SerializedName(value="id")
    public int id;
    @SerializedName(value="name")
    public String name;
}
