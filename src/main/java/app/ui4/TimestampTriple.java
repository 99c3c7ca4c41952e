/*
 * Three mutable long fields in one object, each starting at zero.
 */
package app.ui4;

public final class TimestampTriple {
    public long first;

    public long second;

    public long third;
}
