/*
 * Gson record with the short keys ep, ts and sbs. Its transient coordinates hold the last and
 * previous positions, which are set locally. EMPTY is one shared instance, made at class load
 * after the companion.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"InstanceVariableNamingConvention"})
public final class TrackingData {

	public static final TrackingData EMPTY;

	@SerializedName("ep") public String endpoint;
	@SerializedName("ts") public long[] timestamps;
	@SerializedName("sbs") public String sbsData;

	public transient double lastLatitude, lastLongitude;
	public transient double previousLatitude, previousLongitude;

	static {
		new TrackingDataCompanion(null);
		EMPTY = new TrackingData();
	}

}
