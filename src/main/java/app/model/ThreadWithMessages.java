/*
 * A ThreadItem that also carries messages from Gson; writeToParcel is final in ThreadItem, so
 * messages are not parceled.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused", "InstanceVariableNamingConvention"})
public final class ThreadWithMessages extends ThreadItem {

	@SerializedName("messages") public ChatMessage2[] messages;

}
