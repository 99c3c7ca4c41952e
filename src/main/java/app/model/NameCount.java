/*
 * Immutable pair of a name and an integer count, set once.
 */
package app.model;

public final class NameCount {

	public final int count;
	public final String name;

	public NameCount(String n, int c) {
		name = n;
		count = c;
	}

}
