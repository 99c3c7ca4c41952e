/*
 * Produces a text description of an object at the given indentation.
 */
package tiff;

public interface Describable {
   String describe(String indent);
}
