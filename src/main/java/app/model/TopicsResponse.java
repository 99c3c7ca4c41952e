/*
 * Gson reply with a success value, a title and Questionnaire topics.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class TopicsResponse {

	@SerializedName("success") public int success;
	@SerializedName("title") public String title;
	@SerializedName("topics") public Questionnaire[] topics;

}
