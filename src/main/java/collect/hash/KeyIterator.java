package collect.hash;

import com.carrotsearch.hppc.cursors.IntCursor;
import com.graphhopper.coll.GHIntHashSet;

import cursor.KeyCursor;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the keys of an IntKeySet (key 0 first when present, then the slots) or of a
 * GHIntHashSet, as one reused KeyCursor.
 */
public final class KeyIterator extends CursorIterator {
	private final KeyCursor cursor = new KeyCursor();
	private final IntKeySet set;
	private final Iterator<IntCursor> source;
	private boolean zeroDone;
	private int slot = -1;

	public KeyIterator(IntKeySet set) {
		this.set = set;
		this.source = null;
	}

	public KeyIterator(GHIntHashSet container) {
		this.set = null;
		this.source = container.iterator();
	}

	private int nextSlot() {
		int[] keys = this.set.keys;
		for (int i = this.slot + 1; keys != null && i <= this.set.mask; i++) {
			if (keys[i] != 0) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean hasNext() {
		if (this.source != null) {
			return this.source.hasNext();
		}
		return (!this.zeroDone && this.set.hasZeroKey) || nextSlot() >= 0;
	}

	@Override
	public Object next() {
		if (this.source != null) {
			IntCursor next = this.source.next();
			this.cursor.index = next.index;
			this.cursor.value = next.value;
			return this.cursor;
		}
		if (!this.zeroDone) {
			this.zeroDone = true;
			if (this.set.hasZeroKey) {
				this.cursor.index = this.set.mask + 1;
				this.cursor.value = 0;
				return this.cursor;
			}
		}
		int i = nextSlot();
		if (i < 0) {
			throw new NoSuchElementException();
		}
		this.slot = i;
		this.cursor.index = i;
		this.cursor.value = this.set.keys[i];
		return this.cursor;
	}
}
