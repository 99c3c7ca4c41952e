/*
 * Marker interface with no methods, implemented by TreeNode.
 */
package tiff;

public interface Dumpable {}
