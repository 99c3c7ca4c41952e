/*
 * A NamedEntity in which Gson maps the JSON key image to icon and image_select to iconSelected.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "InstanceVariableNamingConvention", "unused"})
public final class SelectableImage extends NamedEntity {

	@SerializedName("image") public String icon;
	@SerializedName("image_select") public String iconSelected;

}
