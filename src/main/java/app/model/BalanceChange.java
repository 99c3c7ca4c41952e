/*
 * Gson-mapped record that holds the JSON keys summ, timestamp and before as sum, timestamp and
 * before.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class BalanceChange extends BaseRecord {
	@SerializedName(value="summ")
	public int sum;
	@SerializedName(value="timestamp")
	public long timestamp;
	@SerializedName(value="before")
	public int before;
}
