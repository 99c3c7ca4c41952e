package collect.hash;

import java.util.Iterator;

/**
 * Iterates an int container, handing out one reused cursor.
 */
public abstract class CursorIterator implements Iterator {
}
