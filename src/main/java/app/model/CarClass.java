package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A car class (App.carClasses): id and name from NamedId, plus a description.
 */
public class CarClass extends NamedId {
    @SerializedName("description")
    public String description;
}
