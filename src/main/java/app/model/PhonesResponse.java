/*
 * Gson reply with a success value, a message and phones parsed as BankInfo entries.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class PhonesResponse {

	@SerializedName("success") public int success;
	@SerializedName("message") public String message;
	@SerializedName("phones") public BankInfo[] phones;

}
