package collect.hash;

/**
 * The seed used when the tests.seed property is not set.
 */
public final class SeedDefaults {
	public static final String DEFAULT_SEED = "1";

	private SeedDefaults() {
	}
}
