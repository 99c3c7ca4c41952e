/*
 * Gson fields shared by replies: a message, phone entries and an integer success value.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess"})
public class BaseResponse {

	@SerializedName("message") public String message;
	@SerializedName("phones") public PhoneEntry[] phones;
	@SerializedName("success") public int success;

}
