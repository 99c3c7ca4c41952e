/*
 * Static helpers for the hash containers: picking a mixer kind from a system property, sizing
 * power-of-two buffers for a load factor, and avalanche finalizers for int and long keys.
 * createHashMixer resolves the kind once into the shared static seedKind, and later calls reuse
 * it.
 */
package collect.hash;

import com.carrotsearch.hppc.BufferAllocationException;

import java.security.AccessController;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hash utilities.
 */
public abstract class HashUtils {
	public static final HashOrderSeeder DEFAULT_SEEDER = new HashOrderSeeder(0);
	public static MixerKind seedKind;

	public static HashMixer createHashMixer() {
		if (seedKind == null) {
			try {
				// Kind 1 reads hppc.bitmixer with privileges. The value is matched to a MixerKind
				// name ignoring case, and an unknown name leaves seedKind null.
				String key = (String) AccessController.doPrivileged(new SeedPropertyAction(1));
				if (key != null) {
					for (MixerKind value : MixerKind.values()) {
						if (value.name().equalsIgnoreCase(key)) {
							seedKind = value;
							break;
						}
					}
				}
			} catch (SecurityException e) {
				Logger.getLogger(SeedDefaults.class.getName()).log(Level.INFO, "Failed to read 'tests.seed' property for initial random seed.", e);
			}

			if (seedKind == null) {
				seedKind = MixerKind.RANDOM;
			}
		}

		try {
			// Checked exceptions from call() are rethrown unchecked.
			return (HashMixer) seedKind.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	public static int computeBufferSize(int elemNum, double loadFactor) {
		if (elemNum < 0) {
			throw new IllegalArgumentException("Number of elements must be >= 0: " + elemNum);
		}

		// Example: 12 elements at 0.75 give 16, which rounds to 16. At load factor 1 the count
		// would equal the length, so one slot is added to keep the table from filling.
		long length = (long) Math.ceil(elemNum / loadFactor);
		if (length == elemNum) {
			length++;
		}

		// Round up to the next power of two.
		long capacity = length - 1;
		capacity |= capacity >> 1;
		capacity |= capacity >> 2;
		capacity |= capacity >> 4;
		capacity |= capacity >> 8;
		capacity |= capacity >> 16;
		capacity |= capacity >> 32;

		// Zero elements still give 4.
		long bufferSize = Math.max(4L, capacity + 1);

		if (bufferSize > 1073741824L) {
			throw new BufferAllocationException(null, "Maximum array size exceeded for this load factor (elements: %d, load factor: %f)", elemNum, loadFactor);
		}

		return (int) bufferSize;
	}

	public static int mixInt(int k) {
		k ^= k >>> 16;
		k *= 0x85ebca6b;
		k ^= k >>> 13;
		k *= 0xc2b2ae35;
		k ^= k >>> 16;
		return k;
	}

	public static long mixLong(long k) {
		k ^= k >>> 32;
		k *= 5536775847593249645L;
		k ^= k >>> 29;
		k *= -282946459933713943L;
		k ^= k >>> 32;
		return k;
	}
}
