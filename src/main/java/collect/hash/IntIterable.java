/*
 * An Iterable with no extra methods, implemented by IntKeySet.
 */
package collect.hash;

public interface IntIterable extends Iterable {
}
