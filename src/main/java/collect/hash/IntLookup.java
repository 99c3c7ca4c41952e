package collect.hash;

/**
 * An int container that can tell whether it holds a value.
 */
public interface IntLookup {
	boolean contains(int key);
}
