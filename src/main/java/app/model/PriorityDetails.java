/*
 * Gson-mapped holder for the details string lists, a restore string, the priority actions and a
 * photo mode string. It has no Parcel support.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class PriorityDetails {
	@SerializedName(value="details")
	public String[] details;
	@SerializedName(value="restore")
	public String restore;
	@SerializedName(value="priority_details")
	public String[] priorityDetails;
	@SerializedName(value="priority_actions")
	public PriorityAction[] priorityActions;
	@SerializedName(value="priority_photo_mode")
	public String priorityPhotoMode;
}
