/*
 * Pairs an immutable min and max. isAvailable reports false here, and subclasses can override it.
 * DEFAULT_ORDER holds 0 then 1.
 */
package app.sound;

public class Range {
	public static final int[] DEFAULT_ORDER;
	public static final int DEFAULT_ORDER_SIZE;
	public final int min;
	public final int max;
	public boolean isAvailable() {
		return false;
	}
	public Range(final int min, final int max) {
		super();
		this.min = min;
		this.max = max;
	}
	static {
		DEFAULT_ORDER = new int[] { 0, 1 };
		DEFAULT_ORDER_SIZE = Range.DEFAULT_ORDER.length;
	}
}
