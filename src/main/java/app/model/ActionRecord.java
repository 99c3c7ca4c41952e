package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Loading this class also loads ActionRecordCompanion; the created instance is thrown away.
 */
@SuppressWarnings({"WeakerAccess", "unused", "InstanceVariableNamingConvention"})
public final class ActionRecord {

	@SerializedName("timestamp") public long timestamp;
	@SerializedName("title") public String title;
	@SerializedName("action") public int action;
	@SerializedName("order") public Order order;

	static {new ActionRecordCompanion(null);}
}
