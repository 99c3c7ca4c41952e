/*
 * Marker type: an item source is a ProgressCallback with no members of its own.
 */
package app.ui;

public interface ItemSource extends ProgressCallback {
}
