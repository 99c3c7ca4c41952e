/*
 * Gson-mapped proxy type, host, port and allowed list on top of ApiResponse. The static block
 * builds a companion instance that nothing keeps.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class ProxySettings extends ApiResponse {
	static {
		new ProxySettingsCompanion(null);
	}

	@SerializedName(value="proxy_type")
	public String proxyType;
	@SerializedName(value="proxy_host")
	public String proxyHost;
	@SerializedName(value="proxy_port")
	public int proxyPort;
	@SerializedName(value="proxy_allowed")
	public String[] proxyAllowed;
}
