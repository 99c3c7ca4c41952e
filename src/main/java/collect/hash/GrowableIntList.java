/*
 * An int list that appends values into an array grown by BufferGrowthPolicy, where only the first
 * size slots hold elements. add reserves one slot through ensureCapacity before writing. toArray,
 * equals, hashCode and the iterator all read only that prefix, so spare capacity never changes
 * their results.
 */
package collect.hash;

import app.download.BufferGrowthPolicy;

import java.util.Arrays;
import java.util.Iterator;
import java.util.RandomAccess;

public class GrowableIntList extends IntCollectionBase implements RandomAccess, Cloneable {
	public int size;
	public int[] elements = GrowableIntList.EMPTY;
	public static final int[] EMPTY = new int[0];

	public final com.carrotsearch.hppc.ArraySizingStrategy growthPolicy = new BufferGrowthPolicy();

	/**
	 * size is still 0 here, so this reserves exactly expectedSize; zero or negative sizes keep the
	 * shared empty array.
	 */
	public GrowableIntList(int expectedSize) {
		if(expectedSize > 0) {
			ensureCapacity((expectedSize - this.size));
		}
	}

	@Override
	public final int[] toArray() {
		return Arrays.copyOf(elements, size);
	}

	public final void add(int value) {
		ensureCapacity(1);
		elements[size++] = value;
	}
	@Override
	public final Object clone() {
		try {
			GrowableIntList cloned = (GrowableIntList) super.clone();
			// The copy gets its own backing array, so later adds to either list don't affect the
			// other.
			cloned.elements = elements.clone();
			return cloned;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public final void ensureCapacity(int additionalCapacity) {
		int buffered = (this.elements == null ? 0 : elements.length);
		int required = size + additionalCapacity;

		// Grows only when size plus the request exceeds the current length; the policy picks the
		// new length from length, size and the extra room asked for.
		if (required > buffered) {
			int newSize = ((BufferGrowthPolicy) growthPolicy).grow(buffered, size, additionalCapacity);
			elements = Arrays.copyOf(elements, newSize);
		}
	}

	@Override
	public final boolean equals(Object obj) {
		boolean equal = false;
		if (obj != null) {
			if (getClass() == obj.getClass()) {
				GrowableIntList other = getClass().cast(obj);
				if (other.size == size) {
					equal = true;
					for (int i = 0; i < size; i++)
						if (other.elements[i] != elements[i]) {
							equal = false;
							break;
						}
				}
			}
		}
		return equal;
	}
	@Override
	public final int hashCode() {
		int e2 = 1;
		for (int i = 0; i < size; i++)
			e2 = (31 * e2) + HashUtils.mixInt(elements[i]);
		return e2;
	}
	@Override
	public final Iterator iterator() {
		return new IntListIterator(elements, size);
	}
}
