/*
 * Gson pair that maps the key stop to stopId and the key kilometer to an integer.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"InstanceVariableNamingConvention"})
public final class StopDistance {

	@SerializedName("stop") public int stopId;
	@SerializedName("kilometer") public int kilometer;

}
