package cursor;

/**
 * The current slot of an int container iteration: its index and value.
 */
public final class KeyCursor {
    public int index;
    public int value;
}
