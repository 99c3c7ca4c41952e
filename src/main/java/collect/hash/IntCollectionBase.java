package collect.hash;

/**
 * Base of the int containers: they can give their values as an array.
 */
public abstract class IntCollectionBase implements Iterable {
	public abstract int[] toArray();

	@Override
	public String toString() {
		return java.util.Arrays.toString(toArray());
	}
}
