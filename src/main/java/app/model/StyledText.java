/*
 * Gson model of a text with arrays of foreground and background color strings, plus a type, a name
 * and a value. isChecked is transient, so Gson skips it. Loading the class builds a companion and
 * discards it.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class StyledText {

    @SerializedName("text")
    public String text;

    @SerializedName("fg_colors")
    public String[] fgColors;

    @SerializedName("bg_colors")
    public String[] bgColors;

    @SerializedName("type")
    public String type;

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;

    public transient boolean isChecked;


    static {
        new StyledTextCompanion(null);
    }
}
