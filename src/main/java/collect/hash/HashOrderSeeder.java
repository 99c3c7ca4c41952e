package collect.hash;

/**
 * The default key-order seeder of the hash containers; kind 0 is the only one.
 */
public final class HashOrderSeeder {
	public final int kind;

	public HashOrderSeeder(int kind) {
		this.kind = kind;
	}
}
