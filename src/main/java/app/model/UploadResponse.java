package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply to a photo upload: the address the photo is kept under, or the error message
 * to show when it was refused.
 */
public final class UploadResponse {

	@SerializedName("url") public String url;

	@SerializedName("error") public String error;

}
