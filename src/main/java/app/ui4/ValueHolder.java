/*
 * Plain mutable holder that pairs a start and an end index with an arbitrary payload object.
 */
package app.ui4;

public final class ValueHolder {
    public int start;
    public int end;
    public Object payload;
}
