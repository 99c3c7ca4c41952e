/*
 * Gson reply holding only an array of rooms with their messages.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class RoomsResponse {

	@SerializedName("rooms") public ThreadWithMessages[] rooms;

}
