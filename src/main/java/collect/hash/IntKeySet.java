/*
 * Open-addressing int set with linear probing: a key starts at mixInt(key ^ salt) masked to a
 * power-of-two table. A 0 in a slot means empty, so the key 0 is kept in the hasZeroKey flag
 * instead. allocateBuffers replaces the table and takes a new salt from the mixer, so the previous
 * array must then be rehashed, as add and ensureCapacity do. removeAll pulls later chain entries
 * back into gaps, so no deletion markers are needed.
 */
package collect.hash;

import com.carrotsearch.hppc.BufferAllocationException;
import com.graphhopper.coll.GHIntHashSet;

import cursor.KeyCursor;

import java.util.Iterator;

public class IntKeySet
        extends IntCollectionBase
        implements IntIterable, IntLookup, Cloneable {
	public int assigned;
	/**
	 * Table length minus one. The keys array holds one cell more, which probing never reaches.
	 */
	public int mask;
	/**
	 * Count of non-zero keys at which the next new key doubles the table; capped below the table
	 * length so an empty slot always ends probe loops.
	 */
	public int resizeThreshold;
	public boolean hasZeroKey;
	/**
	 * XORed into keys before mixInt; replaced on every reallocation.
	 */
	public int salt;
	public HashMixer hashFunction;
	public int[] keys;
	public final double loadFactor;

	public IntKeySet() {
		this(4, HashUtils.createHashMixer());
	}
	public IntKeySet(int expectedElements, HashMixer hashFunction) {
		this.hashFunction = hashFunction;
		loadFactor = 0.75;

		// keys is still null, so a first table is always allocated, even for 0 expected elements.
		ensureCapacity(expectedElements);
	}

	@Override
	public final int[] toArray() {
		int[] cloned = new int[size()];
		int j = 0;
		// Zero comes first, then non-zero keys in slot order.
		if (hasZeroKey) {
			cloned[j++] = 0;
		}

		int[] keys = this.keys;
		for (int i = 0; i <= mask; i++) {
			int existing = keys[i];
			if (existing != 0) {
				cloned[j++] = existing;
			}
		}

		return cloned;
	}

	public final boolean add(int key) {
		boolean added = false;
		if (key == 0) {
			added = !hasZeroKey;
			hasZeroKey = true;
		} else {
			final int[] keys = this.keys;
			final int mask = this.mask;
			int slot = HashUtils.mixInt(key ^ salt);
			int existing;
			// Probes until an empty cell; meeting the key on the way means it is already present.
			while ((existing = keys[slot & mask]) != 0) {
				if (existing == key) {
					return false; // Value exists already.
				}
				slot++;
			}
			// slot grows unmasked while probing, so it is masked before use as an index.
			slot &= mask;
			added = true;
			// At the threshold the key is written into the old array at its found slot, and the
			// whole old array is rehashed into a table twice the size. Example: 16 slots at 0.75
			// hold 12 keys, and the 13th triggers 32 slots.
			if (assigned == resizeThreshold) {
				int[] oldKeys = this.keys;
				int prevSize = this.mask + 1;
				int elementCount = size();
				double loadFactor = this.loadFactor;
				if (prevSize == 1073741824) {
					throw new BufferAllocationException(null, "Maximum array size exceeded for this load factor (elements: %d, load factor: %f)", elementCount, loadFactor);
				}

				allocateBuffers(prevSize << 1);

				oldKeys[slot] = key;
				rehash(oldKeys);
			} else {
				keys[slot] = key;
			}
			assigned++;
		}
		return added;
	}

	@Override
	public final Object clone() {
		try {
			IntKeySet cloned = (IntKeySet) super.clone();
			cloned.keys = keys.clone();
			cloned.hasZeroKey = hasZeroKey;
			// The copy gets its own keys array and the mixer's clone(); mask, salt and assigned
			// come from super.clone, so the slot layout still matches.
			cloned.hashFunction = hashFunction.clone();
			return cloned;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public final void addAll(GHIntHashSet container) {
		// Pre-sizes for the container's element count before adding them one at a time.
		ensureCapacity(container.size());
		CursorIterator iter;
		for (iter = new KeyIterator(container); iter.hasNext(); ) {
			add(((KeyCursor) iter.next()).value);
		}
	}
	@Override
	public final boolean equals(Object obj) {
		boolean equal = false;
		if (obj != null) {
			if (getClass() == obj.getClass()) {
				final IntKeySet other = getClass().cast(obj);
				if (other.size() == size()) {
					// Equal sizes plus every key of other being found here means both sets hold
					// the same keys.
					Iterator e = other.iterator();
					while (e.hasNext()) {
						if (!contains(((KeyCursor) e.next()).value))
							return false;
					}
					equal = true;
				}
			}
		}
		return equal;
	}

	public final void allocateBuffers(int arraySize) {
		// Ensure no change is done if we hit an OOM.
		int newKeyMixer = hashFunction.mix(arraySize);
		int[] prevKeys = this.keys;
		int arraySizePlusOne = (arraySize + 1);

		try {
			this.keys = new int[arraySizePlusOne];
		} catch (OutOfMemoryError e) {
			this.keys = prevKeys;
			throw new BufferAllocationException(
					"Not enough memory to allocate buffers for rehashing: %,d -> %,d",
					e,
					this.keys == null ? 0 : size(),
					arraySize);
		}

		// mask, threshold and salt change only after allocation succeeds. Example: 16 slots give
		// min(15, 12) = 12.
		this.resizeThreshold = Math.min(arraySize - 1, (int) Math.ceil(arraySize * loadFactor));
		this.salt = newKeyMixer;
		this.mask = arraySize - 1;
	}

	public final boolean contains(final int key) {
		if (key == 0) {
			return hasZeroKey;
		} else {
			final int[] keys = this.keys;
			final int mask = this.mask;
			int slot = HashUtils.mixInt(key ^ salt);
			int existing;
			while ((existing = keys[slot & mask]) != 0) {
				if (existing == key) {
					return true;
				}
				slot++;
			}
			return false;
		}
	}
	@Override
	public final int hashCode() {
		// A sum of mixed keys ignores slot order, so equal sets with different salts or table
		// sizes hash alike.
		int h = hasZeroKey ? 0xDEADBEEF : 0;
		int[] keys = this.keys;
		for (int slot = mask; slot >= 0; slot--) {
			int existing = keys[slot];
			if (existing != 0) {
				h += HashUtils.mixInt(existing);
			}
		}

		return h;
	}
	public final void ensureCapacity(int expectedElements) {
		// prevKeys must be captured before allocateBuffers replaces keys, or the stored keys would
		// be lost.
		if (expectedElements > resizeThreshold || keys == null) {
			final int[] prevKeys = this.keys;
			final int size = HashUtils.computeBufferSize(expectedElements, loadFactor);
			allocateBuffers(size);

			// Rehash all stored keys into the new buffers.
			if (prevKeys != null && size() != 0) {
				rehash(prevKeys);
			}
		}
	}
	@Override
	public final Iterator iterator() {
		return new KeyIterator(this);
	}
	public final void rehash(int[] fromKeys) {
		// Rehash all stored keys into the new buffers.
		final int[] keys = this.keys;
		final int mask = this.mask;
		int existing;

		// Starts at length - 2, the last probed slot of the old table.
		int from = fromKeys.length - 1;
		while (--from >= 0) {
			if ((existing = fromKeys[from]) != 0) {
				int slot = HashUtils.mixInt(existing ^ salt);
				// Uses the new salt and mask. Keys are not compared, since the old table holds
				// each at most once.
				while (keys[slot & mask] != 0) {
					slot++;
				}
				keys[slot & mask] = existing;
			}
		}
	}
	public final int size() {
		return assigned + (hasZeroKey ? 1 : 0);
	}

	public final int removeAll(app.location2.LocationTileProvider predicate) {
		int before = size();
		// Zero never sits in the table, so it is tested apart from the table scan.
		if (hasZeroKey && predicate.testCondition(0)) {
			hasZeroKey = false;
		}

		final int[] keys = this.keys;
		final int mask = this.mask;
		int slot = 0;
		outer:
		while (slot <= mask) {
			int existing = keys[slot];
			if (existing != 0 && predicate.testCondition(existing)) {
				// Pull following keys back into the gap; the same slot is then checked again.
				int gapSlot = slot;
				int distance = 0;
				while (true) {
					distance++;
					int next = (gapSlot + distance) & mask;
					int shifted = keys[next];
					// An empty slot ends the chain: the last gap is cleared and one key is counted
					// as removed.
					if (shifted == 0) {
						keys[gapSlot] = 0;
						assigned--;
						continue outer;
					}
					int idealSlot = HashUtils.mixInt(salt ^ shifted);
					// The key may fill the gap only if its wrapped distance from its ideal slot is
					// at least the distance to the gap. Example with mask 7: key at 5, ideal 4,
					// gap 3 gives 1 < 2, so it stays.
					if (((next - idealSlot) & mask) >= distance) {
						keys[gapSlot] = shifted;
						gapSlot = next;
						distance = 0;
					}
				}
			}
			slot++;
		}

		return before - size();
	}
}
