/*
 * Gson reply with a long timestamp and the Rule items it carries.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess", "InstanceVariableNamingConvention"})
public final class RulesResponse {

	@SerializedName("timestamp") public long timestamp;
	@SerializedName("rules") public Rule[] rules;

}
