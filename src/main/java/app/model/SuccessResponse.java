/*
 * Gson reply that carries only the integer success value, which is 0 when absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"InstanceVariableNamingConvention"})
public final class SuccessResponse {

	@SerializedName("success") public int success;

}
