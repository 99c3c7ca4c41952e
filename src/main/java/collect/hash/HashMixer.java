package collect.hash;

/**
 * Integer hash mixing function.
 */
public interface HashMixer extends Cloneable {
	/**
	 * Implementations without mutable state may return themselves.
	 */
	public HashMixer clone();

	public int mix(int k);
}
