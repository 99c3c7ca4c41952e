/*
 * Gson model wrapping an array of Option under the key "options"; the constructor stores the given
 * array.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class OptionsHolder {
    @SerializedName(value="options")
    public Option[] options;

    public OptionsHolder(Option[] options) {
        this.options = options;
    }
}
