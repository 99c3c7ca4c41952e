/*
 * Gson-mapped holder for a token string and its expireTime, with plain getters and setters.
 */
package token;

import com.google.gson.annotations.SerializedName;

public final class TokenInfo {

	/**
	 * The SerializedName values fix the JSON keys, so renaming the fields leaves the mapping
	 * unchanged.
	 */
	@SerializedName("expireTime")
	private long expireTime;

	@SerializedName("token")
	private String token;

	public final String getToken() {
		return token;
	}

	public final long getExpireTime() {
		return expireTime;
	}

	public final void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public final void setToken(String token) {
		this.token = token;
	}
}
