/*
 * Mutable row data: a label, a count and a selection flag.
 */
package app.ui;

public final class TextItem {
	public String label;
	public int count;
	public boolean selected;
}
