package collect.hash;

import cursor.KeyCursor;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates elements[0, size) of an int list as one reused KeyCursor.
 */
public final class IntListIterator implements Iterator {
	private final KeyCursor cursor = new KeyCursor();
	private final int[] elements;
	private final int size;

	public IntListIterator(int[] elements, int size) {
		this.elements = elements;
		this.size = size;
		this.cursor.index = -1;
	}

	@Override
	public boolean hasNext() {
		return this.cursor.index + 1 < this.size;
	}

	@Override
	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		this.cursor.value = this.elements[++this.cursor.index];
		return this.cursor;
	}
}
