package app.model;

/**
 * The driver's city as AppConfig carries it ("city"): its id becomes App.cityId. Gson skips the
 * keys it has no field for.
 */
public final class CityInfo {
	@com.google.gson.annotations.SerializedName("id") public int id;
	/** The city's centre, where the maps open (App.cityLat, App.cityLon). */
	@com.google.gson.annotations.SerializedName("lat") public double lat;
	@com.google.gson.annotations.SerializedName("lon") public double lon;
	/** Its name (App.networkName), which the address search cuts out of a query. */
	@com.google.gson.annotations.SerializedName("name") public String name;
}
