/*
 * Gson-mapped text value with a colour kept as a string and an int flags field. The static block
 * builds a discarded companion.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class StyledValue extends BaseRecord {
	static {
		new StyledValueCompanion(null);
	}

	@SerializedName(value="value")
	public String value;
	@SerializedName(value="color")
	public String color;
	@SerializedName(value="flags")
	public int flags;
}
