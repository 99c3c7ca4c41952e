package app.model;

import com.google.gson.annotations.SerializedName;

public final class MessagesBundle {

	@SerializedName("id") public String bundleId;
	@SerializedName("messages") public ChatMessage2[] messages;

	/**
	 * @param id {@link #bundleId}
	 * @param array {@link #messages}
	 * */
	public MessagesBundle(final String id, final ChatMessage2[] array) {
		// Stores both references as given; the array is not copied.
		bundleId = id;
		messages = array;
	}

}
