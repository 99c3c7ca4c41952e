/*
 * An OrderInfo extended with a fix title, message, package and integer client value, plus rooms
 * and their messages.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess"})
public final class FixInfo extends OrderInfo {

	@SerializedName("fix_message") public String fixMessage;
	@SerializedName("fix_title") public String fixTitle;
	@SerializedName("fix_package") public String fixPackage;
	@SerializedName("fix_client") public int fixClient;
	@SerializedName("rooms") public ThreadWithMessages[] rooms;

}
