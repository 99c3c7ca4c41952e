package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Single-letter JSON keys. type is boxed, so it is null when absent. Loading this class also loads
 * AppVersionInfoCompanion.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class AppVersionInfo {

	@SerializedName("p") public String packageName;
	@SerializedName("n") public String name;
	@SerializedName("c") public long versionCode;
	@SerializedName("v") public String version;
	@SerializedName("t") public Integer type;

	static {new AppVersionInfoCompanion(null);}

}
