/*
 * Gson reply whose init key becomes a DriverProfile, added to the fields of ApiResponse.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class InitResponse extends ApiResponse {

	@SerializedName("init") public DriverProfile initData;

}
