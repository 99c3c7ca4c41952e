package collect.hash;

/**
 * The default key-order seeder of the hash containers; kind 0 is the only one.
 */
public final class Projection {
	public final int kind;

	public Projection(int kind) {
		this.kind = kind;
	}
}
