/*
 * Gson reply whose status key holds an OrderInfo, plus a message.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess"})
public final class StatusResponse {

	@SerializedName("status") public OrderInfo status;
	@SerializedName("message") public String message;

}
