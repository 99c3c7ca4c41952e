/*
 * A BaseResponse plus a my_name string read by Gson.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class ProfileInfo extends BaseResponse {

	@SerializedName("my_name") public String myName;

}
