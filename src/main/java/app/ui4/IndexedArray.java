/*
 * Holds an int array alongside a separate public count field.
 */
package app.ui4;

public final class IndexedArray {
    public int values[];

    public int count;
}
