/*
 * Mutable pair of a long timestamp and a boolean enabled flag.
 */
package app.model;

public final class TimedFlag {

	public long timestamp;
	public boolean enabled;

}
